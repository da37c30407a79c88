/*
 * Stand-in for WebSphere Application Server's wscp result: whether a wscp
 * command succeeded, its output, and what went wrong.
 */
package com.ibm.ejs.sm.ejscp.wscpcommand;

public class WscpResult {

    private boolean success;
    private String output;
    private String errorInfo;

    WscpResult(boolean success, String output, String errorInfo) {
        this.success = success;
        this.output = output;
        this.errorInfo = errorInfo;
    }

    public boolean success() {
        return success;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String toString() {
        return output;
    }
}
