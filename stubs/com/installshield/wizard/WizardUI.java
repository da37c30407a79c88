/*
 * Stand-in for InstallShield MultiPlatform's WizardUI (the installer host):
 * the face of a running wizard, a window or the console.
 */
package com.installshield.wizard;

public interface WizardUI {

    public void showStatus(String text);

    /* Called once all beans have run; returns when the user is done. */
    public void finished(String text);
}
