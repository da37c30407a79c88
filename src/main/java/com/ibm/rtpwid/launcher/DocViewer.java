/*
 * Chooses and starts an external viewer for a selected document file. selectBook must be called
 * first, since viewBook does nothing while no path is stored. viewBook maps the path's suffix to a
 * type code with determineDocType, takes that type's command from getViewer and runs it on a
 * ViewThread. The viewer commands come from a platform class chosen by OS tag, and setViewer can
 * replace them. The processing flag is tied to DocMenu, whose buttons are enabled whenever the
 * flag is false.
 */
package com.ibm.rtpwid.launcher;

import com.ibm.commerce.minimalitj.CPPWIN32;
import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.ProcessLauncher;

public class DocViewer {
  private static final String copyright = "\n\n(C) Copyright Example Vendor 2003.\n\n";

  private String m_sHtmlViewer  = null;
  private String m_sPdfViewer   = null;
  private String m_sTextViewer  = null;
  private String m_sInfViewer   = null;
  private String m_sBookPath    = null;
  private boolean m_bCurrentlyProcessing = false;
  private DocMenu m_dm = null;

  private PlatformApi osTools;

  /**
   * This class's sole purpose is to determine a) the nature of a given
   * document and b) how to start its viewer.
   *
   */
  public DocViewer (DocMenu dm) {
    m_dm = dm;

    // initialize OS tools
    String osName = DGYUtil.getLocalOSTag();
    try {
      // Builds the class name from the local OS tag plus "Api"; if loading or instantiating it
      // throws, the constructor returns early and every viewer command stays null.
      osTools = (PlatformApi)Class.forName("com.ibm.rtpwid.launcher." +
                                           osName + "Api")
                                           .newInstance();
    } catch (Exception e) { return; }

    // get paths to viewers
    m_sHtmlViewer = osTools.getBrowserCmd();
    m_sPdfViewer = osTools.getPdfCmd();
    m_sTextViewer = osTools.getShellCmdTextpad();
    m_sInfViewer = osTools.getInfViewer();
  }

  public void viewBook() {
    if (m_sBookPath != null) {
      String sCmd = getViewer(determineDocType(m_sBookPath)) + " " + m_sBookPath;
      // On Windows the command is rebuilt from the 8.3 short path; if that lookup throws, the
      // long-path command built above is kept.
      if (DGYUtil.getLocalOSTag().equals("WIN")) {
        // convert sCmd to 8.3 format filename
        try {
          CPPWIN32 cpp = new CPPWIN32();
          String sShortPath = cpp.getShortName95(m_sBookPath);
          sCmd = getViewer(determineDocType(sShortPath)) + " " + sShortPath;
        } catch (Exception se) { se.printStackTrace(); }
      }
      ViewThread vt = new ViewThread(sCmd, this);
      vt.start();
    }
  }

  public void selectBook(String sBookDir, String sBookName) {
    // No separator is added, so sBookDir must end with one: "docs/" plus "a.pdf" gives
    // "docs/a.pdf".
    m_sBookPath = sBookDir + sBookName;
  }

  // document types: 0 = PDF, 1 = HTML, 3 = INF, anything else = text
  public String getViewer(int iType) {
    if (iType == 0) return m_sPdfViewer;
    else
    if (iType == 1) return m_sHtmlViewer;
    else
    if (iType == 3) return m_sInfViewer;
    else
    return m_sTextViewer;
  }

  /**
   * Uses the same type codes as getViewer, so any code other than 0, 1 or 3 replaces the text
   * viewer.
   */
  public void setViewer(int iType, String sNewCommand) {
    if (iType == 0) m_sPdfViewer = sNewCommand;
    else
    if (iType == 1) m_sHtmlViewer = sNewCommand;
    else
    if (iType == 3) m_sInfViewer = sNewCommand;
    else
    m_sTextViewer = sNewCommand;
  }

  public boolean getCurrentlyProcessing() {
    return m_bCurrentlyProcessing;
  }

  public void setCurrentlyProcessing(boolean bState) {
    m_bCurrentlyProcessing = bState;
    m_dm.enableButtons(!bState);
  }

  /**
   * Only all-lower or all-upper suffixes match: "guide.htm" gives 1, while "guide.Pdf" falls
   * through to 2, the text type.
   */
  public int determineDocType(String sBookName) {
    if (sBookName.endsWith("pdf") || sBookName.endsWith("PDF"))
      return 0;
    else if (sBookName.endsWith("html") || sBookName.endsWith("HTML") ||
             sBookName.endsWith("htm")  || sBookName.endsWith("HTM"))
      return 1;
      else if (sBookName.endsWith("inf") || sBookName.endsWith("INF"))
        return 3;
    else
      return 2;
  }

  /**
   * A separate background thread for starting the chosen file viewer.
   *
   */
  static class ViewThread extends Thread {

    private String m_sCommand;
    private DocViewer m_callback;

    public ViewThread(String sCommand, DocViewer callbackHandle) {
      m_sCommand = sCommand;
      m_callback = callbackHandle;
    }

    public ViewThread() {
      m_sCommand = null;
      m_callback = null;
    }

    public void setCommand(String sCmd) {
      m_sCommand = sCmd;
    }

    public void run() {
      ProcessLauncher pl = new ProcessLauncher();
      if (m_sCommand != null) pl.runCommand(m_sCommand, false);
      try {
          // The flag is cleared three seconds after the launch call, and clearing it re-enables
          // the menu's buttons.
          Thread.sleep(3000L);
      } catch (InterruptedException ie) {   }
      if (m_callback != null) {
        m_callback.setCurrentlyProcessing(false);
      }
    }
  }
}
