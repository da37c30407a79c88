package com.ibm.rtpwid.ismp.product.actions;

import com.ibm.wizard.platform.as400.remoteCapable;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;

/**
 * Writes a text message in the log at install time.
 */
public class LogText extends ProductAction implements remoteCapable{

    /** Identifies the text that will be written to the log.               */
    private String logText = "";

    /**
     * A 'set' method for the 'logText' property.
     * @param _logText  Value to set property to.
     */
    public void setLogText (String _logText) {
	logText = _logText;
    }

    /**
     * A 'get' method for the 'logText' property.
     * @return Value of the property.
     */
    public String getLogText () {
	return logText;
    }

    /**
     *  Constructor
     */
    public LogText(){}


    /**
     * Delegates to the default build
     * @param support ProductBuilderSupport
     */
    public void build (ProductBuilderSupport support){super.build( support ); }


    /**
     * Writes the text.
     * @param  support ProductActionSupport provided by InstallShield
     */
    public void install (ProductActionSupport support) throws ProductException {
        try{
            logText = resolveString (logText);


            logEvent (this, "dbg", logText);
        }catch (Exception e){
                logEvent( this, "err", e.getMessage());
        }
    }

    /**
     * Do nothing on uninstall
     * @param support ProductActionSupport
     */
    public void uninstall (ProductActionSupport support) throws ProductException {}

}   //End of LogText class
