/*
 * Stand-in for InstallShield MultiPlatform's DesktopService (the installer host). The
 * project's beans only hand it on, so it holds nothing but its name.
 */
package com.installshield.product.service.desktop;

public class DesktopService {

    public static final String NAME = "desktopService";
}
