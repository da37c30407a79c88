/*
 * Stand-in for the contract of InstallShield MultiPlatform's string resolver
 * methods (the installer host): "$name(argument)" in a resolved string is
 * replaced with what the method with that name returns for the argument.
 */
package com.installshield.wizard.service;

public interface StringResolverMethod {

    public String getMethodName();

    /* The argument is already resolved; null leaves the text as it is. */
    public String resolve(String argument);
}
