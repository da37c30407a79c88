/*
 * Stand-in for InstallShield MultiPlatform's ColumnConstraints (the installer
 * host): how a ColumnLayout places a component. Alignment 1 is left (others
 * centre it); fill 3 takes the column's width, 4 also the height the other
 * components leave over, others keep the preferred width.
 */
package com.installshield.wizard.awt;

public class ColumnConstraints {

    int alignment;
    int fill;

    public ColumnConstraints(int alignment, int fill) {
        this.alignment = alignment;
        this.fill = fill;
    }

    public static ColumnConstraints createHorizontalFill() {
        return new ColumnConstraints(1, 3);
    }
}
