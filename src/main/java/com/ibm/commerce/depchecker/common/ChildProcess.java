package com.ibm.commerce.depchecker.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Runs a command and keeps what it writes.  With a shell set, the command
 * is run as "shell -c command"; otherwise it is split at blanks.  A command
 * still running after the given number of seconds is stopped.
 */
public class ChildProcess
{
  private String d_command;
  private int d_maxWait;
  private String d_shell = null;
  private String d_stdOut = null;
  private String d_stdErr = null;

  public ChildProcess(String command, int maxWaitSeconds)
  {
    d_command = command;
    d_maxWait = maxWaitSeconds;
  }

  public void setShell(String shell)
  {
    d_shell = shell;
  }

  public void run() throws IOException, InterruptedException
  {
    Process p;

    if (d_shell != null) {
      p = Runtime.getRuntime().exec(new String[] {d_shell, "-c", d_command});
    } else {
      p = Runtime.getRuntime().exec(d_command);
    }
    p.getOutputStream().close();

    StreamReader out = new StreamReader(p.getInputStream());
    StreamReader err = new StreamReader(p.getErrorStream());

    if (!p.waitFor(d_maxWait, TimeUnit.SECONDS)) {
      // The shell first, so that it starts nothing more; then what it started.
      ProcessHandle[] children = p.descendants().toArray(ProcessHandle[]::new);
      p.destroy();
      for (ProcessHandle child : children) {
        child.destroy();
      }
    }

    // A child of the command may still hold the streams open.
    out.join(1000);
    err.join(1000);
    d_stdOut = out.toString();
    d_stdErr = err.toString();
  }

  public String getStdOut()
  {
    return d_stdOut;
  }

  public String getStdErr()
  {
    return d_stdErr;
  }

  // Reads a stream to its end while the command runs
  private static class StreamReader extends Thread
  {
    private InputStream d_in;
    private ByteArrayOutputStream d_buff = new ByteArrayOutputStream();

    StreamReader(InputStream in)
    {
      d_in = in;
      setDaemon(true);
      start();
    }

    public void run()
    {
      byte[] b = new byte[4096];
      int n;

      try {
        while ((n = d_in.read(b)) > 0) {
          write(b, n);
        }
      } catch (IOException ioe) {
        // The command was stopped.
      }
    }

    private synchronized void write(byte[] b, int n)
    {
      d_buff.write(b, 0, n);
    }

    public synchronized String toString()
    {
      return d_buff.toString();
    }
  }
}
