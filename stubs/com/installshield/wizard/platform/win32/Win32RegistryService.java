/*
 * Stand-in for InstallShield MultiPlatform's Win32RegistryService (the
 * installer host): a Windows registry kept by the stand-in in a properties
 * file (win32registry.properties in the user's home), one entry per value,
 * named "<root key number>:<key>\<value name>".
 */
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Win32RegistryService {

    public static final String NAME = "win32RegistryService";

    private File file;

    public Win32RegistryService(File file) {
        this.file = file;
    }

    public void setStringValue(int root, String key, String valueName, boolean flag, String value) throws ServiceException {
        try {
            Properties p = new Properties();
            if (file.exists()) {
                InputStream in = new FileInputStream(file);
                p.load(in);
                in.close();
            }
            p.setProperty(root + ":" + key + "\\" + valueName, value);
            OutputStream out = new FileOutputStream(file);
            p.store(out, "Windows registry of the installer stand-in");
            out.close();
        } catch (IOException e) {
            throw new ServiceException(5, "Cannot write " + file + ": " + e);
        }
    }
}
