/*
 * Stand-in for InstallShield MultiPlatform's WizardXResources (the installer
 * host): the texts of its extended panels that this project uses.
 */
package com.installshield.wizardx.i18n;

import java.util.ListResourceBundle;

public class WizardXResources extends ListResourceBundle {

    protected Object[][] getContents() {
        return new Object[][] {
            { "UserInputPanel.title", "User Input" },
            { "UserInputPanel.textInputError", "Enter a value for {0}." },
        };
    }
}
