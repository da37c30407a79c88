/*
 * Stand-in for InstallShield MultiPlatform's WizardBeanCondition (the installer
 * host): a condition on a wizard bean. Evaluate 1 asks for the condition to be
 * true, 2 for it to be false.
 */
package com.installshield.wizard;

public abstract class WizardBeanCondition {

    WizardBean bean;
    private int evaluate = 1;

    public abstract boolean evaluateTrueCondition();

    public boolean evaluate() {
        boolean b = evaluateTrueCondition();
        return evaluate == 2 ? !b : b;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public WizardBean getWizardBean() {
        return bean;
    }

    public String defaultName() {
        return getClass().getName();
    }

    public String describe() {
        return defaultName();
    }

    public void logEvent(Object source, String type, Object message) {
        bean.logEvent(source, type, message);
    }

    public void build(WizardBuilderSupport support) {
    }
}
