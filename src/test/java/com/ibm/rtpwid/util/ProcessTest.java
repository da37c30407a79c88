/*
 * Runs commands through CommandProcessor, ProcessLauncher and ExecuteActionFromDirectory and
 * checks the events, exit codes and output they produce. script writes an executable shell script
 * into a fresh temporary folder that echoes its arguments into a file out beside it. out polls up
 * to about 5 s for that file to gain content, since the command runs in another process. processor
 * attaches a listener that appends launched, ended or failed to a shared Vector, so a test
 * compares the whole event sequence as one string.
 */
package com.ibm.rtpwid.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CommandProcessor (Install, Configure, Explore BATCH) and ProcessLauncher (Register, Explore, DocViewer);
 * ExecuteActionFromDirectory on OS/400, whose stand-in CommandCall prints each CL command and never runs it.
 */
public class ProcessTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A script that writes its arguments to the file "out" beside it. */
  File script() throws Exception {
    File f = tmp.newFile("run.sh");
    Files.write(f.toPath(), ("#!/bin/sh\necho \"$@\" > " + tmp.getRoot() + "/out\n").getBytes());
    f.setExecutable(true);
    return f;
  }

  String out() throws Exception {
    File f = new File(tmp.getRoot(), "out");
    for (int t = 0; t < 50 && f.length() == 0; t++)
      Thread.sleep(100);
    return new String(Files.readAllBytes(f.toPath())).trim();
  }

  CommandProcessor processor(String cmd, final Vector events) {
    CommandProcessor cp = new CommandProcessor(cmd, false);
    cp.addProcessListener(new ProcessListener() {
      public void processLaunched(ProcessEvent pe) { events.add("launched"); }
      public void processEnded(ProcessEvent pe) { events.add("ended"); }
      public void processFailed(ProcessEvent pe) { events.add("failed"); }
    });
    return cp;
  }

  @Test
  public void commandProcessorRunsTheCommandAndReportsTheLaunch() throws Exception {
    Vector events = new Vector();
    CommandProcessor cp = processor(script() + " batch", events);
    cp.start();
    cp.join();
    // After join only launched is expected; no ended event follows the script's exit.
    assertEquals("[launched]", events.toString());
    assertEquals("batch", out());
  }

  @Test
  public void commandProcessorReportsACommandThatCannotStart() throws Exception {
    Vector events = new Vector();
    CommandProcessor cp = processor(tmp.getRoot() + "/missing.sh", events);
    cp.start();
    cp.join();
    // A path that does not exist gives exactly one failed event and no launched.
    assertEquals("[failed]", events.toString());
  }

  @Test
  public void processLauncherRunsTheCommandWithItsWords() throws Exception {
    // The double space collapses: the command is split into words, so the script gets two
    // arguments and echoes one two; a run that starts returns 0, a missing script -1.
    assertEquals(0, new ProcessLauncher().runCommand(script() + " one  two", false));
    assertEquals("one two", out());
    assertEquals(-1, new ProcessLauncher().runCommand(tmp.getRoot() + "/missing.sh", false));
  }

  @Test
  public void os400CommandKeepsAQuotedArgumentWholeAndFailsWhenItCannotRun() throws Exception {
    ExecuteActionFromDirectory ea = new ExecuteActionFromDirectory();
    ea.setCommand("ls \"My Documents\"");
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream stderr = System.err;
    // CommandCall.run prints the command to standard error, so capturing System.err exposes the
    // exact CL string built; autoflush makes it complete before the assertion.
    System.setErr(new PrintStream(err, true));
    // OS/400 mode is a global switch; finally turns it off and restores System.err whether or not
    // the call throws.
    DGYUtil.setOs400(true);
    try {
      ea.executeProcess();
      // CommandCall.run returns false, so executeProcess must throw before reaching this fail.
      fail("the command did not run");
    } catch (Exception e) {
      // expected
    } finally {
      DGYUtil.setOs400(false);
      System.setErr(stderr);
    }
    // The quoted argument stays one token inside QSYS/QSH CMD('...'); the expected text must also
    // match the space before the closing quote.
    assertTrue(err.toString(), err.toString().contains("QSYS/QSH CMD('ls \"My Documents\" ')"));
  }
}
