/*
 * Stand-in for InstallShield MultiPlatform's ArchiveFilter (the installer
 * host's build): chooses which entries of an archive go into the installer.
 */
package com.installshield.archive;

import java.io.IOException;

public interface ArchiveFilter {

    /* True keeps the entry. */
    public boolean filter(ArchiveEntry entry, ResourceWriterFactory writerFactory) throws IOException;
}
