/*
 * Stand-in for InstallShield MultiPlatform's Win32Service (the installer
 * host). There are no 8.3 names here: the short path of a path is the path.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

public class Win32Service {

    public static final String NAME = "win32Service";

    public String getShortPath(String path) throws ServiceException {
        return path;
    }
}
