/*
 * Stand-in for InstallShield MultiPlatform's UninstallerArchive (the installer
 * host): the product tree's bean for the uninstaller archive. At install it
 * writes uninstall.dat (see ProductTree) into its folder below the product's
 * location; at uninstall it deletes it, and the folder once it is empty.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.File;

public class UninstallerArchive extends ProductAction {

    public File getArchiveFile() {
        return new File(getAbsoluteInstallLocation(), "uninstall.dat");
    }

    public void install(ProductActionSupport support) throws ProductException {
        try {
            getProductTree().save(getArchiveFile());
        } catch (Exception e) {
            throw new ProductException(7, "err", e);
        }
    }

    public void uninstall(ProductActionSupport support) {
        getArchiveFile().delete();
        new File(getAbsoluteInstallLocation()).delete();
    }
}
