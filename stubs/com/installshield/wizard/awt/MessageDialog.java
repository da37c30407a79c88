/*
 * Stand-in for InstallShield MultiPlatform's MessageDialog (the installer
 * host): a modal dialog with a message and a row of buttons; any button
 * closes it, and setVisible(true) returns then.
 */
package com.installshield.wizard.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MessageDialog extends Dialog implements ActionListener {

    public MessageDialog(Frame parent, String message, String title, String[] buttons) {
        super(parent, title, true);
        InsetsPanel text = new InsetsPanel(new Insets(15, 15, 5, 15));
        text.setLayout(new BorderLayout());
        text.add(new FlowLabel(message), BorderLayout.CENTER);
        Panel row = new Panel();
        for (int i = 0; i < buttons.length; i++) {
            Button b = new Button(buttons[i]);
            b.addActionListener(this);
            row.add(b);
        }
        add(text, BorderLayout.CENTER);
        add(row, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        pack();
        setLocationRelativeTo(parent);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
