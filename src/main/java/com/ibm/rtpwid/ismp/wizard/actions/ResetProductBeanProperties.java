/*
 * Restores a product bean's extended properties on reinstall, using the product.xml copy kept in
 * the uninstaller archive. execute resolves the bean's install location and the uninstaller
 * directory below it, then opens uninstall.dat there as a zip via getZipInputStream. It extracts
 * the product.xml entry to the temp directory and parses it, and each extendedProperty under
 * productTree/product becomes a retained property of the bean. sourceLocation must be set before
 * getZipInputStream runs. Any failure is logged and traced, and execute still returns normally.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.MessageTrace;
import com.ibm.rtpwid.util.XMLUtil;
import com.installshield.product.actions.UninstallerArchive;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResetProductBeanProperties extends WizardAction
{
	/**
	 * Used both in the $P install-location expression and as the bean whose retained properties
	 * get written.
	 */
	private String productBeanId = "";
	String sourceLocation = "";
	String prodInstallLocation = "";
	String targetFileName = "";
	String targetLocation = "";

	public String getProductBeanId()
	{
		return productBeanId;
	}
	
	public void setProductBeanId( String productBeanId)
	{
		this.productBeanId = productBeanId;   
	}
	
	
	public void execute(WizardBeanEvent evt) 
	{
		
		String uninstLocation = "";
		// For an id of "root" this resolves "$P(root.installLocation)".
		prodInstallLocation = resolveString("$P("+productBeanId+".installLocation)");
		targetLocation = resolveString("$D(temp)");
		String filename = "product.xml";
		
		ProductService pserv = DGYUtil.getProductService();
		
		try
		{
			UninstallerArchive uninstArchive  = (UninstallerArchive) pserv.getProductTreeProperty("/product.xml", "uninstallerArchive");
			// When no archive is found, sourceLocation keeps its earlier value, which is empty on
			// a first run, and the zip is looked up there.
			if (uninstArchive==null)
			{
				logEvent(this,"dbg","uninstArchive is null --- oops !!!!!");
			}
			else
			{
				uninstLocation = uninstArchive.getInstallLocation();
				sourceLocation = prodInstallLocation+File.separatorChar+uninstLocation;
			}
			FileService fs = (FileService)getService("fileService");
			ZipInputStream zipIn = getZipInputStream();
		    ZipEntry nextEntry;
			// Position the stream on the archived product.xml entry
			while ((nextEntry = zipIn.getNextEntry()) != null) 
			{
				String filepath = nextEntry.getName();

				// Requires the name to appear after at least one character, so "dir/product.xml"
				// matches but a top-level "product.xml" at index 0 does not.
				if (filepath.lastIndexOf(filename)>0)
				{
					break;
				}

				// Skips the rest of a non-matching entry before the next one is read.
				zipIn.closeEntry();
			}		
			targetFileName = targetLocation+File.separatorChar+filename;
			logEvent(this, "dbg", "Extracting: "+targetFileName );
			
			File f = new File(targetLocation,filename);

			
            byte[] b = new byte[16384];
            int read;
            OutputStream os = new FileOutputStream(new File(targetLocation,filename));
            // If no entry matched, there is no current entry, so read returns -1 at once and an
            // empty file is written.
            while ((read = zipIn.read(b)) != -1) 
            {
                os.write(b, 0, read);
            }
            os.close();
            zipIn.closeEntry();
		 
			
			zipIn.close();

			
			// Reads the extracted copy back and walks productTree, then product, then its
			// extendedProperty children.
			Document doc = XMLUtil.readXmlFromFile(targetFileName);
			Element productTree = XMLUtil.getDOMChildElement(doc,"productTree");
			Element product = XMLUtil.getDOMChildElement(productTree,"product");
			Vector extendedProperties = XMLUtil.getDOMChildElements(product, "extendedProperty");
			for (int i =0; i< extendedProperties.size(); i++)
			{
				Element e = (Element)extendedProperties.elementAt(i);
				String extendedPropName = XMLUtil.getAttrValue(e, "name");
				String extendedPropValue = XMLUtil.getDOMText(e);
				// Elements with no text are stored as an empty string.
				if (extendedPropValue==null)
				{
					extendedPropValue = "";
				}
				pserv.setRetainedProductBeanProperty("/product.xml", productBeanId, extendedPropName,extendedPropValue);
			}
			
			logEvent(this, "dbg", "Restored extended property values for: "+productBeanId);			
			logEvent(this, "dbg", "Removing "+targetFileName);
			// The extracted file is only removed when the JVM exits.
			f.deleteOnExit();
		}
		catch (Exception e )
		{
			logEvent(this,"dbg", "ResetProductBeanProperties: " + e);
			MessageTrace.traceException(e);
		}
		
	}
	
    /**
     * Joins sourceLocation and "uninstall.dat" through the file service and wraps a
     * ServiceException in an IOException.
     */
    private ZipInputStream getZipInputStream() throws IOException 
	{
		URL zipUrl=null;
		try
		{
			FileService fs = (FileService)getService("fileService");
			String compressedFile = fs.createFileName(sourceLocation,resolveString("uninstall.dat"));
			zipUrl = new File(compressedFile).toURL();
		}
		catch (ServiceException se) 
		{
			throw new IOException(se.toString());
		}
        return new ZipInputStream(zipUrl.openStream());
    }
	
}
