/*
 * Stand-in for InstallShield MultiPlatform's ConsoleUIComponent (the
 * installer host): a component of a page that has a console form.
 */
package com.installshield.wizardx.ui;

public interface ConsoleUIComponent {

    public void consoleInteraction();
}
