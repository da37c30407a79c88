package com.ibm.rtpwid.ismp.product.actions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This is the BeanInfo class for the LogText bean.
 * It defines the design-time behavior and properties of the bean.
 */
public class LogTextBeanInfo extends SimpleBeanInfo {

    private static Class beanClass = 
            (LogTextBeanInfo.logTextClass == null) ? (LogTextBeanInfo.logTextClass = classForName("com.ibm.rtpwid.ismp.product.actions.LogText")) : 
                                           LogTextBeanInfo.logTextClass;

    private BeanDescriptor bd = null;
    private PropertyDescriptor[] propertyDescriptor = null;

    /**
     * This method returns the BeanDescriptor for the bean. 
     */
    public BeanDescriptor getBeanDescriptor() {
	if ( bd == null ) {
	    bd = super.getBeanDescriptor();
	    if ( bd == null ) {
		bd = new BeanDescriptor( beanClass );
	    }

	    // Set the details for the bean at design time.
	    bd.setValue( "details", "Write text to the log at install time." );

	    // Specify where in the InstallShield Java Edition node hierarchy
	    // the bean should appear.
	    bd.setValue("categories", "'/IBM Custom Beans/Product/Actions'");
	}

	return bd;
    }

    /**
     * This method returns an array of PropertyDescriptor objects. These objects represent
     * the property information for the design-time editor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	return propertyDescriptor;
    }

    public LogTextBeanInfo() { 
    try {
        propertyDescriptor = new PropertyDescriptor[1];
        

        propertyDescriptor[0] = new PropertyDescriptor("logText", 
                beanClass);
                propertyDescriptor[0].setDisplayName("Log Text");




    } catch (IntrospectionException e) {
	System.err.println("Introspection Exception : "+e.getMessage());
	e.printStackTrace();
    }
}

    /**********  
     * Return the named class or throw a NoClassDefFoundError
     */
    static Class classForName(String className)
    {
        try{
            return Class.forName(className);
        }catch (ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

 

static Class logTextClass;

} //End of LogTextBeanInfo class
