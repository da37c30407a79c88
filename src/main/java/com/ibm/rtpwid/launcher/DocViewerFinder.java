/*
 * Offers a modal Swing dialog in which the user locates a documentation file of a given type (PDF,
 * HTML, INF or plain text), and returns the chosen path. displayDialog first reads an OS-specific
 * action from the Docfiles settings bundle. An "error" action shows an error box; a PDF request
 * with a non-empty Acrobat install command offers to run that installer. Otherwise
 * displayBrowseDialog lays out the form and blocks in setVisible until actionPerformed stores
 * m_sReturnValue and closes the window through windowClosing. All texts come from the
 * Documentation bundle via getString, which yields an empty string for missing keys.
 */
package com.ibm.rtpwid.launcher;

import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.JarResources;
import com.ibm.rtpwid.util.LauncherUtils;
import com.ibm.rtpwid.util.ProcessLauncher;
import com.ibm.rtpwid.util.StringOperator;
import com.ibm.rtpwid.util.StringTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DocViewerFinder extends JDialog implements ActionListener, WindowListener {
  static final String copyright = "\n\n(C) Copyright Example Vendor 2003.\n\n";

  /**
   * Parent frame: the dialog is modal to it, and the file chooser and every secondary dialog are
   * placed over it.
   */
  protected final JFrame m_frame;
  /**
   * 0 selects PDF, 1 HTML, 3 INF and any other value plain text; 0 and 1 also change which
   * settings key and which install checks displayDialog uses.
   */
  protected int m_iDocType;
  /**
   * Path set by the OK button and returned once the modal dialog closes; it stays null on Cancel,
   * on an empty field, or when the window is closed from its title bar.
   */
  protected String m_sReturnValue = null;

  protected String m_sMessage1,
                   m_sMessage2,
                   m_sBrowseLabel,
                   m_sOkLabel,
                   m_sCancelLabel;
  protected JLabel m_labMessage1,
                   m_labMessage2;
  protected final JTextField m_textPath;
  protected JButton m_butBrowse,
                    m_butOk,
                    m_butCancel;

  protected ResourceBundle textBundle, settingsBundle;
  /**
   * Shared by all instances; supplies the info.gif icon shown at the top of the browse form.
   */
  private   static JarResources resjar = new JarResources("IMResrc.jar");

  protected String fs = System.getProperty("file.separator");

  /**
   * Manual test harness: opens a full-screen frame, asks for an HTML file, prints the result and
   * exits.
   */
  public static void main(String args[]) {
    JFrame newFrame = new JFrame();

    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    newFrame.setSize(dim.width, dim.height);
    newFrame.setBackground(Color.blue);
    newFrame.setVisible(true);
    DocViewerFinder finder = new DocViewerFinder(1, newFrame);
    String sFile = finder.displayDialog();
    System.out.println("Chosen file = " + sFile);
    System.exit(0);
  }

  public DocViewerFinder(int iDocType, JFrame parent) {
    // Passing true makes the dialog modal, which is what lets displayBrowseDialog block on
    // setVisible and then read the result.
    super(parent, true);
    m_frame = parent;
    m_iDocType = iDocType;
    textBundle = LauncherUtils.loadResourceBundle(
                "Documentation");
    settingsBundle = LauncherUtils.loadResourceBundle(
                    "Docfiles");

    UIManager.getLookAndFeel();
      // use the windows l&f on a windows host, motif on solaris
    try {
      // Look-and-feel selection is best effort; on failure the stack trace is printed and the
      // current look and feel stays in place.
      if (System.getProperty("os.name").indexOf("Windows") != -1)
          UIManager.setLookAndFeel("com.sun.java.swing.plaf." +
                                   "windows.WindowsLookAndFeel");
      else
      if (System.getProperty("os.name").indexOf("Solaris") != -1)
          UIManager.setLookAndFeel("com.sun.java.swing.plaf." +
                                   "motif.MotifLookAndFeel");
    } catch (Exception e) {
       e.printStackTrace();
    }

    setTitle(getString("Finder.title", textBundle));
    m_sMessage1 = getString("Finder.message1", textBundle); // intro
    m_sMessage2 = getString("Finder.message2", textBundle); // action
    String sDoctype;
    // Type 2 has no branch of its own and falls through to .TXT, like any unknown value.
    if (iDocType == 0) sDoctype = ".PDF"; else
    if (iDocType == 1) sDoctype = ".HTML"; else
    if (iDocType == 3) sDoctype = ".INF"; else
    sDoctype = ".TXT";
    // The extension is merged into the action prompt by StringTools.format.
    m_sMessage2 = StringTools.format(m_sMessage2, sDoctype);
    m_sBrowseLabel = getString("Browse", textBundle);
    m_sOkLabel = getString("AcceptButton", textBundle);
    m_sCancelLabel = getString("Button2", textBundle);
    m_labMessage1 = new JLabel(m_sMessage1);
    m_labMessage2 = new JLabel(m_sMessage2);
    m_textPath = new JTextField(25);
    m_butBrowse = new JButton(m_sBrowseLabel);
    m_butOk = new JButton(m_sOkLabel);
    m_butCancel = new JButton(m_sCancelLabel);
  }

  /**
   * Widens the left and right insets by 10 pixels beyond the platform decoration, so the content
   * does not touch the dialog edges.
   */
  public Insets getInsets() {
    Insets i = super.getInsets();
    return new Insets(i.top, i.left+10, i.bottom, i.right+10);
  }

  public String displayDialog() {
    // determine action required based on default readers
    String sDoc = "";
    // HTML looks up <OS tag>BrowserAction and all other types <OS tag>Action; a missing key yields
    // an empty string, which is not "error", so the flow continues to the checks below.
    if (m_iDocType == 1) sDoc = "Browser";
    String sAction = getString(DGYUtil.getLocalOSTag() +
                               sDoc +
                               "Action", settingsBundle);
    // execute action
    String sReturn = null;

    // Computed before the branches, so the install medium lookup runs, and may print its error,
    // even for non-PDF types.
    String sAcrobatCmd = getAcrobatInstallCommand();
    if (sAction.equalsIgnoreCase("error")) {
      // no browser/acrobat usable
      displayErrorDialog();
    } else
    if ((m_iDocType == 0) &&
        sAcrobatCmd.length() > 0) {
      // no acrobat usable
      displayInstallDialog();
    } else {
      // okay, go ahead
      sReturn = displayBrowseDialog();
    }
    // null whenever the error or install dialog was shown instead of the browse form.
    return sReturn;
  }

  private String displayBrowseDialog() {
    // Registering as window listener routes the title-bar close through windowClosing, which
    // disposes the dialog and so ends the blocking setVisible below.
    addWindowListener (this); // set this as our listener
    Container content = getContentPane();
    content.setLayout (new BoxLayout(content, BoxLayout.Y_AXIS));

    m_butBrowse.addActionListener(new ActionListener () {
     public void actionPerformed(ActionEvent ae) {
        // Saved so that a cancelled chooser restores the text the user had before browsing.
        String sSavedPath = m_textPath.getText();
        // display a JFileChooser
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int option = chooser.showOpenDialog(m_frame);

        if (option == JFileChooser.APPROVE_OPTION) {
          // user selected file
          m_textPath.setText((chooser.getSelectedFile() != null ?
                             chooser.getSelectedFile().getPath() : null));
        }
        else {
          // user cancelled
          m_textPath.setText(sSavedPath);
        }
      }
    });

    // Keeps OK enabled only while the field holds text: any insertion enables it, and a removal
    // that leaves the field empty disables it.
    m_textPath.getDocument().addDocumentListener(new DocumentListener () {

      public void insertUpdate(DocumentEvent de) {
        m_butOk.setEnabled(true);
      }

      public void removeUpdate(DocumentEvent de) {
        if (m_textPath.getText().length() == 0)
        m_butOk.setEnabled(false);
      }

      public void changedUpdate(DocumentEvent de) {
          /* plain text document, no attributes */
      }
    });

    m_butOk.addActionListener(this);
    m_butCancel.addActionListener(this);

    JPanel panelTop = new JPanel();
    panelTop.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));
    ImageIcon iconTop = new ImageIcon(resjar.getImage("info.gif"));
    panelTop.add(new JLabel(iconTop));
    panelTop.add(m_labMessage1);
    JPanel promptPanel = new JPanel();
    promptPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    promptPanel.add(m_labMessage2);
    JPanel browsePanel = new JPanel();
    browsePanel.setLayout(new BorderLayout(5, 5));
    browsePanel.add(m_textPath, "West");
    browsePanel.add(m_butBrowse, "East");
    JPanel butPanel = new JPanel();
    butPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
    butPanel.add(m_butOk);
    butPanel.add(m_butCancel);
    // OK starts disabled because the field is empty until the user types or browses.
    m_butOk.setEnabled(false);

    // set it all up
    content.add(Box.createVerticalStrut(5));
    content.add(panelTop);
    content.add(Box.createVerticalStrut(10));
    content.add(promptPanel);
    content.add(Box.createVerticalStrut(5));
    content.add(browsePanel);
    content.add(Box.createVerticalStrut(10));
    content.add(butPanel);
    content.add(Box.createVerticalStrut(5));

    // brush it..
    content.setBackground(panelTop.getBackground());

    pack ();
    setLocationRelativeTo(m_frame);
    // Because the dialog is modal, execution blocks here until windowClosing disposes it;
    // m_sReturnValue is then read as actionPerformed set it.
    setVisible(true); // waits for "accept" signal ...
    return m_sReturnValue;
  }

  public void actionPerformed(ActionEvent ae){
    if (ae.getSource().equals(m_butOk)) {
      // Blank input is turned into null, so callers get null both for Cancel and for an empty
      // path.
      m_sReturnValue = m_textPath.getText();
      // check return value; content if any
      if (m_sReturnValue != null && m_sReturnValue.equals(""))
        m_sReturnValue = null;
      // A synthesized closing event whose window is this dialog, passed straight to windowClosing
      // to hide and dispose it.
      windowClosing(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    } else if (ae.getSource().equals(m_butCancel)) {
      m_sReturnValue = null;
      windowClosing(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
      // After Cancel on a PDF request, the user is still offered the Acrobat installer if an
      // install command is configured.
      String sAcrobatCmd = getAcrobatInstallCommand();
      if ((m_iDocType == 0) &&
          sAcrobatCmd.length() > 0) {
        // no acrobat usable
        displayInstallDialog();
      }
    }
  }

  /**
   * Asks whether to install Acrobat, with Install and Cancel buttons; only the first button runs
   * the install command, while Cancel or closing the box does nothing.
   */
  private void displayInstallDialog() {
    String sAcrobatCmd = getAcrobatInstallCommand();

    Object[] buttons = {getString("InstallButton", textBundle),
                        getString("Button2", textBundle)
    };
    JOptionPane jop = new JOptionPane(getString("Install.message", textBundle),
                                      JOptionPane.QUESTION_MESSAGE,
                                      JOptionPane.YES_NO_OPTION,
                                      null,
                                      buttons,
                                      buttons[0]);
    JDialog dialog = jop.createDialog(m_frame, getString("Install.title", textBundle));
    // place dialog relative to parent window
    dialog.setLocationRelativeTo(m_frame);
    dialog.setVisible(true);
    // getValue holds the chosen button object, or null when the box was closed without a choice;
    // the loop maps it back to its index in buttons, leaving -1 if there is no match.
    Object selectedValue = jop.getValue();
    int iOK = -1;
    if (selectedValue != null) {
      for (int counter = 0, maxCounter = buttons.length;
           counter < maxCounter; counter++) {
        if (buttons[counter].equals(selectedValue))
             iOK = counter;
      }
    } else iOK = -1;
    if (iOK == 0) {
      // install acrobat
      ProcessLauncher pl = new ProcessLauncher();
      pl.runCommand(sAcrobatCmd, false);
    }
  }

  /**
   * Tells the user that no usable viewer is available; the single Accept button only dismisses the
   * box.
   */
  private void displayErrorDialog() {
    Object[] buttons = {getString("AcceptButton", textBundle)};
    String sTitle = getString("ErrorTitle", textBundle);
    String sMessage = getString("BrowserError", textBundle);

    JOptionPane jop = new JOptionPane(sMessage,
                                      JOptionPane.ERROR_MESSAGE,
                                      JOptionPane.YES_NO_OPTION,
                                      null,
                                      buttons,
                                      buttons[0]);
    JDialog dialog = jop.createDialog(m_frame, sTitle);
    // place dialog relative to parent window
    dialog.setLocationRelativeTo(m_frame);
    dialog.setVisible(true);
  }

  /**
   * Hides and disposes whichever window the event names, both for the title-bar close and for the
   * synthetic events sent by the OK and Cancel handlers.
   */
  public void windowClosing(WindowEvent e) {
    Window w = e.getWindow();
    w.setVisible (false); // get rid of "me"
    w.dispose(); // dispose this window...
  }

  // unused window event handlers    ---------------------------
  public void windowActivated(WindowEvent e) { }

  public void windowClosed(WindowEvent e) { }

  public void windowDeactivated(WindowEvent e) { }

  public void windowDeiconified(WindowEvent e) { }

  public void windowIconified(WindowEvent e) { }

  public void windowOpened(WindowEvent e) { }

  /**
   * Looks a key up in the given bundle and returns an empty string both for a missing key and for
   * a bundle that failed to load, so callers get an empty string rather than an exception.
   */
  protected String getString(String sString,
                             ResourceBundle bundle) {
    String str;
    try {
      str = bundle.getString(sString);
    } catch (MissingResourceException mre) {
      str = "";
    } catch (NullPointerException npe) {
      System.err.println("Resource bundle not loaded.");
      str = "";
    }
    return str;
  }

  /**
   * Builds the OS-specific Acrobat install command from the <OS tag>AcroInstall template: %R
   * becomes the install medium root from getCdRoot, and %L2, %L3 and %L4 become locale directories
   * from LauncherUtils. A missing template starts the process from an empty string.
   */
  private String getAcrobatInstallCommand() {
    String sInstCmd = getString(DGYUtil.getLocalOSTag() + "AcroInstall",
                                settingsBundle);
    String sCdRoot = getCdRoot();
    // A null root is only reported; the substitution below still runs with it.
    if (sCdRoot == null)
      System.err.println("ERROR: Cannot locate install medium.");
    // fill in install cmd
    StringOperator sop = new StringOperator();
    sInstCmd = sop.replaceToken(sInstCmd, "%R", sCdRoot);
    sInstCmd = sop.replaceToken(sInstCmd, "%L2",
                                LauncherUtils.getCorrectLocaleDir(
                                2));
    sInstCmd = sop.replaceToken(sInstCmd, "%L3",
                                LauncherUtils.getCorrectLocaleDir(
                                3));
    sInstCmd = sop.replaceToken(sInstCmd, "%L4",
                                LauncherUtils.getCorrectLocaleDir(
                                4));
    return sInstCmd;
  }

  /**
   * Returns the parent of the current working directory, ending
   * with a file separator.
   *
   */
  protected String getCdRoot() {
    String sPath = System.getProperty("user.dir");
    String fsc = System.getProperty("file.separator");
    if (sPath != null) {
      // With user.dir /media/cd/launcher the last separator is at index 9, and the result is
      // /media/cd/; with a trailing separator, as in /media/cd/launcher/, the separator before it
      // is used and the result is the same.
      int iLastSlash = sPath.lastIndexOf(fsc);
      // A path without any separator only gains one at the end, so nothing is removed.
      if (iLastSlash < 0) {
        // sPath does not contain "fs"; add it!
        sPath = sPath + fsc;
      } else
      if (iLastSlash == sPath.length()-1) {
        // "fsc" IS last character
        int iPenultimateSlash = sPath.lastIndexOf(fsc, iLastSlash-1);
        // For the bare root / there is no earlier separator, so the path is returned unchanged.
        if (iPenultimateSlash >= 0) {
          // take off the last element
          sPath = sPath.substring(0, iPenultimateSlash+1);
        }
      } else {
        // take off the last element
        sPath = sPath.substring(0, iLastSlash+1);
      }
    }
    return sPath;
  }
}
