/*
 * Stand-in for the InstallShield MultiPlatform builder's BeanEditorException:
 * an edit of a bean failed.
 */
package com.installshield.beans;

public class BeanEditorException extends Exception {
	public BeanEditorException( String message ) {
		super( message );
	}
}
