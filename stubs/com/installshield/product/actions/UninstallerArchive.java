/*
 * Stand-in for InstallShield MultiPlatform's UninstallerArchive (the installer
 * host): the product tree's bean for the uninstaller archive, installed in its folder below the product's location.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductBean;

public class UninstallerArchive extends ProductBean {
}
