/*
 * Stand-in for InstallShield MultiPlatform's ConsoleWizardUI (the installer
 * host): the wizard's face on the console (-console).
 */
package com.installshield.wizard.console;

import com.installshield.wizard.WizardUI;

public class ConsoleWizardUI implements WizardUI {

    public void showStatus(String text) {
        System.out.println(text);
    }

    public void finished(String text) {
        System.out.println(text);
    }
}
