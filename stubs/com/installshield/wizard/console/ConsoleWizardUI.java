/*
 * Stand-in for InstallShield MultiPlatform's ConsoleWizardUI (the installer
 * host): the wizard's face on the console (-console). A page prints its
 * title, asks its questions, then lets the user go on, back or cancel.
 */
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;

public class ConsoleWizardUI implements WizardUI {

    private TTYDisplay tty = new TTYDisplay();

    public void showStatus(String text) {
        System.out.println(text);
    }

    public void finished(String text) {
        System.out.println(text);
    }

    public void showPanel(WizardPanel panel, boolean back) {
        tty.printLine();
        tty.printLine(panel.resolveString(panel.getTitle()));
        tty.printLine();
    }

    public int getChoice(WizardPanel panel) {
        panel.consoleInteraction();
        tty.printLine();
        for (;;) {
            String a = tty.promptEnterValue("Press 1 for Next, 2 for Back or 3 to Cancel:", "1");
            if (a == null || a.equals("3"))
                return CANCEL;
            if (a.equals("1") || a.equals("2"))
                return a.equals("1") ? NEXT : BACK;
        }
    }

    public void displayUserMessage(String title, String message) {
        tty.printLine();
        tty.printLine(title + ": " + message);
    }
}
