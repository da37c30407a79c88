/*
 * Stand-in for InstallShield MultiPlatform's WizardUI (the installer host):
 * the face of a running wizard, a window or the console.
 */
package com.installshield.wizard;

public interface WizardUI {

    public static final int CANCEL = 0, NEXT = 1, BACK = 2;

    public void showStatus(String text);

    /* Called once all beans have run; returns when the user is done. */
    public void finished(String text);

    /* Makes the panel the current page; back tells whether there is a page to go back to. */
    public void showPanel(WizardPanel panel, boolean back);

    /* Shows the current page and waits for the user to leave it: NEXT, BACK or CANCEL. */
    public int getChoice(WizardPanel panel);

    public void displayUserMessage(String title, String message);
}
