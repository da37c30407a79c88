/*
 * Stand-in for the InstallShield MultiPlatform builder's PropertyFilter:
 * picks the properties a properties view shows, and tells it when they change.
 */
package com.installshield.beans;

import java.beans.PropertyDescriptor;

import javax.swing.event.ChangeListener;

public interface PropertyFilter {
	public PropertyDescriptor[] getPropertyDescriptors();
	public void addChangeListener( ChangeListener listener );
}
