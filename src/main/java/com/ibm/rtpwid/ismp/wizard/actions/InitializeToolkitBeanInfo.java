/*
 * Supplies JavaBeans metadata for InitializeToolkit so that a bean-aware builder can show it. The
 * bean descriptor, with its details text and category path, is built on first request and then
 * reused. The five property descriptors are built once in the constructor, and two of them are
 * hidden.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class InitializeToolkitBeanInfo extends SimpleBeanInfo {
    private static Class beanClass = InitializeToolkit.class;
    private BeanDescriptor bd = null;
    private PropertyDescriptor[] propertyDescriptor = null;
    
    public BeanDescriptor getBeanDescriptor() {
        // The descriptor is built once and cached. SimpleBeanInfo returns null here, so the
        // fallback creates one from beanClass.
        if (bd == null) {
            bd = super.getBeanDescriptor();
            
            if (bd == null) {
                bd = new BeanDescriptor(beanClass);
            }
            
            bd.setValue("details", "Initialize the toolkit for use in a project.  This class takes care of setting initial references to ISMP services in the toolkit and should be placed at the beginning of the install wizard.");
            bd.setValue("categories", "'/IBM Custom Beans/Wizard/Actions'");            
        }
        
        return bd;
    } // end getBeanDescriptor method
    
    public PropertyDescriptor[] getPropertyDescriptors() {        
        // Every call returns the same array. If the constructor failed, the entries from the
        // failing index onward stay null.
        return propertyDescriptor;
    } // end getPropertyDescriptors method
    
    public InitializeToolkitBeanInfo() {
        try {
            propertyDescriptor = new PropertyDescriptor[5];
            // Each name must match getter and setter methods on InitializeToolkit, or the
            // constructor throws IntrospectionException.
            propertyDescriptor[0] = new PropertyDescriptor("buildidFile",
                beanClass);
            propertyDescriptor[0].setDisplayName("Build ID File");
            propertyDescriptor[1] = new PropertyDescriptor("buildDate",
                beanClass);
            propertyDescriptor[1].setDisplayName("Build Date");  
            propertyDescriptor[2] = new PropertyDescriptor("logText",
                beanClass);
            propertyDescriptor[2].setDisplayName("Log Text");  
            propertyDescriptor[3] = new PropertyDescriptor("installProperties",
                beanClass);
            propertyDescriptor[3].setDisplayName("installProperties");  
            // Hidden properties stay on the bean but are not shown in property sheets.
            propertyDescriptor[3].setHidden(true) ;  
            propertyDescriptor[4] = new PropertyDescriptor("accessibilityMode",
                beanClass);
            propertyDescriptor[4].setDisplayName("accessibilityMode");  
            propertyDescriptor[4].setHidden(true) ;             
        } catch (IntrospectionException e) {
            // The exception is only logged, so the object is still created, with a partly filled
            // array.
            System.err.println("Introspection Exception : " + e.getMessage());
            e.printStackTrace();
        }
    } // end property descriptor assignments
} // end InitializeToolkitBeanInfo class
