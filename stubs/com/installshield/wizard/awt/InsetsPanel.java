/*
 * Stand-in for InstallShield MultiPlatform's InsetsPanel (the installer
 * host): a panel with room of its own around its components.
 */
package com.installshield.wizard.awt;

import java.awt.Insets;
import java.awt.Panel;

public class InsetsPanel extends Panel {

    private Insets insets = new Insets(0, 0, 0, 0);

    public InsetsPanel() {
    }

    public InsetsPanel(Insets insets) {
        this.insets = insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
        invalidate();
    }

    public Insets getInsets() {
        return insets == null ? super.getInsets() : (Insets)insets.clone();
    }
}
