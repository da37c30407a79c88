/*
 * Stand-in for InstallShield MultiPlatform's UninstallerJVMResolution (the
 * installer host): the product tree's bean for how the uninstaller finds its
 * JVM. At install it writes the path of the JVM the installer runs on into the
 * file "jvm" of the uninstaller's folder, where the launcher looks for it.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class UninstallerJVMResolution extends ProductAction {

    private File getJVMFile() {
        return new File(getAbsoluteInstallLocation(), "jvm");
    }

    public void install(ProductActionSupport support) throws ProductException {
        try {
            getJVMFile().getParentFile().mkdirs();
            Files.write(getJVMFile().toPath(), new File(System.getProperty("java.home"), "bin/java").getPath().getBytes());
        } catch (IOException e) {
            throw new ProductException(7, "err", e);
        }
    }

    public void uninstall(ProductActionSupport support) {
        getJVMFile().delete();
    }
}
