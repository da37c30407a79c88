/*
 * Stand-in for InstallShield MultiPlatform's StringResolverMethodDef (the
 * installer host): names a class, a StringResolverMethod, that the wizard's
 * string resolution is to use. The stand-in has no use for the number.
 */
package com.installshield.wizard.service;

public class StringResolverMethodDef {

    private String className;

    public StringResolverMethodDef(String className, int flags) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
