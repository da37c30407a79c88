/*
 * Stand-in for InstallShield MultiPlatform's Win32RegistryService (the
 * installer host): a Windows registry kept by the stand-in in a properties
 * file (win32registry.properties in the user's home), one entry per value,
 * named "<root key number>:<key>\<value name>". A key exists while it or a
 * key below it holds a value.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class Win32RegistryService {

    public static final String NAME = "win32RegistryService";

    private File file;

    public Win32RegistryService(File file) {
        this.file = file;
    }

    private Properties load() throws ServiceException {
        Properties p = new Properties();
        try {
            if (file.exists()) {
                InputStream in = new FileInputStream(file);
                p.load(in);
                in.close();
            }
            return p;
        } catch (IOException e) {
            throw new ServiceException(5, "Cannot read " + file + ": " + e);
        }
    }

    private void store(Properties p) throws ServiceException {
        try {
            OutputStream out = new FileOutputStream(file);
            p.store(out, "Windows registry of the installer stand-in");
            out.close();
        } catch (IOException e) {
            throw new ServiceException(5, "Cannot write " + file + ": " + e);
        }
    }

    public void setStringValue(int root, String key, String valueName, boolean flag, String value) throws ServiceException {
        Properties p = load();
        p.setProperty(root + ":" + key + "\\" + valueName, value);
        store(p);
    }

    public String getStringValue(int root, String key, String valueName, boolean flag) throws ServiceException {
        String v = load().getProperty(root + ":" + key + "\\" + valueName);
        if (v == null)
            throw new ServiceException(5, "No value " + valueName + " in " + key);
        return v;
    }

    public void deleteValue(int root, String key, String valueName, boolean flag) throws ServiceException {
        Properties p = load();
        p.remove(root + ":" + key + "\\" + valueName);
        store(p);
    }

    public boolean keyExists(int root, String key) throws ServiceException {
        for (Enumeration e = load().propertyNames(); e.hasMoreElements(); )
            if (((String)e.nextElement()).startsWith(root + ":" + key + "\\"))
                return true;
        return false;
    }

    public String[] getKeyValueNames(int root, String key) throws ServiceException {
        Vector v = new Vector();
        String prefix = root + ":" + key + "\\";
        for (Enumeration e = load().propertyNames(); e.hasMoreElements(); ) {
            String name = (String)e.nextElement();
            if (name.startsWith(prefix) && name.indexOf('\\', prefix.length()) < 0)
                v.addElement(name.substring(prefix.length()));
        }
        return (String[])v.toArray(new String[0]);
    }
}
