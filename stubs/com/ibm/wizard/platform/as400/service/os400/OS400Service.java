/*
 * Stand-in for the OS/400 service of IBM's OS/400 extension of InstallShield
 * MultiPlatform: hands out the AS400 system the installer runs against.
 */
package com.ibm.wizard.platform.as400.service.os400;

import com.ibm.as400.access.AS400;

public interface OS400Service {

    public static final String NAME = "os400Service";

    public AS400 getAS400();
}
