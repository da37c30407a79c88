/*
 * Stand-in for InstallShield MultiPlatform's UninstallerLauncher (the installer
 * host): the product tree's bean for the launcher of the uninstaller.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductBean;

public class UninstallerLauncher extends ProductBean {
}
