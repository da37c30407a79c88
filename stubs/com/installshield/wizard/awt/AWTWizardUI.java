/*
 * Stand-in for InstallShield MultiPlatform's AWTWizardUI (the installer host):
 * the wizard's window. It lists what the running beans report, and at the end
 * waits for the user to press Finish.
 */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardUI;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AWTWizardUI implements WizardUI {

    private Frame frame;
    private TextArea text = new TextArea("", 16, 64, TextArea.SCROLLBARS_VERTICAL_ONLY);
    private Button finish = new Button("Finish");
    private boolean done;

    public AWTWizardUI(String title) {
        frame = new Frame(title);
        text.setEditable(false);
        finish.setEnabled(false);
        finish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        Panel buttons = new Panel();
        buttons.add(finish);
        frame.add(text, BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
    }

    public void showStatus(String s) {
        text.append(s + "\n");
    }

    public synchronized void finished(String s) {
        showStatus(s);
        finish.setEnabled(true);
        finish.requestFocus();
        while (!done) {
            try {
                wait();
            } catch (InterruptedException e) {
                break;
            }
        }
        frame.dispose();
    }

    private synchronized void close() {
        done = true;
        notifyAll();
    }
}
