/*
 * Writes one string value into the product's Windows uninstall registry entry, which Add/Remove
 * Programs reads. execute gets the product's SoftwareObjectKey from the product bean tree and
 * builds the entry's key path from its UID. It then resolves the configured value and stores it
 * under the configured name through the Win32 registry service. build declares both services the
 * action looks up. A ServiceException is only logged, so the wizard carries on without the value
 * written.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

public class SetWinUninstallPropertyValues extends WizardAction
{
	private String uninstallPropertyName = "";
	private String uninstallPropertyValue = "";
	private String[] productReferencesID = new String[0];
	
	public void execute(WizardBeanEvent event) 
	{
		try 
		{
			ProductService service = null;
			Win32RegistryService regserv = null;
			String key = "";	
			String propertyValue = "";
			service = (ProductService)getService("productService");
			// Reads the "key" property of the root product bean; its UID names the uninstall
			// subkey.
			SoftwareObjectKey sok = (SoftwareObjectKey)service.getProductBeanProperty("/product.xml",null,"key"); 
			String id = sok.getUID();
			// The Java escapes yield single backslashes, e.g. UID abc gives
			// SOFTWARE\Microsoft\Windows\CurrentVersion\Uninstall\abc.
			key = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+id;
			logEvent(this,"dbg","Updating uninstall registry entry key: "+key);
		
			regserv = (Win32RegistryService)getService("win32RegistryService");
			// Resolved at run time, so the configured value may refer to wizard variables set
			// earlier in the install.
			propertyValue = resolveString(uninstallPropertyValue);
			logEvent(this,"msg1","Updating property "+uninstallPropertyName+" with value "+propertyValue);			
			// Root key 4 is HKEY_LOCAL_MACHINE
			regserv.setStringValue(4, key,uninstallPropertyName, false, propertyValue);
		}
	
		catch (ServiceException se) 
		{
			// Only ServiceException is caught here; any other exception leaves execute.
			logEvent(this,"err","Could not instantiate Service: "+se.toString());
		}
	}

	/**
	 * Both services looked up by name in execute must be declared here.
	 */
	public void build(WizardBuilderSupport support)
	{
	  	support.putRequiredService("win32RegistryService");
	  	support.putRequiredService("productService");
	}	
	
	
	public void setUninstallPropertyName(String propertyName)
	{
		uninstallPropertyName = propertyName;
	}
	
	public String getUninstallPropertyName()
	{
		return uninstallPropertyName;
	}

	public void setUninstallPropertyValue(String propertyValue)
	{
		uninstallPropertyValue = propertyValue;
	}
	
	public String getUninstallPropertyValue()
	{
		return uninstallPropertyValue;
	}
	
	
}
