/*
 * Stand-in for the InstallShield MultiPlatform builder's PropertiesExtendible:
 * a bean that holds extended properties beans by key.
 */
package com.installshield.beans;

import java.util.Hashtable;

public interface PropertiesExtendible {
	public Hashtable getExtendedProperties();
}
