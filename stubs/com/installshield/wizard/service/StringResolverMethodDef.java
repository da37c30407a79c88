/*
 * Stand-in for InstallShield MultiPlatform's StringResolverMethodDef (the
 * installer host): names a class, a StringResolverMethod, that the wizard's
 * string resolution is to use. The number is kept as given.
 */
package com.installshield.wizard.service;

public class StringResolverMethodDef {

    private String className;
    private int flags;

    public StringResolverMethodDef(String className, int flags) {
        this.className = className;
        this.flags = flags;
    }

    public String getClassName() {
        return className;
    }
}
