/*
 * Stand-in for InstallShield MultiPlatform's UserInputPanel (the installer
 * host): the stock page of input fields that an installer author fills in.
 */
package com.installshield.wizardx.panels;

public class UserInputPanel extends GenericUserInputPanel {
}
