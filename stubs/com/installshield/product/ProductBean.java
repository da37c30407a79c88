/*
 * Stand-in for InstallShield MultiPlatform's product beans (the installer
 * host): a bean of the product tree, with its standard properties and the
 * extended properties an installer author adds by name.
 */
package com.installshield.product;

import com.installshield.beans.PropertiesExtendible;

import java.util.Hashtable;

public class ProductBean implements PropertiesExtendible {

    private String beanId = "";
    private String displayName = "";
    private String description = "";
    private String installLocation = "";
    private boolean active = true;
    private boolean installed;
    private SoftwareObjectKey key;
    Hashtable extendedProperties = new Hashtable();
    ProductTree tree;

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public String getAbsoluteInstallLocation() {
        return tree.getInstallLocation(this);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public SoftwareObjectKey getKey() {
        return key;
    }

    public void setKey(SoftwareObjectKey key) {
        this.key = key;
    }

    public Hashtable getExtendedProperties() {
        return extendedProperties;
    }

    public Object getExtendedProperty(String name) {
        return extendedProperties.get(name);
    }

    public void setExtendedProperty(String name, Object value) {
        extendedProperties.put(name, value);
    }
}
