/*
 * Stand-in for InstallShield MultiPlatform's WizardBeanEvent (the installer
 * host): what the wizard hands a bean it runs.
 */
package com.installshield.wizard;

public class WizardBeanEvent {

    private Wizard wizard;

    public WizardBeanEvent(Wizard wizard) {
        this.wizard = wizard;
    }

    /* The wizard's face, null when it runs silently. */
    public WizardUI getUserInterface() {
        return wizard.getUI();
    }
}
