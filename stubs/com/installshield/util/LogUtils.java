/*
 * Stand-in for InstallShield MultiPlatform's LogUtils (the installer host):
 * the running wizard's log, for code that has no bean at hand.
 */
package com.installshield.util;

import com.installshield.wizard.service.log.LogService;

public class LogUtils {

    private static LogService log;

    public static void setLog(LogService l) {
        log = l;
    }

    public static LogService getLog() {
        return log;
    }
}
