/*
 * Describes LogTextWA to JavaBeans introspection: a single property, logText, shown as "Log Text",
 * and a bean descriptor carrying details and categories values. The descriptor is built on first
 * request and then cached.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
* Bean info for LogTextWA, which writes the logText property to the log at install-time.
*/

public class LogTextWABeanInfo extends SimpleBeanInfo {
    private static Class beanClass = LogTextWA.class;
    private BeanDescriptor bd = null;
    private PropertyDescriptor[] propertyDescriptor = null;

    public LogTextWABeanInfo() {
        try {
          propertyDescriptor = new PropertyDescriptor[1];
          // Resolves getLogText and setLogText on LogTextWA by the JavaBeans naming pattern.
          propertyDescriptor[0] = new PropertyDescriptor("logText", beanClass);
          propertyDescriptor[0].setDisplayName("Log Text");
        
        } catch (IntrospectionException e) {
            System.err.println("Introspection Exception : " + e.getMessage());
            e.printStackTrace();
        }
    } // end LogTextWA bean info definitions
    
    public BeanDescriptor getBeanDescriptor() {
        // Built once and cached in bd; SimpleBeanInfo returns null here, so a new descriptor for
        // LogTextWA is created, and the same instance is returned on every later call.
        if (bd == null) {
            bd = super.getBeanDescriptor();
            if (bd == null) {
                bd = new BeanDescriptor(beanClass);
            }

            bd.setValue("details", "Write text to the log at install time.");
    
            bd.setValue("categories", "'/IBM Custom Beans/Wizard/Actions'");
        }
        return bd;
    } // end getBeanDescriptor method
    
    public PropertyDescriptor[] getPropertyDescriptors() {
        return propertyDescriptor;
    } // end getPropertyDescriptors method
} // end LogTextWABeanInfo class
