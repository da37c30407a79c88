/*
 * Stand-in for InstallShield MultiPlatform's ProductAction (the installer
 * host): a bean of the product tree that does its work when the product is
 * installed, replaced (by default it installs again) or uninstalled, builds
 * what it needs into the installer, and tells the bytes and time it needs.
 */
package com.installshield.product;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.net.URL;

public class ProductAction extends ProductBean {

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }

    public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException {
        install(support);
    }

    public void build(ProductBuilderSupport support) {
    }

    public RequiredBytesTable getRequiredBytes() {
        return new RequiredBytesTable();
    }

    public int getEstimatedTimeToInstall() {
        return 0;
    }

    public WizardServices getServices() {
        return tree.services;
    }

    public Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public String resolveString(String s) {
        return getServices().resolveString(s);
    }

    /* A resource that the build step put into the installer (or the uninstaller). */
    public URL getNormalResource(int entryNumber) throws ServiceException {
        return tree.getResource(entryNumber);
    }

    public ProductBean getParentComponent() {
        return tree.getParent(this);
    }

    public ProductTree getProductTree() {
        return tree;
    }

    public void logEvent(Object source, String type, Object message) {
        tree.log(source, type, message);
    }
}
