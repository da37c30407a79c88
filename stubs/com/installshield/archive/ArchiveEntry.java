/*
 * Stand-in for InstallShield MultiPlatform's ArchiveEntry (the installer
 * host's build): an entry of an archive, by its name.
 */
package com.installshield.archive;

public class ArchiveEntry {

    private String name;

    public ArchiveEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
