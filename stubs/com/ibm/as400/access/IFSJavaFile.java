/*
 * Stand-in for IBM Toolbox for Java's IFSJavaFile, a java.io.File in the
 * integrated file system of an IBM i system. No system can be reached from
 * here: it is a plain File with the given path.
 */
package com.ibm.as400.access;

import java.io.File;

public class IFSJavaFile extends File {

    public IFSJavaFile(AS400 system, String path) {
        super(path);
    }
}
