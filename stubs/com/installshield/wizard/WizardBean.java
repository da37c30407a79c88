/*
 * Stand-in for InstallShield MultiPlatform's WizardBean (the installer host):
 * one step of the installer wizard, with its id, its conditions and its access
 * to the wizard's services, string resolution, resources and log.
 */
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class WizardBean {

    private String beanId = "";
    Wizard wizard;
    Vector conditions = new Vector();

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    /* Adds a condition; the wizard skips this bean while a condition is false. */
    public void addCondition(WizardBeanCondition condition) {
        condition.bean = this;
        conditions.addElement(condition);
    }

    public String getOptionsFileTemplateValueStr() {
        return "<value>";
    }

    /* The bean's entries of an options file: 1 with placeholders, 2 with its values. */
    public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType) {
        return new OptionsTemplateEntry[0];
    }

    public Wizard getWizard() {
        return wizard;
    }

    public WizardTree getWizardTree() {
        return wizard.getWizardTree();
    }

    public WizardServices getServices() {
        return wizard.getServices();
    }

    public Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public String resolveString(String s) {
        return getServices().resolveString(s);
    }

    /* Build-time form: resolves the value of the named property. */
    public String resolveString(String s, String propertyName, WizardBuilderSupport support) {
        String r = resolveString(s);
        if (r == null)
            support.logEvent(this, "err", "Property " + propertyName + " has no value");
        return r;
    }

    /* A resource that the build step bundled for this installer, or null. */
    public URL getResource(String name) {
        String source = (String)wizard.builder.resources.get(name);
        try {
            return source == null ? null : new File(source).toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.log.logEvent(source, type, message);
    }

    public void build(WizardBuilderSupport support) {
    }

    public void execute(WizardBeanEvent event) {
    }
}
