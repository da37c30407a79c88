/*
 * Stand-in for InstallShield MultiPlatform's DirectoryInputComponent (the
 * installer host): a PathInputComponent for a directory.
 */
package com.installshield.wizardx.ui;

public class DirectoryInputComponent extends PathInputComponent {

    public DirectoryInputComponent() {
        super("", true, null);
    }

    public String getDirectoryName() {
        return getPath();
    }

    public void setDirectoryName(String name) {
        setPath(name);
    }
}
