/*
 * Stand-in for InstallShield MultiPlatform's Spacing (the installer host):
 * empty room between the components of a page.
 */
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Dimension;

public class Spacing {

    public static Component createVerticalSpacing(int height) {
        Component c = new Component() {
        };
        c.setPreferredSize(new Dimension(0, height));
        return c;
    }
}
