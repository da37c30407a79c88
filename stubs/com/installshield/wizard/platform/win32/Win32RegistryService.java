/*
 * Stand-in for InstallShield MultiPlatform's Win32RegistryService (the installer host).
 */
package com.installshield.wizard.platform.win32;

public interface Win32RegistryService {

    public static final String NAME = "win32RegistryService";
}
