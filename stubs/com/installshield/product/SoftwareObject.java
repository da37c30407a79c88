/*
 * Stand-in for InstallShield MultiPlatform's SoftwareObject (the installer
 * host): a piece of software in the registry of installed software, with the
 * key of the software it belongs to.
 */
package com.installshield.product;

public class SoftwareObject {

    private SoftwareObjectKey key;
    private String displayName;
    private SoftwareObjectKey parent;

    public SoftwareObject(SoftwareObjectKey key, String displayName, SoftwareObjectKey parent) {
        this.key = key;
        this.displayName = displayName;
        this.parent = parent;
    }

    public SoftwareObjectKey getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public SoftwareObjectKey getParent() {
        return parent;
    }
}
