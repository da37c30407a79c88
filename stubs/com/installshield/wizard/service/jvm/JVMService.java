/*
 * Stand-in for InstallShield MultiPlatform's JVMService (the installer host).
 */
package com.installshield.wizard.service.jvm;

public interface JVMService {

    public static final String NAME = "jvmService";
}
