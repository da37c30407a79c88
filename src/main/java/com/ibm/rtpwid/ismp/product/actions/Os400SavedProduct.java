/*
 * Restores a licensed program from a save file at install time and deletes it at uninstall time.
 * It builds QSYS/RSTLICPGM or QSYS/DLTLICPGM command text from the bean properties and runs it
 * through Os400CmdCall on the system obtained from the "os400Service". Install replaces each
 * string property with its resolved form through the setters, and uninstall uses the fields as
 * they stand without resolving them itself. Replace simply reinstalls. A failure to get the system
 * or to run a command is logged, traced and rethrown as ProductException 601.
 */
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

public class Os400SavedProduct extends ProductAction implements remoteCapable {

    //variable requiring getters/setter
    private String savfName = "QxxxSAV";
    /**
     * Library part of the SAVF(lib/name) parameter; savfName supplies the name part.
     */
    private String savfLib = "QGPL";
    /**
     * Passed as LICPGM(...) to both the restore and the delete command.
     */
    private String productID = "57xxxxx";
    /**
     * Used as OPTION(...); uninstall turns *BASE into *ALL before deleting.
     */
    private String option = "*BASE";
    /**
     * Used as RSTOBJ(...); its value also decides whether LNG(...) is added, in different ways for
     * install and uninstall.
     */
    private String rstobj = "*ALL";
    private String rstLang = "*PRIMARY";
    /**
     * Appended after a single space at the end of the restore command; when empty, the command
     * just ends with a trailing space.
     */
    private String moreRestoreParms = "";
    /**
     * When false, uninstall returns at once without contacting the system.
     */
    private boolean deleteOnUninstall = true;
    private String moreDeleteParms = "";
    private int timeToRunTenths = 1;
    /**
     * Resolved and shown as the operation's status detail at the start of install.
     */
    private String installStatusText = "";

    public void setSavfName(String _savfName) {
        savfName = _savfName;
    }

    public String getSavfName() {
        return savfName;
    }

    public void setSavfLib(String _savfLib) {
        savfLib = _savfLib;
    }

    public String getSavfLib() {
        return savfLib;
    }

    public void setProductID(String _productID) {
        productID = _productID;
    }

    public String getProductID() {
        return productID;
    }

    public void setOption(String _option) {
        option = _option;
    }

    public String getOption() {
        return option;
    }

    public void setRstobj(String _rstobj) {
        rstobj = _rstobj;
    }

    public String getRstobj() {
        return rstobj;
    }

    public void setRstLang(String _language) {
        rstLang = _language;
    }

    public String getRstLang() {
        return rstLang;
    }

    public void setMoreRestoreParms(String _moreRestoreParms) {
        moreRestoreParms = _moreRestoreParms;
    }

    public String getMoreRestoreParms() {
        return moreRestoreParms;
    }

    public void setDeleteOnUninstall(boolean _deleteOnUninstall) {
        deleteOnUninstall = _deleteOnUninstall;
    }

    public boolean getDeleteOnUninstall() {
        return deleteOnUninstall;
    }

    public boolean isDeleteOnUninstall() {
        return deleteOnUninstall;
    }

    public void setMoreDeleteParms(String _moreDeleteParms) {
        moreDeleteParms = _moreDeleteParms;
    }

    public String getMoreDeleteParms() {
        return moreDeleteParms;
    }

    public void setTimeToRunTenths(int _timeToRunTenths) {
        timeToRunTenths = _timeToRunTenths;
    }

    public int getTimeToRunTenths() {
        return timeToRunTenths;
    }

    public void setInstallStatusText(String _installStatusText) {
        installStatusText = _installStatusText;
    }

    public String getInstallStatusText() {
        return installStatusText;
    }
    //end getter/setter

    public void install(ProductActionSupport support) throws ProductException {
        // Set before the system lookup, so the status text is shown even when the lookup fails.
        support.getOperationState().setStatusDetail(
            resolveString(installStatusText));

        AS400 as400; // used for all calls
        // Any exception here, including a failed cast of the service to OS400Service, ends install
        // with ProductException 601.
        try {
            // Get the AS400 system
            OS400Service os = (OS400Service) 
            getServices().getService("os400Service");
            as400 = os.getAS400();
        }
        catch (Exception e) {
            logEvent(this, "err", "Exception: "+e.getMessage());
            MessageTrace.traceException(e);
            throw new ProductException(601, "err", e);
        } 
        // Resolved values are written back into the fields, so later reads on this object,
        // including uninstall, see the resolved text rather than the raw property.
        setSavfName(resolveString(savfName));
        setSavfLib(resolveString(savfLib));
        setProductID(resolveString(productID));
        setOption(resolveString(option));
        setRstobj(resolveString(rstobj));
        setRstLang(resolveString(rstLang));
        setMoreRestoreParms(resolveString(moreRestoreParms));
        setMoreDeleteParms(resolveString(moreDeleteParms));

        // With the defaults this builds "QSYS/RSTLICPGM LICPGM(57xxxxx) DEV(*SAVF)
        // SAVF(QGPL/QxxxSAV) OPTION(*BASE) RSTOBJ(*ALL)" before the optional parts are added.
        String cmdText = "QSYS/RSTLICPGM LICPGM("+productID+") "+
        "DEV(*SAVF) SAVF("+savfLib+"/"+savfName+") "+
        "OPTION("+option+") RSTOBJ("+rstobj+")";
        // LNG is added for every RSTOBJ value except *PGM, compared case-insensitively, so the
        // default *ALL adds " LNG(*PRIMARY)".
        if (!rstobj.equalsIgnoreCase("*PGM")) {
            cmdText += " LNG("+rstLang+")";
        }    
        cmdText+= " "+moreRestoreParms;

        try {
            // A new CommandCall is wrapped for each run on the system fetched above.
            Os400CmdCall aCmd = new Os400CmdCall(new CommandCall(as400));
            aCmd.runCmd(cmdText);
        }
        catch (Exception e) {
            logEvent(this, "err", "Exception: "+e.getMessage());
            MessageTrace.traceException(e);
            throw new ProductException(601, "err", e);
        }
    }

    public void replace(ProductAction oldAction, 
    ProductActionSupport support) throws ProductException {
        // The old action is ignored; a replace repeats the full restore with the current
        // properties.
        install(support);
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
        // Checked before the service lookup, so a disabled delete needs no system connection at
        // all.
        if (!deleteOnUninstall) {
            return; // do nothing
        }

        AS400 as400; // used for all calls
        try {
            // Get the AS400 system
            OS400Service os = (OS400Service) 
            getServices().getService("os400Service");
            as400 = os.getAS400();
        }
        catch (Exception e) {
            logEvent(this, "err", "Exception: "+e.getMessage());
            MessageTrace.traceException(e);
            throw new ProductException(601, "err", e);
        } 

        // Case-sensitive, unlike the rstobj checks. The change is stored in the field, so
        // OPTION(*BASE) becomes OPTION(*ALL) in this and every later call on this object.
        if (option.equals("*BASE")) {
            setOption("*ALL");
        }
        String cmdText = "QSYS/DLTLICPGM LICPGM("+productID+") "+
        "OPTION("+option+")";
        // LNG is added only when RSTOBJ was *LNG and the language is not *PRIMARY. For example,
        // *LNG with 2924 adds " LNG(2924)", while *ALL adds nothing.
        if (rstobj.equalsIgnoreCase("*LNG") && !rstLang.equalsIgnoreCase("*PRIMARY")) {
            cmdText+= " LNG("+rstLang+")";
        }    
        // As in install, an empty moreDeleteParms leaves a trailing space on the command.
        cmdText+= " "+moreDeleteParms;

        try {
            Os400CmdCall aCmd = new Os400CmdCall(new CommandCall(as400));
            aCmd.runCmd(cmdText);
        }
        catch (Exception e) {
            logEvent(this, "err", "Exception: "+e.getMessage());
            MessageTrace.traceException(e);
            throw new ProductException(601, "err", e);
        }
    }

    /**
     * No build-time work or required services are declared for this action.
     */
    public void build(ProductBuilderSupport support) {
    }
}
