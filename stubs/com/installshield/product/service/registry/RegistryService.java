/*
 * Stand-in for InstallShield MultiPlatform's RegistryService (the installer host).
 */
package com.installshield.product.service.registry;

public interface RegistryService {

    public static final String NAME = "registryService";
}
