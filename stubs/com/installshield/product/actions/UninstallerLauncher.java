/*
 * Stand-in for InstallShield MultiPlatform's UninstallerLauncher (the installer
 * host): the product tree's bean for the launcher of the uninstaller. At
 * install it writes the script "uninstall" into the uninstaller's folder; the
 * script starts main on the JVM named by the folder's file "jvm" (else the
 * java on the PATH), with the installer's class path. main is the uninstaller:
 * a wizard that uninstalls the product tree read back from the uninstall.dat
 * given first, in a window, with -console or -silent.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.UninstallAction;
import com.installshield.wizard.Wizard;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class UninstallerLauncher extends ProductAction {

    private File getScript() {
        return new File(getAbsoluteInstallLocation(), "uninstall");
    }

    public void install(ProductActionSupport support) throws ProductException {
        String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
        String path = "";
        for (int i = 0; i < cp.length; i++)
            path += (i > 0 ? File.pathSeparator : "") + new File(cp[i]).getAbsolutePath();
        File dat = ((UninstallerArchive)getProductTree().getProperty("uninstallerArchive")).getArchiveFile();
        File jvm = new File(getAbsoluteInstallLocation(), "jvm");
        try {
            getScript().getParentFile().mkdirs();
            Files.write(getScript().toPath(), ("#!/bin/sh\nJVM=java\n[ -f \"" + jvm + "\" ] && JVM=`cat \"" + jvm + "\"`\n"
                + "exec \"$JVM\" -cp \"" + path + "\" " + getClass().getName() + " \"" + dat + "\" \"$@\"\n").getBytes());
            getScript().setExecutable(true);
        } catch (IOException e) {
            throw new ProductException(7, "err", e);
        }
    }

    public void uninstall(ProductActionSupport support) {
        getScript().delete();
    }

    public static Wizard createUninstaller(File dat) throws Exception {
        Wizard w = new Wizard("Uninstaller");
        ((ProductService)w.getServices().getService(ProductService.NAME)).getProductTree().load(dat);
        UninstallAction uninstall = new UninstallAction();
        uninstall.setBeanId("uninstallProduct");
        w.add(uninstall);
        return w;
    }

    public static void main(String[] args) throws Exception {
        String[] rest = new String[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        createUninstaller(new File(args[0])).run(rest);
        System.exit(0);
    }
}
