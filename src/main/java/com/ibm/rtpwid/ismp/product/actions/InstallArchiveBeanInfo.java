package com.ibm.rtpwid.ismp.product.actions;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This is the BeanInfo class for the InstallArchive bean.
 * It defines the design-time behavior and properties of the bean.
 */
public class InstallArchiveBeanInfo extends SimpleBeanInfo {

    private static Class beanClass = 
            (InstallArchiveBeanInfo.installArchiveClass == null) ? (InstallArchiveBeanInfo.installArchiveClass = classForName("com.ibm.rtpwid.ismp.product.actions.InstallArchive")) : 
                                            InstallArchiveBeanInfo.installArchiveClass;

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
	    bd.setValue( "details", "Installs files from a compressed zip, jar, or StufIt archive file at runtime." );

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

    public InstallArchiveBeanInfo() { 
    try {
        propertyDescriptor = new PropertyDescriptor[6];
        

        propertyDescriptor[0] = new PropertyDescriptor("archiveFile", 
                beanClass);
                propertyDescriptor[0].setDisplayName("Archive File");
        propertyDescriptor[0].setPropertyEditorClass( 
        (fileNameEditorClass == null) ? (fileNameEditorClass = classForName("com.installshield.beans.editors.FileNameEditor")) : 
        fileNameEditorClass );

        propertyDescriptor[1] = new PropertyDescriptor("index", 
                beanClass);
                propertyDescriptor[1].setDisplayName("Index");
        propertyDescriptor[1].setHidden(true);


        propertyDescriptor[2] = new PropertyDescriptor("files", 
                beanClass);
                propertyDescriptor[2].setDisplayName("Files");
        propertyDescriptor[2].setHidden(true);




        propertyDescriptor[3] = new PropertyDescriptor("directories", 
                beanClass);
                propertyDescriptor[3].setDisplayName("Directories");
        propertyDescriptor[3].setHidden(true);


        propertyDescriptor[4] = new PropertyDescriptor("fileSize", 
                beanClass);
                propertyDescriptor[4].setDisplayName("File Size");
        propertyDescriptor[4].setHidden(true);




        propertyDescriptor[5] = new PropertyDescriptor("totalNumberOfFiles", 
                beanClass);
                propertyDescriptor[5].setDisplayName("Total Number of Files");
        propertyDescriptor[5].setHidden(true);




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

 

static Class installArchiveClass;


static Class fileNameEditorClass;

} //End of InstallArchiveBeanInfo class
