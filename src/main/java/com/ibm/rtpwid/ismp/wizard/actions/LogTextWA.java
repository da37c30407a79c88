package com.ibm.rtpwid.ismp.wizard.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

/**
* Allows text to be written to the log.
*/
public class LogTextWA extends WizardAction {
    private String logText = "";

    public void setLogText(String _logText) {
    logText = _logText;
} // end setLogText method

    public String getLogText() {
    return this.logText;
} // end getLogText method

    /**
     * Logs the resolved text at debug level; if resolution throws, the exception message is logged
     * as an error instead and the wizard continues.
     */
    public void execute(WizardBeanEvent event) {
    try {
        String text = this.resolveString(logText);

        logEvent(this, "dbg", text);
    } catch (Exception e) {
        logEvent(this, "err", e.getMessage());
    }
    
} // end execute method

    public void build(WizardBuilderSupport support) {
    super.build(support);
         
} // end build method
} // end LogTextWA class
