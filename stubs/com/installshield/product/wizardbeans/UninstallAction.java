/*
 * Stand-in for InstallShield MultiPlatform's uninstall action (the installer
 * host): the uninstaller's wizard bean that uninstalls the product tree read
 * back from uninstall.dat (see ProductTree); it can't be cancelled.
 */
package com.installshield.product.wizardbeans;

import com.installshield.product.OperationState;
import com.installshield.product.ProductTree;
import com.installshield.wizard.service.ServiceException;

public class UninstallAction extends InstallAction {

    public UninstallAction() {
        cancelable = false;
    }

    boolean run(ProductTree tree, OperationState state) throws ServiceException {
        tree.uninstall(state);
        return true;
    }
}
