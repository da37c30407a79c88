/*
 * Stand-in for InstallShield MultiPlatform's SystemUtilService (the installer host).
 */
package com.installshield.wizard.service.system;

import java.util.Properties;

public interface SystemUtilService {

    public static final String NAME = "systemUtilService";

    public Properties getOSProperties();
}
