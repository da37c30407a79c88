/*
 * Stand-in for InstallShield MultiPlatform's JVMService (the installer host). The
 * project's beans only hand it on, so it holds nothing but its name.
 */
package com.installshield.wizard.service.jvm;

public class JVMService {

    public static final String NAME = "jvmService";
}
