/*
 * Runs a TraceController on its own thread with a FileTracer attached, traces two messages,
 * terminates tracing and checks that the thread ends and both lines reach the file.
 */
package com.ibm.commerce.depchecker.trace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TraceControllerTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void terminateWritesWhatIsLeftAndEndsTheThread() throws Exception {
      File f = new File(tmp.getRoot(), "t.trace");
      TraceController c = new TraceController();
      c.registerListener(new FileTracer(f.getPath(), new PayManagerFormatter()));
      Thread t = new Thread(c);
      t.start();

      new Tracer(c).trace("first");
      new Tracer(c).trace("second");
      // Both queued messages must be written before the run loop ends; join waits at most 5
      // seconds.
      c.terminateTracing();
      t.join(5000);

      assertFalse(t.isAlive());
      String text = new String(Files.readAllBytes(f.toPath()));
      // The first line must start with a dotted date and a time; for the second, only two fields
      // before its text are checked.
      assertTrue(text, text.matches("\\d{4}\\.\\d\\d\\.\\d\\d [\\d:.]+ first\n\\S+ \\S+ second\n"));
   }
}
