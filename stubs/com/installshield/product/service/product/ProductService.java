/*
 * Stand-in for InstallShield MultiPlatform's ProductService (the installer host).
 */
package com.installshield.product.service.product;

public interface ProductService {

    public static final String NAME = "productService";
}
