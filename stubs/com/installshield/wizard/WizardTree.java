/*
 * Stand-in for InstallShield MultiPlatform's WizardTree (the installer host):
 * the wizard's beans in the order they run.
 */
package com.installshield.wizard;

import java.util.Vector;

public class WizardTree {

    Vector beans = new Vector();

    public void add(WizardBean bean) {
        beans.addElement(bean);
    }

    public WizardBean getBean(String beanId) {
        for (int i = 0; i < beans.size(); i++) {
            WizardBean b = (WizardBean)beans.elementAt(i);
            if (b.getBeanId().equals(beanId))
                return b;
        }
        return null;
    }

    public WizardBean findWizardBean(String beanId) {
        return getBean(beanId);
    }
}
