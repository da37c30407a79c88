/*
 * Stand-in for IBM Toolbox for Java's AS400SecurityException: the IBM i system
 * refused the user.
 */
package com.ibm.as400.access;

public class AS400SecurityException extends Exception {

    public AS400SecurityException(String message) {
        super(message);
    }
}
