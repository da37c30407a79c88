/*
 * Stand-in for the InstallShield MultiPlatform builder's
 * NoSuchExtendedPropertiesException: no extended properties are registered
 * under a key for a bean class.
 */
package com.installshield.beans;

public class NoSuchExtendedPropertiesException extends BeanEditorException {
	public NoSuchExtendedPropertiesException( Object key ) {
		super( "no extended properties " + key );
	}
}
