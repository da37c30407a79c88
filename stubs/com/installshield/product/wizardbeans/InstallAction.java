/*
 * Stand-in for InstallShield MultiPlatform's install action (the installer
 * host): the wizard bean that installs the product tree (see ProductTree). At
 * build it builds the product actions; when it runs it installs them, showing
 * how far it is on the wizard's face and, in a window, in a small window of
 * its own whose Cancel button cancels the install.
 */
package com.installshield.product.wizardbeans;

import com.installshield.product.OperationState;
import com.installshield.product.ProductTree;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.log.LogService;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InstallAction extends WizardAction {

    boolean cancelable = true;

    ProductTree getProductTree() throws ServiceException {
        return ((ProductService)getService(ProductService.NAME)).getProductTree();
    }

    public void build(WizardBuilderSupport support) {
        support.putRequiredService(ProductService.NAME);
        support.putRequiredService(RegistryService.NAME);
        support.putRequiredService(LogService.NAME);
        try {
            getProductTree().build(support);
        } catch (ServiceException e) {
            support.logEvent(this, "err", e);
        }
    }

    public void execute(WizardBeanEvent event) {
        final WizardUI ui = getWizard().getUI();
        final Label label = ui instanceof AWTWizardUI ? new Label() : null;
        final OperationState state = new OperationState() {
            private int shown = -1;

            protected void changed() {
                if (label != null)
                    label.setText(getPercentComplete() + "% " + getStatusDetail());
                if (ui != null && shown != getPercentComplete())
                    ui.showStatus((shown = getPercentComplete()) + "% " + getStatusDetail());
            }
        };
        Frame window = null;
        try {
            String product = resolveString(getProductTree().getBean(null).getDisplayName());
            if (label != null) {
                window = new Frame(product);
                Panel buttons = new Panel();
                Button cancel = new Button("Cancel");
                cancel.setEnabled(cancelable);
                cancel.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        state.setCanceled(true);
                    }
                });
                buttons.add(cancel);
                window.add(label, BorderLayout.CENTER);
                window.add(buttons, BorderLayout.SOUTH);
                window.setSize(480, 120);
                window.setVisible(true);
            }
            String done = run(getProductTree(), state) ? product + " is " + (cancelable ? "installed" : "uninstalled")
                : product + " is not installed: see the log";
            logEvent(this, "msg1", done);
            if (ui != null)
                ui.showStatus(done);
        } catch (ServiceException e) {
            logEvent(this, "err", e);
        }
        if (window != null)
            window.dispose();
    }

    boolean run(ProductTree tree, OperationState state) throws ServiceException {
        return tree.install(state);
    }
}
