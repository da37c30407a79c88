/*
 * Stand-in for InstallShield MultiPlatform's DesktopService (the installer host).
 */
package com.installshield.product.service.desktop;

public interface DesktopService {

    public static final String NAME = "desktopService";
}
