/*
 * Stand-in for the InstallShield MultiPlatform builder's BeanInfoAggregate:
 * the BeanInfo of one class, linked to that of its superclass.
 */
package com.installshield.beans;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BeanInfoAggregate extends SimpleBeanInfo {
	private BeanInfo info;
	private BeanInfo parent;

	public BeanInfoAggregate( BeanInfo info, BeanInfo parent ) {
		this.info = info;
		this.parent = parent;
	}

	public BeanDescriptor getBeanDescriptor() {
		return( info.getBeanDescriptor() );
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return( info.getPropertyDescriptors() );
	}

	public BeanInfo getParentBeanInfo() {
		return( parent );
	}
}
