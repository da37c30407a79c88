/*
 * Describes the ExecActionFromDirectory bean for introspection. The class is loaded once into a
 * static field, and the constructor registers eleven property descriptors against it.
 * getBeanDescriptor builds the bean descriptor with its details and category attributes on first
 * use and caches it. None of these properties is hidden or given a display name, unlike in the
 * other descriptor classes.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ExecActionFromDirectoryBeanInfo extends SimpleBeanInfo
{
	/**
	 * The cache field below has not been assigned when this runs, so the conditional takes its
	 * first branch and loads the class through classForName.
	 */
	private static Class beanClass = (ExecActionFromDirectoryBeanInfo.execActionFromDirectoryClassCache == null)? (ExecActionFromDirectoryBeanInfo.execActionFromDirectoryClassCache = classForName("com.ibm.rtpwid.ismp.wizard.actions.ExecActionFromDirectory")) : ExecActionFromDirectoryBeanInfo.execActionFromDirectoryClassCache;
	private BeanDescriptor bd = null;
	private PropertyDescriptor[] propertyDescriptor = null;

	static Class execActionFromDirectoryClassCache;
	public BeanDescriptor getBeanDescriptor()
	{
		if(bd == null)
		{
			// SimpleBeanInfo returns null here, so the next branch creates the descriptor; later
			// calls return the cached one.
			bd = super.getBeanDescriptor();
			if(bd == null)
			{
				bd = new BeanDescriptor(beanClass);
			}
			bd.setValue("details", "Wizard Action which will invoke an external command from the installer");
			bd.setValue("categories", "'/IBM Custom Beans/Wizard/Actions'");

		}
		return bd;
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return propertyDescriptor;
	}

	public ExecActionFromDirectoryBeanInfo()
	{
		try
		{
			// Array order sets the order of the returned descriptors. Each name needs matching
			// accessors on the bean class, or PropertyDescriptor throws and the remaining entries
			// stay null.
			propertyDescriptor = new PropertyDescriptor[11];

			propertyDescriptor[0] = new PropertyDescriptor("command", beanClass);
			propertyDescriptor[1] = new PropertyDescriptor("arguments", beanClass);
			propertyDescriptor[2] = new PropertyDescriptor("oneLineCommand", beanClass);
			propertyDescriptor[3] = new PropertyDescriptor("bundleExecutable", beanClass);
			propertyDescriptor[4] = new PropertyDescriptor("executeDirectory", beanClass);
			propertyDescriptor[5] = new PropertyDescriptor("stdoutDestination", beanClass);
			propertyDescriptor[6] = new PropertyDescriptor("stderrDestination", beanClass);
			propertyDescriptor[7] = new PropertyDescriptor("waitForCompletion", beanClass);
			propertyDescriptor[8] = new PropertyDescriptor("returnValue", beanClass);
			propertyDescriptor[9] = new PropertyDescriptor("runtime", beanClass);
			propertyDescriptor[10] = new PropertyDescriptor("description", beanClass);
		}
		catch(IntrospectionException e)
		{
			System.err.println("Introspection Exception : " + e.getMessage());
			e.printStackTrace();
		}
	}
    /**
     * Wraps the checked exception in an Error, which the static initializer is allowed to throw.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
