/*
 * Stand-in for InstallShield MultiPlatform's WizardBean (the installer host).
 */
package com.installshield.wizard;

public class WizardBean {

    private String beanId = "";

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public String getOptionsFileTemplateValueStr() {
        return "<value>";
    }
}
