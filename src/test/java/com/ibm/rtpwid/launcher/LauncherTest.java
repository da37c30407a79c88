package com.ibm.rtpwid.launcher;

import static org.junit.Assert.*;

import com.ibm.rtpwid.util.LauncherUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Before;
import org.junit.Test;

/**
 * The launchpad and its documentation menu, run from launchpad/ (see the
 * pom), with the recording mozilla of src/test/bin on the PATH.
 */
public class LauncherTest {

  static File log = new File("../target/mozilla.log");
  static String launchpad = LauncherUtils.getCdRoot() + "launchpad/";

  @Before
  public void clearLog() {
    log.delete();
  }

  @Test
  public void showsTheButtonsItsSettingsEnableThroughTheOsTag() {
    Launcher l = new Launcher();
    // DocButton=OS, DocButtonLIN=TRUE
    assertTrue(l.m_bShowDocButton);
    assertNotNull(find(l, "DocButton"));
    l.dispose();
  }

  @Test
  public void prereqButtonOpensThePageInTheBrowser() throws Exception {
    Launcher l = new Launcher();
    find(l, "PrereqButton").doClick();
    assertEquals(launchpad + "prereqs.html", logLine(0));
    l.dispose();
  }

  @Test(timeout = 30000)
  public void docMenuShowsBooksAndAsksOnceForAMissingViewer() throws Exception {
    DocMenu dm = new DocMenu();
    AbstractButton readme = find(dm.frame, "readme.html");
    readme.doClick();
    // off while the viewer starts, on again 3 s later
    assertFalse(readme.isEnabled());
    assertEquals(launchpad + "books/readme.html", logLine(0));
    Thread.sleep(3500);
    assertTrue(readme.isEnabled());

    // no PDF reader here: the user is asked for one, which is kept
    final String viewer = new File("../src/test/bin/mozilla").getAbsolutePath();
    // Answers the DocViewerFinder dialog from another thread, because the guide click below does
    // not return while that dialog is up; it polls every 100 ms until the dialog shows, then types
    // the mozilla path and presses OK.
    new Thread() {
      public void run() {
        DocViewerFinder f = null;
        while (f == null || !f.isShowing()) {
          for (Window w : Window.getWindows())
            if (w instanceof DocViewerFinder) f = (DocViewerFinder)w;
          try { Thread.sleep(100); } catch (InterruptedException ie) { }
        }
        f.m_textPath.setText(viewer);
        f.m_butOk.doClick();
      }
    }.start();
    AbstractButton guide = find(dm.frame, "guide.pdf");
    guide.doClick();
    assertEquals(launchpad + "books/guide.pdf", logLine(1));
    Thread.sleep(3500);
    guide.doClick(); // would hang on a second dialog
    assertEquals(launchpad + "books/guide.pdf", logLine(2));
    dm.frame.dispose();
  }

  static String logLine(int i) throws Exception {
    // 50 tries 100 ms apart give about 5 s; a line that never appears returns null, which then
    // fails the assertEquals.
    for (int t = 0; t < 50; t++) {
      if (log.exists()) {
        List lines = Files.readAllLines(log.toPath());
        if (lines.size() > i) return (String)lines.get(i);
      }
      Thread.sleep(100);
    }
    return null;
  }

  static AbstractButton find(Container c, String name) {
    for (Component child : c.getComponents()) {
      // Depth-first, first match wins; the cast is unchecked, so a named component that is not a
      // button throws ClassCastException.
      if (name.equals(child.getName())) return (AbstractButton)child;
      if (child instanceof Container) {
        AbstractButton b = find((Container)child, name);
        if (b != null) return b;
      }
    }
    return null;
  }
}
