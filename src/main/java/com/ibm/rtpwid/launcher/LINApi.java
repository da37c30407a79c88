/*
 * Supplies Linux-specific paths and commands to the launcher through the PlatformApi interface,
 * building paths with the file.separator property. Browser and PDF reader commands come from the
 * Linux helper classes, and no INF viewer is offered. The Java command line joins the current
 * directory, utils.jar and any CLASSPATH environment value.
 */
package com.ibm.rtpwid.launcher;

import com.ibm.rtpwid.util.AcrobatReader;
import com.ibm.rtpwid.util.Browser;
import com.ibm.rtpwid.util.LINAcrobatReader;
import com.ibm.rtpwid.util.LINBrowser;

public class LINApi implements PlatformApi {

  private String fs = System.getProperty("file.separator");

  public LINApi() {  }

  public String getSystemTempDir() {
    return fs + "tmp" + fs;
  }

  public String getBrowserCmd() {
    Browser browser = new LINBrowser();
    return browser.getBrowserCommand();
  }

  public String getPdfCmd() {
    AcrobatReader rdr = new LINAcrobatReader();
    return rdr.getReaderCommand();
  }

  public String getInfViewer() {
    // Returns null because there is no INF viewer command on this platform.
    return null;
  }

  public String getCurrentDir() {
    // The working directory with a trailing separator, for example /opt/app/.
    return System.getProperty("user.dir") + fs;
  }

  public String getShellCmdExplore() {
    return "./ExploreCmd.sh";
  }

  public String getShellCmdTextpad() {
    return fs + "usr" + fs + "dt" + fs + "bin" + fs + "dtpad";
  }

  public String getShellCmdJava() {
    String classpath = System.getenv("CLASSPATH");
    // With CLASSPATH set to /lib/x.jar this yields java -classpath .:utils.jar:/lib/x.jar; when
    // CLASSPATH is unset, the suffix is empty.
    return "java -classpath .:utils.jar" + (classpath == null ? "" : ":" + classpath);
  }
}
