/*
 * Stand-in for InstallShield MultiPlatform's RunnableWizardBeanState (the
 * installer host): the status a running action shows in the wizard's UI.
 */
package com.installshield.wizard;

public class RunnableWizardBeanState {

    private WizardBean bean;

    RunnableWizardBeanState(WizardBean bean) {
        this.bean = bean;
    }

    public void setStatusDescription(String description) {
        WizardUI ui = bean.getWizard().getUI();
        if (ui != null)
            ui.showStatus(description);
    }
}
