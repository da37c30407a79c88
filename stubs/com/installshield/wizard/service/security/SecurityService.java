/*
 * Stand-in for InstallShield MultiPlatform's SecurityService (the installer host). The
 * project's beans only hand it on, so it holds nothing but its name.
 */
package com.installshield.wizard.service.security;

public class SecurityService {

    public static final String NAME = "securityService";
}
