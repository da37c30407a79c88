/*
 * Stand-in for InstallShield MultiPlatform's AWTWizardUI (the installer host):
 * the wizard's window. It lists what the running beans report, shows each
 * panel as a page under its title with Back, Next and Cancel (the
 * NavigationController), and at the end waits for the user to press Finish.
 */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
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
    private Label title = new Label();
    private CardLayout cards = new CardLayout();
    private Panel center = new Panel(cards);
    private InsetsPanel page = new InsetsPanel(new Insets(10, 20, 10, 20));
    private NavigationController navigation = new NavigationController();
    private int choice = -1;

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
                choose(CANCEL);
                close();
            }
        });
        this.title.setFont(new Font("Dialog", Font.BOLD, 14));
        page.setLayout(new BorderLayout());
        center.add(text, "status");
        center.add(page, "page");
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(navigation.back);
        buttons.add(navigation.next);
        buttons.add(navigation.cancel);
        buttons.add(finish);
        frame.add(this.title, BorderLayout.NORTH);
        frame.add(center, BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.setSize(640, 480);
        frame.setVisible(true);
    }

    public Frame getFrame() {
        return frame;
    }

    public NavigationController getNavigationController() {
        return navigation;
    }

    public void showStatus(String s) {
        text.append(s + "\n");
        cards.show(center, "status");
    }

    public synchronized void showPanel(WizardPanel panel, boolean back) {
        choice = -1;
        cards.show(center, "status");
        title.setText(panel.resolveString(panel.getTitle()));
        page.removeAll();
        page.add(panel.getPane(), BorderLayout.CENTER);
        navigation.back.setEnabled(back);
        navigation.next.setEnabled(true);
        navigation.cancel.setEnabled(true);
    }

    public int getChoice(WizardPanel panel) {
        setDefaultCursor();
        cards.show(center, "page");
        frame.validate();
        return waitForChoice();
    }

    private synchronized int waitForChoice() {
        while (choice < 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                return CANCEL;
            }
        }
        int c = choice;
        choice = -1;
        return c;
    }

    private synchronized void choose(int c) {
        choice = c;
        notifyAll();
    }

    /* As if the user pressed Next. */
    public void doNext() {
        choose(NEXT);
    }

    public void setWaitCursor() {
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setDefaultCursor() {
        frame.setCursor(Cursor.getDefaultCursor());
    }

    public void displayUserMessage(String title, String message) {
        new MessageDialog(frame, message, title, new String[] { "OK" }).setVisible(true);
    }

    public synchronized void finished(String s) {
        showStatus(s);
        title.setText("");
        navigation.back.setEnabled(false);
        navigation.next.setEnabled(false);
        navigation.cancel.setEnabled(false);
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

    /* The Back, Next and Cancel buttons. Its listeners hear a button before the wizard moves on. */
    public class NavigationController implements ActionListener {

        Button back = new Button("< Back"), next = new Button("Next >"), cancel = new Button("Cancel");
        private ActionListener listeners;

        NavigationController() {
            back.addActionListener(this);
            next.addActionListener(this);
            cancel.addActionListener(this);
        }

        public Component back() {
            return back;
        }

        public Component next() {
            return next;
        }

        public Component cancel() {
            return cancel;
        }

        public void addActionListener(ActionListener l) {
            listeners = AWTEventMulticaster.add(listeners, l);
        }

        public void removeActionListener(ActionListener l) {
            listeners = AWTEventMulticaster.remove(listeners, l);
        }

        public void actionPerformed(ActionEvent e) {
            if (listeners != null)
                listeners.actionPerformed(e);
            choose(e.getSource() == next ? NEXT : e.getSource() == back ? BACK : CANCEL);
        }
    }
}
