package com.ibm.commerce.minimalitj;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * RunExec runs one command line and returns what it writes to stdout.
 */

class RunExec {

  RunExec() {
  }

  String execGetOutput(String commandLine) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      Process p = Runtime.getRuntime().exec(commandLine);
      // Closing stdin at once means a command that reads its input gets end of file rather than
      // waiting for it.
      p.getOutputStream().close();
      // what it writes to stderr is read and dropped, so that it never blocks
      final InputStream err = p.getErrorStream();
      new Thread() {
        public void run() {
          try {
            byte[] b = new byte[4096];
            while (err.read(b) > 0)
              ;
          }
          catch (Exception e) {
          }
        }
      }.start();
      InputStream in = p.getInputStream();
      byte[] buf = new byte[4096];
      int n;
      // Stdout is read to its end before waitFor, so the command never stalls on a full output
      // pipe.
      while ((n = in.read(buf)) > 0)
        out.write(buf, 0, n);
      p.waitFor();
    }
    catch (Exception e) {
      // On failure, whatever was read so far is returned, possibly "".
      Jfile.logEvent("exec", "Could not run " + commandLine + ": " + e);
    }
    return out.toString();
  }
}
