/*
 * Stand-in for InstallShield MultiPlatform's LogService (the installer host):
 * takes the events that the installer's beans log.
 */
package com.installshield.wizard.service.log;

public interface LogService {

    public static final String NAME = "logService";

    public static final String DBG = "dbg";
    public static final String ERROR = "err";

    public void logEvent(Object source, String type, Object message);
}
