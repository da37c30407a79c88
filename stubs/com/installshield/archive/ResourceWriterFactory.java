/*
 * Stand-in for InstallShield MultiPlatform's ResourceWriterFactory (the
 * installer host's build); the project's filters only receive it.
 */
package com.installshield.archive;

public interface ResourceWriterFactory {
}
