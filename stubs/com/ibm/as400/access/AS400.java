/*
 * Stand-in for IBM Toolbox for Java's AS400 (an IBM i system). No IBM i
 * system can be reached from here, so this system never connects.
 */
package com.ibm.as400.access;

public class AS400 {

    private String systemName;
    private String userId;

    public AS400() {
    }

    public AS400(String systemName, String userId, String password) {
        this.systemName = systemName;
        this.userId = userId;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isConnected() {
        return false;
    }
}
