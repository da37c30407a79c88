/*
 * Supplies JavaBeans metadata for the DeleteFileOnExit action. It has one property descriptor, for
 * fileName, shown under a display name. It also has a bean descriptor whose details and category
 * attributes are filled in on the first getBeanDescriptor call and then cached per instance.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DeleteFileOnExitBeanInfo extends SimpleBeanInfo
{
	/**
	 * Static fields initialize in textual order, so the cache declared below is still null here.
	 * This line therefore loads the class and stores it in both fields.
	 */
	private static Class beanClass = (DeleteFileOnExitBeanInfo.deleteFileOnExitClassCache == null)? (DeleteFileOnExitBeanInfo.deleteFileOnExitClassCache = classForName("com.ibm.rtpwid.ismp.wizard.actions.DeleteFileOnExit")) : DeleteFileOnExitBeanInfo.deleteFileOnExitClassCache;
	private BeanDescriptor bd = null;
	private PropertyDescriptor[] propertyDescriptor = null;

	static Class deleteFileOnExitClassCache;
	public BeanDescriptor getBeanDescriptor()
	{
		if(bd == null)
		{
			bd = super.getBeanDescriptor();
			if(bd == null)
			{
				// SimpleBeanInfo supplies no descriptor, so one is built for the bean class.
				bd = new BeanDescriptor(beanClass);
			}
			bd.setValue("details", "Wizard Action to delete a specified file upon exit of wizard.");
			bd.setValue("categories", "'/IBM Custom Beans/Wizard/Actions'");

		}
		return bd;
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return propertyDescriptor;
	}

	public DeleteFileOnExitBeanInfo()
	{
		try
		{
			propertyDescriptor = new PropertyDescriptor[1];

			// If fileName lacks matching accessors on the bean class, this throws and the single
			// slot stays null, because the catch only prints the error.
			propertyDescriptor[0] = new PropertyDescriptor("fileName", beanClass);
			propertyDescriptor[0].setDisplayName("File Name");
		}
		catch(IntrospectionException e)
		{
			System.err.println("Introspection Exception : " + e.getMessage());
			e.printStackTrace();
		}
	}
    /**
     * Turns ClassNotFoundException into an Error, so the field initializer can call it without a
     * checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
