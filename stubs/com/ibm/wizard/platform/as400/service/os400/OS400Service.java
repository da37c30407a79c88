/*
 * Stand-in for the OS/400 service of IBM's OS/400 extension of InstallShield
 * MultiPlatform: hands out the AS400 system the installer runs against, here
 * the local one (new AS400()), which the AS400 stand-in never reaches.
 */
package com.ibm.wizard.platform.as400.service.os400;

import com.ibm.as400.access.AS400;

public class OS400Service {

    public static final String NAME = "os400Service";

    private AS400 system = new AS400();

    public AS400 getAS400() {
        return system;
    }
}
