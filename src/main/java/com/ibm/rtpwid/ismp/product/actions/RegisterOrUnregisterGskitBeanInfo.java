/*
 * Describes the RegisterOrUnregisterGskit bean to JavaBeans introspection. A static initializer
 * loads the bean class once, and the constructor builds the eight property descriptors against
 * that class. getBeanDescriptor adds the details and category attributes lazily, on its first
 * call. The builder reads both through the standard BeanInfo getters.
 */
package com.ibm.rtpwid.ismp.product.actions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RegisterOrUnregisterGskitBeanInfo extends SimpleBeanInfo
{
	/**
	 * Static fields initialize in declaration order, so the cache field below is still null when
	 * this runs. The class is therefore loaded here and stored in both fields.
	 */
	private static Class beanClass = (RegisterOrUnregisterGskitBeanInfo.registerOrUnregisterGskitClassCache == null)? (RegisterOrUnregisterGskitBeanInfo.registerOrUnregisterGskitClassCache = classForName("com.ibm.rtpwid.ismp.product.actions.RegisterOrUnregisterGskit")) : RegisterOrUnregisterGskitBeanInfo.registerOrUnregisterGskitClassCache;
	private BeanDescriptor bd = null;
	private PropertyDescriptor[] propertyDescriptor = null;

	static Class registerOrUnregisterGskitClassCache;
	public BeanDescriptor getBeanDescriptor()
	{
		if(bd == null)
		{
			bd = super.getBeanDescriptor();
			if(bd == null)
			{
				// SimpleBeanInfo returns null here, so this branch builds the descriptor; later
				// calls return the cached one.
				bd = new BeanDescriptor(beanClass);
			}
			bd.setValue("details", "Product Action which will either launch GSKit installer or unregister from GSKit");
			bd.setValue("categories", "'/IBM Custom Beans/Product/Actions'");

		}
		return bd;
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return propertyDescriptor;
	}

	public RegisterOrUnregisterGskitBeanInfo()
	{
		try
		{
			// Each name needs matching accessors on the bean class, or PropertyDescriptor throws.
			// The catch below only prints the error, and the constructor returns with slots from
			// the failing index onward still null.
			propertyDescriptor = new PropertyDescriptor[8];

			propertyDescriptor[0] = new PropertyDescriptor("gskitVersion", beanClass);
			propertyDescriptor[1] = new PropertyDescriptor("productName", beanClass);
			propertyDescriptor[2] = new PropertyDescriptor("installCommand", beanClass);
			propertyDescriptor[3] = new PropertyDescriptor("installArguments", beanClass);
			propertyDescriptor[4] = new PropertyDescriptor("executeDirectory", beanClass);
			propertyDescriptor[5] = new PropertyDescriptor("stdoutDestination", beanClass);
			propertyDescriptor[6] = new PropertyDescriptor("stderrDestination", beanClass);
			propertyDescriptor[7] = new PropertyDescriptor("returnValue", beanClass);
			// Hides returnValue, so tools that honor the hidden flag offer only the other seven
			// properties for editing.
			propertyDescriptor[7].setHidden(true);
		}
		catch(IntrospectionException e)
		{
			System.err.println("Introspection Exception : " + e.getMessage());
			e.printStackTrace();
		}
	}
    /**
     * Rethrows a missing class as an Error, because the static field initializer that calls this
     * cannot throw a checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
