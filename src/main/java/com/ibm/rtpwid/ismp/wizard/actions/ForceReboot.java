/*
 * Wizard action that marks a reboot as required through the system utility service, which build
 * declares as required. Failures are logged and traced, not thrown.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.system.SystemUtilService;

public class ForceReboot extends WizardAction
{
	
    public void execute(final WizardBeanEvent event) 
    {
		try 
		{
			SystemUtilService systemUtilService = (SystemUtilService) getService(SystemUtilService.NAME);
			// This only sets the flag; no reboot happens here.
			systemUtilService.setRebootRequired(true);
		}
		catch (Exception e) 
		{
	    	logEvent(this, "err", e.getMessage());
	    	MessageTrace.traceException(e);
		}
    }
    
    public void build(WizardBuilderSupport support) 
    {
		super.build(support);
		support.putRequiredService(SystemUtilService.NAME);
    }
}
