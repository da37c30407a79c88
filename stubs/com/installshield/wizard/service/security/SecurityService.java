/*
 * Stand-in for InstallShield MultiPlatform's SecurityService (the installer host).
 */
package com.installshield.wizard.service.security;

public interface SecurityService {

    public static final String NAME = "securityService";
}
