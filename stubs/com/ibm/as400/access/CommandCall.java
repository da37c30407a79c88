/*
 * Stand-in for IBM Toolbox for Java's CommandCall: runs a CL command on an
 * IBM i system. No system can be reached from here: the stand-in logs the
 * command to standard error and reports it as not run.
 */
package com.ibm.as400.access;

public class CommandCall {

    private AS400 system;

    public CommandCall(AS400 system) {
        this.system = system;
    }

    /* True when the command completed; never here. */
    public boolean run(String command) {
        System.err.println("CommandCall on " + (system == null ? null : system.getSystemName()) + " (no connection): " + command);
        return false;
    }
}
