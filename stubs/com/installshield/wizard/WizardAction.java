/*
 * Stand-in for InstallShield MultiPlatform's WizardAction (the installer host):
 * a wizard bean that does its work in execute, without a page of its own.
 */
package com.installshield.wizard;

public class WizardAction extends WizardBean {

    private RunnableWizardBeanState state = new RunnableWizardBeanState(this);

    public RunnableWizardBeanState getState() {
        return state;
    }
}
