/*
 * Stand-in for InstallShield MultiPlatform's UninstallerJVMResolution (the installer
 * host): the product tree's bean for how the uninstaller finds its JVM.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductBean;

public class UninstallerJVMResolution extends ProductBean {
}
