/*
 * Stand-in for the remoteCapable marker of IBM's OS/400 extension of
 * InstallShield MultiPlatform: a product action that may run against a
 * remote OS/400 system.
 */
package com.ibm.wizard.platform.as400;

public interface remoteCapable {
}
