package com.ibm.rtpwid.ismp.wizard.conditions;

import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class AlreadyInstalledCondition extends WizardBeanCondition
{
	/**
	 * Empty by default, and build cancels while it stays empty, so every use must set it.
	 */
	private String beanId = "";

	// When an alreadyInstalled condition
	// is true, only consider this condition to be true
	// when the Id has already been installed on this system.
	public boolean evaluateTrueCondition()
	{
		boolean alreadyInstalled = false;
		int instancecount = 0;
		try
		{

			WizardServices wizardsvcs = getWizardBean().getWizard().getServices();

                        // Support a LDV or Property Bean for more intuitive usage.
                        String id = wizardsvcs.resolveString(beanId);

			// Get Service to work with Software Objects
			RegistryService regService = (RegistryService) wizardsvcs.getService("registryService");

                        // Put together the query to the registryService.
                        String uid = wizardsvcs.resolveString("$P(" + id + ".key.UID)");

			logEvent(this, "dbg", "Checking existence of UID: " + uid);

			// The registry Service returns an array of softwareobjects, our evaluation is based on the count.
			SoftwareObject[] softObj = regService.getSoftwareObjects(uid);
			
			instancecount = softObj.length;

			// One or more matching software objects counts as installed; several instances give
			// the same result as one.
			alreadyInstalled = (instancecount > 0);
		}
		catch (ServiceException se)
		{
			logEvent(this, "err", "Can not use RegistryService: " + se.toString() ) ;
			MessageTrace.traceException(se);
			// A registry failure makes the condition false, so an unreachable registry reads as
			// not installed, and the debug line below is skipped.
			return false;
		}

		logEvent(this, "dbg", beanId + " installed: " + alreadyInstalled);

		return alreadyInstalled;
	}

	public String defaultName()
	{
		return "Already Installed Condition";
	}

	public String describe()
	{
		// This is how the wizard displays this condition.
		// If we are looking for "alreadyInstalled" == true,
		// this string will read:
		//
		// "beanId must already be installed."
		//
		// "not " is added when the evaluate flag is 2 (not alreadyInstalled).
		String msg = beanId + " must ";
		
		// Evaluate flag 2 is the negated test, so the text gains "not ".
		if ( getEvaluate() == 2 )
		{
			msg += "not ";
		}
		
		msg += "already be installed.";
		
		return msg;
	}

	public void build(WizardBuilderSupport support)
	{
		// does the beanId exist
		if ( beanId.equals("") )
		{
			support.logEvent(this, "err", "Bean ID must be specified");
			support.setBuildCanceled(true);
		}

		// Declaring the service as required is what lets getService("registryService") in
		// evaluateTrueCondition find it.
		support.putRequiredService("registryService");
	}

	public String getBeanId()
	{
		return beanId;
	}

	public void setBeanId(String string)
	{
		beanId = string;
	}
}
