/*
 * Supplies JavaBeans metadata for the RemoveComponent bean: a bean descriptor with "details" and
 * "categories" attributes, plus two property descriptors with display names. The described class
 * is loaded by name once, when this class initializes. The constructor builds the property
 * descriptors, and getPropertyDescriptors only hands that array back.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RemoveComponentBeanInfo extends SimpleBeanInfo 
{

	// Cached class of the described bean
	static Class removeComponentClass;
    /**
     * Loads the bean class by name unless the shared cached field is already set; either way the
     * cache and beanClass end up holding the same Class.
     */
    private static Class beanClass = (removeComponentClass == null) ? (removeComponentClass = classForName("com.ibm.rtpwid.ismp.wizard.actions.RemoveComponent")) : removeComponentClass;
   	private BeanDescriptor bd = null;

	private PropertyDescriptor[] pd = null;



	/**
	 * Builds the descriptor on the first call and returns the same object afterwards;
	 * SimpleBeanInfo's default returns null, so the fallback constructs one from beanClass.
	 */
	public java.beans.BeanDescriptor getBeanDescriptor() {
		if (bd == null) {
			bd = super.getBeanDescriptor();
			if (bd == null) {
				bd = new java.beans.BeanDescriptor(beanClass);
			}
			bd.setValue("details", "Removes SoftwareObjects that are associated with a given UID from the system's registry");
			bd.setValue("categories", "'/IBM Custom Beans/Wizard/Actions'");
		}
		return bd;
	}

	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return pd;
	}	

	
	public RemoveComponentBeanInfo() {
		try 
		{
			int i = 0;
			// The array is allocated before any descriptor is created, so a failure leaves it with
			// null slots rather than null itself.
			pd = new PropertyDescriptor[2];

			// i++ stores at the current slot, so pd[i-1] is the descriptor just stored; the
			// constructor throws IntrospectionException if the bean lacks matching accessors.
			pd[i++] = new PropertyDescriptor("targetUID", beanClass);
			pd[i-1].setDisplayName("Target UID");
			pd[i++] = new PropertyDescriptor("productBeanId", beanClass);
			pd[i-1].setDisplayName("Product Root Bean Id");					
		}

		catch (IntrospectionException ex)
		{
			System.err.println("Introspection Exception : "+ex.getMessage());
			ex.printStackTrace();
		}
	} 
	
	
	/**
	 * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
	 * used in a static field initializer.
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
