package com.ibm.rtpwid.launcher;

import com.ibm.rtpwid.util.LauncherUtils;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The documentation menu of the launchpad: a window with a button for each
 * book the Docfiles settings name (Books, in the directory BookDir), which
 * shows the book through a DocViewer. The texts are in Documentation.
 */
public class DocMenu implements ActionListener {

  JFrame frame;

  private DocViewer m_dv;
  private ResourceBundle textBundle, settingsBundle;
  private String m_sBookDir;
  private Vector m_books = new Vector();
  private Vector m_buttons = new Vector();

  /**
   * Builds the menu and shows it.
   */
  public DocMenu() {
    textBundle = LauncherUtils.loadResourceBundle("Documentation");
    settingsBundle = LauncherUtils.loadResourceBundle("Docfiles");
    m_sBookDir = LauncherUtils.normalizeString(getString("BookDir", settingsBundle));
    m_dv = new DocViewer(this);

    frame = new JFrame(getString("DocMenu.title", textBundle));
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(new JLabel(getString("DocMenu.message", textBundle)));
    StringTokenizer st = new StringTokenizer(getString("Books", settingsBundle), ",");
    while (st.hasMoreTokens()) {
      String sBook = st.nextToken().trim();
      JButton button = new JButton(getString(sBook, textBundle));
      button.setName(sBook);
      button.addActionListener(this);
      m_books.addElement(sBook);
      m_buttons.addElement(button);
      panel.add(button);
    }
    frame.getContentPane().add(panel);
    frame.pack();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  /**
   * Shows the book of the pressed button. When there is no viewer for its
   * kind of document yet, asks the user for one and keeps it.
   */
  public void actionPerformed(ActionEvent ae) {
    if (m_dv.getCurrentlyProcessing()) return;
    String sBook = (String)m_books.elementAt(m_buttons.indexOf(ae.getSource()));
    int iType = m_dv.determineDocType(sBook);
    if (m_dv.getViewer(iType) == null) {
      String sViewer = new DocViewerFinder(iType, frame).displayDialog();
      if (sViewer == null) return;
      m_dv.setViewer(iType, sViewer);
    }
    m_dv.selectBook(m_sBookDir, sBook);
    m_dv.setCurrentlyProcessing(true);
    m_dv.viewBook();
  }

  /**
   * Turns the book buttons on or off; they are off while a viewer starts.
   */
  public void enableButtons(boolean bEnable) {
    for (int i = 0; i < m_buttons.size(); i++)
      ((JButton)m_buttons.elementAt(i)).setEnabled(bEnable);
  }

  private String getString(String sKey, ResourceBundle bundle) {
    try {
      return bundle.getString(sKey);
    } catch (Exception e) {
      return "";
    }
  }
}
