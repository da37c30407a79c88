package com.ibm.rtpwid.ismp.product.actions;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CommandCall;
import com.ibm.rtpwid.os400.Os400CmdCall;
import com.ibm.rtpwid.util.MessageTrace;
import com.ibm.wizard.platform.as400.remoteCapable;
import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;

/**
 * Runs CL commands on OS400.
 */
public class Os400ClCommand
    extends ProductAction implements remoteCapable{
    /** Text of the CL command to be run.     */
    private String commandText = "";

    /**
    * A 'set' method for the 'commandText' property.
    * The command is a ProductAction which runs CL
    * commands on OS400.
    * The only command specific input parameter is
    * The text of the command, which should be the
    * entire text. E.g. "CRTLIB LIB(MYLIB)".
    * @param  _commandText    text String.
    */
    public void setCommandText(String _commandText){
        commandText = _commandText;
    }

    /**
     * A 'get' method for the 'commandText' property.
     * @return Value of the property.
     */
    public String getCommandText(){return this.commandText;}


    /**             How long the command is expected to take to run,
     *              in tenths of a second. The default is 1.
     */
    private int timeToRunTenths = 1;

    /**
    * A 'set' method for the 'timeToRunTenths' property.
    * @param  _timeToRunTenths   tenths of a second.
    */
    public void setTimeToRunTenths(int _timeToRunTenths){
        timeToRunTenths = _timeToRunTenths;
    }

    /**
     * A 'get' method for the 'timeToRunTenths' property.
     * @return Value of the property.
     */
    public int getTimeToRunTenths(){return timeToRunTenths;}

    /** Identifies the text that will be displayed in
     *  the status display, while the bean is working.            */
     private String installStatusText = "";

    /**
    * A 'set' method for the 'installStatusText' property.
    * This text is displayed in the status window, while
    * the bean is working.
    * @param  _installStatusText    text String.
    */
    public void setInstallStatusText(String _installStatusText){
        installStatusText = _installStatusText;
    }

    /**
     * A 'get' method for the 'installStatusText' property.
     * @return Value of the property.
     */
    public String getInstallStatusText(){
        return installStatusText;
    }

    /**
     *  runtime (the bits shown are those of runtime + 1)
     *                0 -              Run at install time
     *                ...000000001
     *                1 -              Run at uninstall time
     *                ...000000010
     *                2 -              Run at install or uninstall time
     *                ...000000011
     *                3 -              Run at replace time
     *                ...000000100
     *                4 -              Run at install or replace time
     *                ...000000101
     *                5 -              Run at uninstall or replace time time
     *                ...000000110
     *                6 -              Run at install, uninstall or replace time
     *                ...000000111
     */
     private int runtime = 0;

     /**
      * Allowed runtime values. Adding 1 gives the phase bits: 1 for install, 2 for uninstall, 4
      * for replace.
      */
     public final static int INSTALLTIME             =    0;
     public final static int UNINSTALLTIME           =    1;
     public final static int INSTALLANDUNINSTALLTIME =    2;
     public final static int REPLACETIME             =    3;
     public final static int INSTALLANDREPLACETIME   =    4;
     public final static int UNINSTALLANDREPLACETIME =    5;
     public final static int INSTALLUNINSTALLANDREPLACETIME =    6;

    public int getRuntime() {
        return runtime;
    }     
    
    /**
     * The value is not range-checked. For example, 4 becomes 5 (101), so it runs at install and
     * replace. 7 becomes 8, so no phase bit is set and the command never runs.
     */
    public void setRuntime(int i) {
        runtime = i;
    }     
    
    /**
     * Runs the command at install time, if runtime selects install time.
     */
    public void install(ProductActionSupport support) throws ProductException{

                                    //    When should we run
        if ( (runtime + 1 & 1) != 1){
            // Install is not selected, so return before showing status or contacting the system.
            return;
        }

        support.getOperationState().setStatusDetail ( resolveString( installStatusText ));

        AS400 as400 = null;
        try{
            // A failed connection lookup is logged, traced and rethrown as 601 before any command
            // is built.
            OS400Service os = (OS400Service) getServices().getService("os400Service");
            as400 =  os.getAS400();
        }catch(Exception e) {
            logEvent( this, "err", "Exception: " + e.getMessage());
        MessageTrace.traceException(e);
            throw new ProductException( 601, "err", e );
        }

        // The resolved text replaces the property itself. Any later phase resolves the
        // already-resolved text.
        setCommandText(resolveString( commandText) );

        try{
            // Each run wraps a new CommandCall around the AS400 object from os400Service.
            Os400CmdCall aCmd = new  Os400CmdCall( new CommandCall(as400));
            aCmd.runCmd( commandText);
        }catch(Exception e) {
            logEvent( this, "err", "Exception: " + e.getMessage());
        MessageTrace.traceException(e);
            throw new ProductException( 601, "err", e );
        }
    }   //End of install method

    /**
     * Runs the command at replace time, if runtime selects replace time.
     */
    public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException{

                                    //    When should we run
        if ( (runtime + 1 & 4) != 4){
            // Replace is not selected. oldAction is never read.
            return;
        }

        support.getOperationState().setStatusDetail ( resolveString( installStatusText ));

        AS400 as400 = null;
        try{
            OS400Service os = (OS400Service) getServices().getService("os400Service");
            as400 =  os.getAS400();
        }catch(Exception e) {
            logEvent( this, "err", "Exception: " + e.getMessage());
        MessageTrace.traceException(e);
            throw new ProductException( 601, "err", e );
        }

        setCommandText(resolveString( commandText) );

        try{
            Os400CmdCall aCmd = new  Os400CmdCall( new CommandCall(as400));
            aCmd.runCmd( commandText);
        }catch(Exception e) {
            logEvent( this, "err", "Exception: " + e.getMessage());
        MessageTrace.traceException(e);
            throw new ProductException( 601, "err", e );
        }
    }   //End of replace method

    /**
     * Runs the command at uninstall time, if runtime selects uninstall time.
     */
    public void uninstall(ProductActionSupport support) throws ProductException{

                                    //    When should we run
        if ( (runtime + 1 & 2) != 2){
            // Uninstall is not selected. Unlike install and replace, this phase sets no status
            // detail.
            return;
        }

        AS400 as400 = null;
        try{
            OS400Service os = (OS400Service) getServices().getService("os400Service");
            as400 =  os.getAS400();
        }catch(Exception e) {
            logEvent( this, "err", "Exception: " + e.getMessage());
        MessageTrace.traceException(e);
            throw new ProductException( 601, "err", e );
        }

        setCommandText(resolveString( commandText) );

        try{
            Os400CmdCall aCmd = new  Os400CmdCall( new CommandCall(as400));
            aCmd.runCmd( commandText);
        }catch(Exception e) {
            logEvent( this, "err", "Exception: " + e.getMessage());
        MessageTrace.traceException(e);
            throw new ProductException( 601, "err", e );
        }
    }

    /**
     * Nothing is bundled. The command text is resolved and run only at runtime.
     */
    public void build(ProductBuilderSupport support){
    }   //End of build method
}   //End of Os400ClCommand class
