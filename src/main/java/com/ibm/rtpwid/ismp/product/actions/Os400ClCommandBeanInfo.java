/*
 * Supplies JavaBeans metadata for the Os400ClCommand action class, so a bean-aware tool can show
 * its name, category and four editable properties. The constructor fills a four-slot
 * PropertyDescriptor array indexed by the PROP_ constants, and getPropertyDescriptors hands back
 * that same array. The runtime property gets a list of labelled integer choices and an editor
 * class looked up by name. Both class lookups go through loadClass, which turns a missing class
 * into NoClassDefFoundError.
 */
package com.ibm.rtpwid.ismp.product.actions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class Os400ClCommandBeanInfo extends SimpleBeanInfo 
{

    /**
     * Holds the target class once it is loaded, so the initializer of beanClass does not look it
     * up again.
     */
    static Class beanClassCache;

	/**
	 * Runs during class initialization, so if Os400ClCommand cannot be found the
	 * NoClassDefFoundError from loadClass makes this BeanInfo class itself fail to initialize.
	 */
	private static Class beanClass = beanClassCache == null ?
        (beanClassCache = loadClass ("com.ibm.rtpwid.ismp.product.actions.Os400ClCommand"))
     : beanClassCache;
    
    private BeanDescriptor bd = null;
    private PropertyDescriptor[] propertyDescriptor = null;

    public BeanDescriptor getBeanDescriptor() 
    {
        // Built lazily and once per instance; later calls return the same descriptor with its
        // values already set.
        if (bd == null)
        {
          // SimpleBeanInfo returns null here by default, so in practice the fallback below creates
          // the descriptor for beanClass.
          bd = super.getBeanDescriptor();
            if (bd == null)
            {
              bd = new BeanDescriptor(beanClass);
            }
            bd.setValue("details", "Executes an OS/400 CL Command.");
            bd.setValue("categories", "'/IBM Custom Beans/Product/Actions'");
        }
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
            // Returns the constructor's array itself; if an IntrospectionException stopped the
            // constructor, the slots after the failing one are still null.
            return propertyDescriptor;
    }

    /**
     * Static cache, so the enumeration editor class is loaded at most once across all instances.
     */
    static Class enumerationEditorClassCache;

    public Os400ClCommandBeanInfo() 
    {
           try {
                // The size 4 must match the four PROP_ indices 0 to 3; a new property needs both a
                // new index and a larger array.
                propertyDescriptor = new PropertyDescriptor[4];

		propertyDescriptor[PROP_commandText] = new PropertyDescriptor (
                   "commandText",beanClass );
		propertyDescriptor[PROP_commandText]
                                           .setDisplayName("Command Text");

                propertyDescriptor[PROP_runtime] = new PropertyDescriptor (
                   "runtime",beanClass);
		propertyDescriptor[PROP_runtime].setDisplayName("Runtime");
                // Entries come in threes (display label, Integer value stored in runtime, empty
                // string), so "Install Time" maps to Os400ClCommand.INSTALLTIME.
                propertyDescriptor[PROP_runtime].setValue("enumerationValues",
                    new Object[] {
			"Install Time", new Integer(Os400ClCommand.INSTALLTIME), "",
			"Uninstall Time", new Integer(Os400ClCommand.UNINSTALLTIME), "",
			"Install and Uninstall Time", new Integer(Os400ClCommand.INSTALLANDUNINSTALLTIME), "",
			"Replace Time",   new Integer(Os400ClCommand.REPLACETIME), "",
			"Replace and Install Time", new Integer(Os400ClCommand.INSTALLANDREPLACETIME), "",
			"Replace and Uninstall Time", new Integer(Os400ClCommand.UNINSTALLANDREPLACETIME), "",
			"Replace Install and Uninstall Time", new Integer(Os400ClCommand.INSTALLUNINSTALLANDREPLACETIME), ""
                    });
                propertyDescriptor[PROP_runtime].setPropertyEditorClass(
			enumerationEditorClassCache == null 
                        ? (enumerationEditorClassCache = 	
	loadClass ("com.installshield.beans.editors.EnumerationPropertyEditor"))
                              : enumerationEditorClassCache); 

                propertyDescriptor[PROP_timeToRunTenths] = new PropertyDescriptor (
                   "timeToRunTenths",beanClass);
		propertyDescriptor[PROP_timeToRunTenths]
                                          .setDisplayName("Time To Install (tenths)");
                propertyDescriptor[PROP_installStatusText] = new PropertyDescriptor (
                   "installStatusText",beanClass);
		propertyDescriptor[PROP_installStatusText]
                                          .setDisplayName("Install Status Text");
           }
           catch (IntrospectionException e) {
             // Errors are only printed; the instance is still created and keeps whatever
             // descriptors were filled before the failure.
             System.err.println("Introspection Exception : "+e.getMessage());
             e.printStackTrace();
           }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so callers need no try block but a
     * missing class is not recoverable here.
     */
    static Class loadClass (String className) 
    { 
          try {
            return Class.forName (className);
          } 
          catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
          }
    }

// Property identifiers
  private static final int PROP_commandText = 0;
  /**
   * Each index picks a fixed slot in propertyDescriptor; the values must stay distinct and below
   * the array length.
   */
  private static final int PROP_runtime = 1;
  private static final int PROP_timeToRunTenths = 2;
  private static final int PROP_installStatusText = 3;

}
