/*
 * Stand-in for IBM Toolbox for Java's IFSFileInputStream, which reads a file
 * in the integrated file system of an IBM i system. No system can be reached
 * from here: opening one fails.
 */
package com.ibm.as400.access;

import java.io.IOException;
import java.io.InputStream;

public class IFSFileInputStream extends InputStream {

    public IFSFileInputStream(AS400 system, String name, int shareOption) throws AS400SecurityException, IOException {
        throw new IOException("Cannot reach the IBM i system " + (system == null ? null : system.getSystemName()) + " for " + name);
    }

    public int read() throws IOException {
        return -1;
    }
}
