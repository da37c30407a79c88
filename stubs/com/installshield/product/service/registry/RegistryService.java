/*
 * Stand-in for InstallShield MultiPlatform's RegistryService (the installer
 * host): the registry of installed software, kept in a file (vpd.txt in the
 * user's home) so that a later run sees it. One line per software object,
 * its fields separated by tabs: UID, install location, display name, and the
 * UID and install location of the software it belongs to (empty for none).
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class RegistryService {

    public static final String NAME = "registryService";

    private File file;

    public RegistryService(File file) {
        this.file = file;
    }

    private Vector read() throws ServiceException {
        Vector v = new Vector();
        if (!file.exists())
            return v;
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = (line + "\t\t\t\t").split("\t", -1);
                if (f[0].length() > 0)
                    v.addElement(new SoftwareObject(new SoftwareObjectKey(f[0], f[1]), f[2],
                        f[3].length() == 0 ? null : new SoftwareObjectKey(f[3], f[4])));
            }
            in.close();
            return v;
        } catch (IOException e) {
            throw new ServiceException(4, "Cannot read " + file + ": " + e);
        }
    }

    public SoftwareObject getSoftwareObject(String uid, String installLocation) throws ServiceException {
        Vector v = read();
        for (int i = 0; i < v.size(); i++)
            if (((SoftwareObject)v.elementAt(i)).getKey().equals(new SoftwareObjectKey(uid, installLocation)))
                return (SoftwareObject)v.elementAt(i);
        return null;
    }

    public SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException {
        Vector v = read(), found = new Vector();
        for (int i = 0; i < v.size(); i++)
            if (((SoftwareObject)v.elementAt(i)).getKey().getUID().equals(uid))
                found.addElement(v.elementAt(i));
        return (SoftwareObject[])found.toArray(new SoftwareObject[0]);
    }

    /* The keys of the software objects that belong to the given one. */
    public SoftwareObjectKey[] getSoftwareObjectKeysWithParent(SoftwareObjectKey parent) throws ServiceException {
        Vector v = read(), found = new Vector();
        for (int i = 0; i < v.size(); i++)
            if (parent.equals(((SoftwareObject)v.elementAt(i)).getParent()))
                found.addElement(((SoftwareObject)v.elementAt(i)).getKey());
        return (SoftwareObjectKey[])found.toArray(new SoftwareObjectKey[0]);
    }

    /* Registers the software object, in place of one with the same key. */
    public void addSoftwareObject(SoftwareObject o) throws ServiceException {
        write(o.getKey(), o);
    }

    public void removeSoftwareObject(SoftwareObjectKey key) throws ServiceException {
        write(key, null);
    }

    private void write(SoftwareObjectKey key, SoftwareObject added) throws ServiceException {
        Vector v = read();
        if (added != null)
            v.addElement(added);
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            for (int i = 0; i < v.size(); i++) {
                SoftwareObject o = (SoftwareObject)v.elementAt(i);
                if (!o.getKey().equals(key) || o == added)
                    out.println(o.getKey() + "\t" + o.getDisplayName() + "\t" + (o.getParent() == null ? "\t" : o.getParent().toString()));
            }
            out.close();
        } catch (IOException e) {
            throw new ServiceException(4, "Cannot write " + file + ": " + e);
        }
    }
}
