/*
 * Stand-in for InstallShield MultiPlatform's SystemUtilService (the installer
 * host): this machine's OS properties, the files to delete when the wizard
 * exits, and whether a reboot is required.
 */
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

public class SystemUtilService {

    public static final String NAME = "systemUtilService";

    private Vector deleteOnExit = new Vector();
    private boolean rebootRequired;

    public Properties getOSProperties() {
        Properties p = new Properties();
        p.setProperty("os.name", System.getProperty("os.name"));
        p.setProperty("os.version", System.getProperty("os.version"));
        p.setProperty("os.arch", System.getProperty("os.arch"));
        return p;
    }

    public void deleteFileOnExit(String name) throws ServiceException {
        deleteOnExit.addElement(name);
    }

    /* Called by the wizard at its end. */
    public void deleteFilesOnExit() {
        for (int i = 0; i < deleteOnExit.size(); i++)
            new File((String)deleteOnExit.elementAt(i)).delete();
        deleteOnExit.clear();
    }

    public void setRebootRequired(boolean required) {
        rebootRequired = required;
    }

    public boolean isRebootRequired() {
        return rebootRequired;
    }
}
