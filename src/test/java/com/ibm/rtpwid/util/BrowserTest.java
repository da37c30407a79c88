/*
 * Checks the platform browser and reader lookups. LINBrowser finds mozilla on the test PATH. The
 * LINBrowser and LINAcrobatReader mains print null when run in a child JVM with a narrowed PATH.
 * BrowserLauncher throws IOException for an os.name that has no browser class. WINBrowser's
 * private parseRegValue, reached by reflection, reduces a registry command to the executable path.
 */
package com.ibm.rtpwid.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The Browser and AcrobatReader lookups; src/test/bin, on the PATH of the
 * tests, holds a "mozilla".
 */
public class BrowserTest {

  @Test
  public void linBrowserFindsMozillaOnThePath() {
    assertEquals("mozilla", new LINBrowser().getBrowserCommand());
  }

  @Test
  public void testMainsPrintNullWithoutABrowserOrReader() throws Exception {
    assertTrue(runMain("LINBrowser").contains("Browser command = null"));
    assertTrue(runMain("LINAcrobatReader").contains("Acrobat Reader command = null"));
  }

  @Test
  public void browserLauncherThrowsWhenThereIsNoBrowser() {
    String os = System.getProperty("os.name");
    // os.name is JVM-wide, so the finally block restores it for the tests that follow.
    System.setProperty("os.name", "OS/2"); // no OS2Browser
    try {
      BrowserLauncher.openURL("http://www.example.com/");
      fail();
    } catch (IOException e) {
      // expected
    } finally {
      System.setProperty("os.name", os);
    }
  }

  @Test
  public void winBrowserTakesARegistryCommandThatEndsWithTheExeName() throws Exception {
    // A real file in a fresh temp directory; both are deleted at the end.
    File exe = new File(Files.createTempDirectory("browser").toFile(), "iexplore.exe");
    exe.createNewFile();
    Method parse = WINBrowser.class.getDeclaredMethod("parseRegValue", String.class);
    parse.setAccessible(true);
    assertEquals(exe.getPath(), parse.invoke(new WINBrowser(), exe.getPath()));
    // A quoted path followed by an option yields the bare path, without the quotes or -nohome.
    assertEquals(exe.getPath(), parse.invoke(new WINBrowser(), "\"" + exe.getPath() + "\" -nohome"));
    exe.delete();
    exe.getParentFile().delete();
  }

  /** Runs a test main with a PATH that has no browser. */
  static String runMain(String cls) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
      "-cp", System.getProperty("java.class.path"), "com.ibm.rtpwid.util." + cls);
    // Replacing PATH in the child's environment hides src/test/bin, so no mozilla can be found.
    pb.environment().put("PATH", "/usr/bin:/bin");
    // Merging stderr into stdout captures whatever the main prints on either stream, and the
    // single read cannot block on an unread second pipe.
    pb.redirectErrorStream(true);
    Process p = pb.start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    return out;
  }
}
