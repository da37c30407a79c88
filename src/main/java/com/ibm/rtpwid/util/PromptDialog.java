/*
 * Builds and shows a dialog in one step: the lines stacked one per row in the center, an optional
 * icon on the left, and an OK button below that disposes it. Because the constructor ends with
 * setVisible, a modal dialog blocks its caller until dismissed.
 */
package com.ibm.rtpwid.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A message dialog: an icon, some lines of text and an OK button. It shows
 * itself when it is built.
 */
public class PromptDialog extends JDialog {

	public PromptDialog(Frame parent, String sTitle, String sOkLabel, Vector vLines, boolean bModal, Image icon) {
		super(parent, sTitle, bModal);
		JPanel linePanel = new JPanel(new GridLayout(0, 1));
		// Each element of vLines must be a String, or the cast throws.
		for (int i = 0; i < vLines.size(); i++)
			linePanel.add(new JLabel((String)vLines.elementAt(i)));
		getContentPane().add(linePanel, BorderLayout.CENTER);
		if (icon != null)
			getContentPane().add(new JLabel(new ImageIcon(icon)), BorderLayout.WEST);
		JButton okButton = new JButton(sOkLabel);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		// Centers on the parent, or on the screen when parent is null.
		setLocationRelativeTo(parent);
		setVisible(true);
	}
}
