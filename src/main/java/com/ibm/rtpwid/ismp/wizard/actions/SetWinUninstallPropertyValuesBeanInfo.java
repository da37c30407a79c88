/*
 * Supplies JavaBeans metadata for SetWinUninstallPropertyValues: a lazily built bean descriptor
 * with "details" and "categories" attributes, and property descriptors for the uninstall property
 * name and value. The described class is loaded by name when this class initializes. The
 * constructor fills the descriptor array, which getPropertyDescriptors returns as is.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SetWinUninstallPropertyValuesBeanInfo extends SimpleBeanInfo 
{

	// Cached class of the described bean
	static Class setWinUninstallPropertyValuesClass;
    /**
     * Loads the bean class by name unless the shared cached field is already set, leaving both
     * fields with the same Class.
     */
    private static Class beanClass = (setWinUninstallPropertyValuesClass == null) ? (setWinUninstallPropertyValuesClass = classForName("com.ibm.rtpwid.ismp.wizard.actions.SetWinUninstallPropertyValues")) : setWinUninstallPropertyValuesClass;
   	private BeanDescriptor bd = null;

	private PropertyDescriptor[] pd = null;



	/**
	 * Built once on the first call; SimpleBeanInfo's default returns null, so a new descriptor is
	 * constructed from beanClass.
	 */
	public java.beans.BeanDescriptor getBeanDescriptor() {
		if (bd == null) {
			bd = super.getBeanDescriptor();
			if (bd == null) {
				bd = new java.beans.BeanDescriptor(beanClass);
			}
			bd.setValue("details", "Set the Windows Uninstall property values.  Used by Add/Remove Programs.");
			bd.setValue("categories", "'/IBM Custom Beans/Wizard/Actions'");
		}
		return bd;
	}

	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return pd;
	}	

	
	public SetWinUninstallPropertyValuesBeanInfo() {
		try 
		{
			int i = 0;
			// Allocated before any descriptor is built, so an IntrospectionException leaves null
			// slots in the array that is returned.
			pd = new PropertyDescriptor[2];

			// The post-increment stores at slot i, so pd[i-1] is the descriptor just stored; a
			// missing getter or setter raises IntrospectionException.
			pd[i++] = new PropertyDescriptor("uninstallPropertyName", beanClass);
			pd[i-1].setDisplayName("Uninstall Property Name");
			pd[i++] = new PropertyDescriptor("uninstallPropertyValue", beanClass);
			pd[i-1].setDisplayName("Uninstall Property Value");					
		}

		catch (IntrospectionException ex)
		{
			System.err.println("Introspection Exception : "+ex.getMessage());
			ex.printStackTrace();
		}
	} 
	
	
	/**
	 * Wraps ClassNotFoundException as the unchecked NoClassDefFoundError so a static initializer
	 * can call it.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException notFound)
		{
			throw new NoClassDefFoundError(notFound.getMessage());
		}
	}
}
