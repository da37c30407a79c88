/*
 * Stand-in for InstallShield MultiPlatform's SoftwareObjectKey (the installer
 * host): names a piece of software by its UID; an installed one also by the
 * location it is installed in.
 */
package com.installshield.product;

public class SoftwareObjectKey {

    private String uid;
    private String installLocation;

    public SoftwareObjectKey(String uid, String installLocation) {
        this.uid = uid;
        this.installLocation = installLocation;
    }

    public String getUID() {
        return uid;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public boolean equals(Object o) {
        return o instanceof SoftwareObjectKey && toString().equals(o.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return uid + "\t" + installLocation;
    }
}
