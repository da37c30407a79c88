/*
 * Describes the AlreadyInstalledCondition JavaBean to introspection tools: a lazily built bean
 * descriptor with its details and category text, and one "beanId" property descriptor built when
 * this object is constructed.
 */
package com.ibm.rtpwid.ismp.wizard.conditions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AlreadyInstalledConditionBeanInfo extends SimpleBeanInfo {
	/**
	 * Resolved when this class loads; if the target class is absent, classForName throws
	 * NoClassDefFoundError and the load fails.
	 */
	private static Class beanClass = classForName( "com.ibm.rtpwid.ismp.wizard.conditions.AlreadyInstalledCondition" );
	private BeanDescriptor bd = null;
	private PropertyDescriptor [] propertyDescriptor = null;
	
	public BeanDescriptor getBeanDescriptor()
	{
		// Built once and cached, so later calls return the same descriptor.
		if ( bd == null )
		{
			bd = super.getBeanDescriptor();
			if ( bd == null )
			{
				bd = new BeanDescriptor(beanClass);
			}
			// This is how the condition is going to appear in the wizard bean tree.
			bd.setValue("details", "checks whether the beanid is already installed");
			bd.setValue("categories", "'/IBM Custom Beans/Wizard/Conditions'");
		}
		return bd;
	}
	
  	public PropertyDescriptor[] getPropertyDescriptors()
  	{
    	return propertyDescriptor;
  	}

	public AlreadyInstalledConditionBeanInfo()
	{
		super();
		// This object must be kept in sync with the getters and setters in the class.
  		try
 		{
  			propertyDescriptor = new PropertyDescriptor[1];
			// Needs beanId accessor methods on beanClass; if introspection fails, the array keeps
			// one null entry.
			propertyDescriptor[0] = new PropertyDescriptor("beanId", beanClass);
			propertyDescriptor[0].setDisplayName("bean Id");
		}
		catch (IntrospectionException e)
		{
 			System.err.println("Introspection Exception : " + e.getMessage());
  			e.printStackTrace();
		}
	}

	static Class classForName( String className ) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		// Converts the checked exception to an error so the static field initializer can call this
		// method.
		throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
