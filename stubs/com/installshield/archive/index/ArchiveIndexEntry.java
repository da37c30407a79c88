/*
 * Stand-in for InstallShield MultiPlatform's ArchiveIndexEntry (the installer
 * host): where the build step put a resource in the installer; a product
 * action reads it back by its entry number.
 */
package com.installshield.archive.index;

public class ArchiveIndexEntry {

    public int entryNumber;

    public ArchiveIndexEntry(int entryNumber) {
        this.entryNumber = entryNumber;
    }
}
