/*
 * Wizard action that schedules one file for deletion when the program exits. execute resolves the
 * fileName property, skips missing paths, rejects anything that is not a file, and hands the path
 * to the system utility service. build checks the property and declares both services the action
 * uses.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

public class DeleteFileOnExit extends WizardAction
{

    private String fileName = "";

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        fileName = value;
    }

    public void execute(final WizardBeanEvent event) {
	String name = resolveString(fileName);
	try {
	    final FileService fileservice = (FileService)getService(FileService.NAME);
	    final SystemUtilService sserv = DGYUtil.getSystemUtilService();
	    // A missing path produces only a debug message, not an error, and nothing is scheduled.
	    if (!fileservice.fileExists(name)) {
		logEvent(this,
			 "dbg",
			 "File " + name + " does"
			 + " not exist");
		return;
	    }
	    if(fileservice.isFile(name))
		sserv.deleteFileOnExit(name);
	    else
		logEvent(this, "err",
			 "Unable to delete " + name
			 + " since it is not a file");
	} catch (Exception e) {
	    // Any failure is logged and traced instead of propagated, so execute returns normally.
	    logEvent(this, "err", e.getMessage());
	    MessageTrace.traceException(e);
	}
    }

    public void build(WizardBuilderSupport support) {
	super.build(support);
	// An empty name is reported but does not stop the build.
	if (fileName.equals(""))
	    logEvent(this, "err",
		     "File property must be specified");
	support.putRequiredService(FileService.NAME);
	support.putRequiredService(SystemUtilService.NAME);
    }
}
