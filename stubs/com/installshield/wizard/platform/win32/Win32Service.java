/*
 * Stand-in for InstallShield MultiPlatform's Win32Service (the installer host).
 */
package com.installshield.wizard.platform.win32;

public interface Win32Service {

    public static final String NAME = "win32Service";
}
