/*
 * Stand-in for InstallShield MultiPlatform's ServiceException (the installer
 * host): a service could not be had or could not do its work.
 */
package com.installshield.wizard.service;

public class ServiceException extends Exception {

    public ServiceException(int code, String message) {
        super(message);
    }
}
