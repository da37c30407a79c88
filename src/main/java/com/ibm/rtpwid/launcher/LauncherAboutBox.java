package com.ibm.rtpwid.launcher;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The about box of the launchpad: its title, closed with the window.
 */
public class LauncherAboutBox extends JDialog {

  public LauncherAboutBox() {
    String sTitle = ResourceBundle.getBundle("LauncherStrings").getString("WindowTitle");
    setTitle(sTitle);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    JLabel label = new JLabel(sTitle);
    label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    getContentPane().add(label);
    pack();
  }
}
