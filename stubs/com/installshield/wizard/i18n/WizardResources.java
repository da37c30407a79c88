/*
 * Stand-in for InstallShield MultiPlatform's WizardResources (the installer
 * host): the texts of its wizard that this project uses.
 */
package com.installshield.wizard.i18n;

import java.util.ListResourceBundle;

public class WizardResources extends ListResourceBundle {

    protected Object[][] getContents() {
        return new Object[][] {
            { "installed", "installed" },
        };
    }
}
