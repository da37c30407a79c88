/*
 * Stand-in for the InstallShield MultiPlatform builder's
 * ExtendedPropertiesManager: which extended properties (a key, a display
 * name and the class of the extended properties bean) each bean class may
 * have. They apply to the registered class and its subclasses.
 */
package com.installshield.beans;

import java.util.Enumeration;
import java.util.Vector;

public class ExtendedPropertiesManager {
	private Vector entries = new Vector();

	public void register( Class beanClass, Object key, String displayName, Class type ) {
		entries.addElement( new Object[] { beanClass, key, displayName, type } );
	}

	public Enumeration keys( Class beanClass ) {
		Vector keys = new Vector();
		for ( int i = 0; i < entries.size(); i++ ) {
			Object[] entry = (Object[])entries.elementAt( i );
			if ( ((Class)entry[0]).isAssignableFrom( beanClass ) ) {
				keys.addElement( entry[1] );
			}
		}
		return( keys.elements() );
	}

	public String getExtendedPropertiesDisplayName( Class beanClass, Object key ) throws NoSuchExtendedPropertiesException {
		return( (String)getEntry( beanClass, key )[2] );
	}

	public Class getExtendedPropertiesType( Class beanClass, Object key ) throws NoSuchExtendedPropertiesException {
		return( (Class)getEntry( beanClass, key )[3] );
	}

	private Object[] getEntry( Class beanClass, Object key ) throws NoSuchExtendedPropertiesException {
		for ( int i = 0; i < entries.size(); i++ ) {
			Object[] entry = (Object[])entries.elementAt( i );
			if ( ((Class)entry[0]).isAssignableFrom( beanClass ) && entry[1].equals( key ) ) {
				return( entry );
			}
		}
		throw( new NoSuchExtendedPropertiesException( key ) );
	}
}
