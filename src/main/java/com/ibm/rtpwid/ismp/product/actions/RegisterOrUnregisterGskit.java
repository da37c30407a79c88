/*
 * Runs a configured GSKit command line at install and replace time, and on Windows first removes
 * this product's registration from older GSKit versions. At uninstall it reads the uninstaller
 * path from the configured version's Uninstall key and runs it with the product name as the only
 * argument. install, replace and uninstall each create a fresh ExecuteActionFromDirectory in
 * execActionFromDir before doing anything else, and unregisterFromPreviousGskit uses that field
 * without creating it. Command lines are put together by resolveCommandLine, and registry access
 * goes through the win32RegistryService that build declares as required.
 */
package com.ibm.rtpwid.ismp.product.actions;

import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.ExecuteActionFromDirectory;
import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.io.File;

/**
 * 
 * Custom action for IBM GSKit on Windows.  Before running the install command, it checks the Registry
 * under "SOFTWARE\\IBM\\GSK"+ GSKit Version number+"\\CurrentVersion\\REGAPPS" for each GSKit version
 * from 5 up to the configured one and, where this product is registered as a value, runs that
 * version's uninstaller for it.  On uninstall it unregisters the product from the configured version.
 */

public class RegisterOrUnregisterGskit extends ProductAction {
    /**
     * Parsed with new Integer in unregisterFromPreviousGskit, so a non-numeric value raises
     * NumberFormatException, which the ServiceException handlers in install and replace do not
     * catch.
     */
    private String  gskitVersion;
    private String  productName;
    /**
     * Uninstall overwrites this with the uninstaller path read from the registry.
     */
    private String              installCommand;
    /**
     * Uninstall reuses this array for the product name, replacing it when its length is not
     * exactly one.
     */
    private String[]            installArguments;
    private String            executeDirectory;
    private String            stdoutDestination;
    private String            stderrDestination;
    private transient int               returnValue;
    /**
     * Replaced with a new instance at the start of install, replace and uninstall, so each run
     * configures a fresh executor.
     */
    private ExecuteActionFromDirectory execActionFromDir; 
	/**
	 * Set from the service lookup in unregisterFromPreviousGskit and uninstall, not at
	 * construction.
	 */
	private Win32RegistryService w32reg;

  /**
   * With the default version "5", the cleanup loop checks only the GSK5 keys.
   */
  public RegisterOrUnregisterGskit() {
    setGskitVersion("5");
    setProductName("");
    setInstallCommand("");
    installArguments = new String[0];
    setExecuteDirectory("");
    setStdoutDestination("");
    setStderrDestination("");
    setReturnValue(0);
  }

  public String  getGskitVersion() {
    return gskitVersion;
  }

  public void  setGskitVersion(String version) {
    this.gskitVersion = version;
  }
  
  public String  getProductName() {
    return productName;
  }

  public void  setProductName(String name) {
    this.productName = name;
  }
  public String[]             getInstallArguments() {
    return installArguments;
  }

  public void setInstallArguments(String[] values) {
    installArguments = values;
  }

  public String           getInstallCommand() {
    return installCommand;
  }

  public void            setInstallCommand(String value) {
    installCommand = value;
  }

  public String            getExecuteDirectory()
  {
    return executeDirectory;
  }

  public void            setExecuteDirectory(String value)
  {
    executeDirectory = value;
  }

  public int        getReturnValue() {
    return returnValue;
  }
    
  public void            setReturnValue(int value) {
    returnValue = value;
  }   

  public String          getStderrDestination() {
    return stderrDestination;
  }
    
  public void            setStderrDestination(String value) {
    stderrDestination = value;
  } 

  public String          getStdoutDestination() {
    return stdoutDestination;
  }
    
  public void            setStdoutDestination(String value) {
    stdoutDestination = value;
  } 

    /**
     * Resolves the command and each argument, then joins the non-empty results with single spaces.
     * For example, command "uninst.exe" with arguments {"", "MyProd"} gives "uninst.exe MyProd"
     * (with the command shortened on Windows). Returns null after logging if a ServiceException
     * occurs, and callers pass that null straight to setCommand.
     */
    protected String resolveCommandLine(String command, String[] arguments) {
    	try {
    		// Slot 0 holds the command and the arguments shift up by one, which is why the loop
    		// below reads arguments[i - 1].
    		String[] allArgs = new String[arguments.length + 1];

    		allArgs[0] = resolveString(command);

		    // On Windows the resolved command path is swapped for the short path from the Win32
		    // service.
		    if (DGYUtil.getOSTag().equals("WIN")) {
       			allArgs[0] = DGYUtil.getWin32Service().getShortPath(allArgs[0]);
	    	}

    		for(int i = 1; i < allArgs.length; i++) {
    			allArgs[i] = resolveString(arguments[i - 1]);
    		}
    		String commandLine = ""; 
    		for (int i = 0; i < allArgs.length; i++) {
    			// Empty pieces are skipped so that blank arguments do not leave double spaces; the
    			// final trim removes the trailing separator.
    			if (allArgs[i].length() > 0) {
    				commandLine += allArgs[i].toString() + " ";
    			}
    		}
    		commandLine = commandLine.trim();
    		logEvent(this, "dbg" , "Command: " +commandLine);
    		return commandLine;
    	}
    	catch( ServiceException se) {
    		logEvent(this, "err", resolveString("Error resolving command arguments"));
    		logEvent(this, "err", se);
    	}

    	return null;
    }

    
    /**
     * Unregisters this product from GSKit versions 5 up to the current one by running
     * the uninstaller of each version it is registered with.
     * 
     * @throws ServiceException
     */
    private void unregisterFromPreviousGskit() throws ServiceException {
		// Reset for each match before the registry value is read into it.
		String command = new String(); // gets set to the registry value 'UninstallExe'
		// One slot, reused for every version that matches, always holding the product name.
		String[] arguments = new String[1]; // gets set to the value passed in by the ProductName

		// Get the basic versioning down
		Integer currentGskitVersion = new Integer(this.getGskitVersion());
		
    	// A null service makes the method return before the loop, so nothing is unregistered and
    	// no exception is raised.
    	w32reg = (Win32RegistryService) getService("win32RegistryService");
    	if(w32reg == null) {
			logEvent(this, "dbg", "URegFG: Window Services did not get passed");
    		return; // we might be on a non-Windows
    	}

    	// loop back to check if previous GSKit version had this product registered
    	for (int i = 5; i <= currentGskitVersion.intValue(); i++) {	
    		// Versions run from 5 up to gskitVersion inclusive: "7" checks GSK5, GSK6 and GSK7,
    		// and any value below 5 checks none.
    		Integer previousGskitVersion = new Integer(i);
			String key = "SOFTWARE\\IBM\\GSK" + previousGskitVersion.toString();
			String regAppsKey = key + "\\CurrentVersion\\REGAPPS";
    		if (w32reg.keyExists(4, regAppsKey)) {
    			// The REGAPPS value names are the registered products; a match on productName is
    			// case-insensitive.
    			String[] regAppsArray = w32reg.getKeyValueNames(4,regAppsKey); 
				for (int j = 0 ; j < regAppsArray.length; j++) {
					if (regAppsArray[j].equalsIgnoreCase(productName)){
						logEvent(this, "dbg", productName + "is registered to GSKit Version" 
								+ previousGskitVersion.toString());
						
						arguments[0] = this.getProductName();
						
			    		command = new String();
	    				String uninstallKey = key + "\\CurrentVersion\\Uninstall";
	    				String regAPPSKey = key + "\\CurrentVersion\\REGAPPS";
			    		// Without an Uninstall key, nothing is run and only the product's REGAPPS
			    		// value is deleted, which removes the registration.
			    		if (!w32reg.keyExists(4, uninstallKey)) {
			    			// The Uninstall keys are missing so just zap the regapps entry
			    			logEvent(this, "dbg", "Uninstall: Uninstall key missing. Zapping REGAPPS entry: " + getProductName()); 
			    			w32reg.deleteValue(4, regAPPSKey, getProductName(), false); 
			    		} else {
			    			// Uninstall key does exist so...
			        		if (w32reg.keyExists(4, uninstallKey)) {
			    				// Check if the uninstaller exists
			    				String uninstallFileName = w32reg.getStringValue(4, uninstallKey, "UninstallExe", false); 
			    				// If the uninstaller file recorded under UninstallExe is not on
			    				// disk, the REGAPPS value is deleted instead of running it.
			    				File uninstallFile = new File(uninstallFileName);
			    				if (!uninstallFile.exists()) {
			    					logEvent(this, "dbg", "Uninstall: " + uninstallFileName + " is missing.  Zapping REGAPPS entry: " + getProductName()); 
				    				w32reg.deleteValue(4, regAPPSKey, getProductName(), false); 
			    				} else {
									// Reads UninstallExe again and uses it as the command, with
									// the product name as its single argument.
									command = w32reg.getStringValue(4, uninstallKey, "UninstallExe", false); 
									logEvent(this, "dbg" , "command: " + command);
									logEvent(this, "dbg" , "arguments: " + arguments[0]);
									logEvent(this, "dbg", "About to uninstall from previous version: GSKit"+ previousGskitVersion.toString());
									try {
								    	// Cleared so the uninstaller does not run in a directory
								    	// left over from an earlier configuration of the executor.
								    	execActionFromDir.setExecuteDirectory("");
									    execActionFromDir.setCommand(resolveCommandLine(command,arguments));
									    execActionFromDir.setStderrDestination(resolveString(stderrDestination));
									    execActionFromDir.setStdoutDestination(resolveString(stdoutDestination));
									    // Waiting makes the versions' uninstallers run one after
									    // another rather than overlapping.
									    execActionFromDir.setWaitForCompletion(true);
									    execActionFromDir.executeProcess();
									} catch (Exception exception) {
									    // A failed uninstaller is only logged; the loop goes on to
									    // the remaining versions and the caller's install
									    // continues.
									    logEvent(this, "err", resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, ExecAction.error.badCommandExection)"));
									    logEvent(this, "err", exception);
									}
			    				}
			    			}
			    		}
					}
				}
    		}
    	}
    } 

    
    public void install(ProductActionSupport support)  throws ProductException
    {
	// Must be created before unregisterFromPreviousGskit, which uses this field without creating
	// one.
	execActionFromDir = new ExecuteActionFromDirectory();
	// Cleanup is attempted only when os.name starts with "Windows"; elsewhere install goes
	// straight to the command.
	if(System.getProperty("os.name").startsWith("Windows")){
	    try {
		unregisterFromPreviousGskit();
	    }  catch( ServiceException se) {
	    	// Registry errors during cleanup are logged and traced, and the install command still
	    	// runs.
	    	logEvent(this, "err", "execute: Service exception product key not found or error removing previous GSKit" +se);
	    	MessageTrace.traceException(se);
	    }
	}
	logEvent(this, "dbg", "Install: Installing GSKit"+this.getGskitVersion()+": "+installCommand);
	try {
	    // Unlike the cleanup runs, the install command uses the resolved executeDirectory.
	    execActionFromDir.setExecuteDirectory(resolveString(executeDirectory));
	    execActionFromDir.setCommand(resolveCommandLine(installCommand,installArguments));
	    execActionFromDir.setStderrDestination(resolveString(stderrDestination));
	    execActionFromDir.setStdoutDestination(resolveString(stdoutDestination));
	    execActionFromDir.setWaitForCompletion(true);
	    execActionFromDir.executeProcess();
	} catch (Exception exception) {
	    logEvent(this, "err", resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, ExecAction.error.badCommandExection)"));
	    logEvent(this, "err", exception);
	    // A failure of the main command, unlike a failed cleanup uninstaller, fails the action
	    // with ProductException 601.
	    throw new ProductException(601, "err", exception);
	}
    }


  public void replace(ProductAction oldAction,ProductActionSupport support) throws ProductException 
  {

  // Created first for the same reason as in install, since the cleanup below uses it.
  execActionFromDir = new ExecuteActionFromDirectory();
  logEvent(this, "dbg", "Replace: Upgrading to GSKit"+this.getGskitVersion()+": "+installCommand);

  if(System.getProperty("os.name").startsWith("Windows")){
		try {
			unregisterFromPreviousGskit();
		} catch( ServiceException se) {
			logEvent(this, "err", "execute: Service exceptionproduct key not found " +se);
			MessageTrace.traceException(se);
		} 
  }
  logEvent(this, "dbg", "Replace: Upgrading to GSKit"+this.getGskitVersion()+": "+installCommand);
  // Runs the same command as install; oldAction is not consulted.
  try {
      execActionFromDir.setExecuteDirectory(resolveString(executeDirectory));
      execActionFromDir.setCommand(resolveCommandLine(installCommand,installArguments));
      execActionFromDir.setStderrDestination(resolveString(stderrDestination));
      execActionFromDir.setStdoutDestination(resolveString(stdoutDestination));
      execActionFromDir.setWaitForCompletion(true);
      execActionFromDir.executeProcess();
  } catch (Exception exception) {
      logEvent(this, "err", resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, ExecAction.error.badCommandExection)"));
      logEvent(this, "err", exception);
      throw new ProductException(601, "err", exception);
  }

  } 
  
  public void uninstall(ProductActionSupport support) throws ProductException 
  {
	  // Created even when not on Windows, although only the Windows branch uses it.
	  execActionFromDir = new ExecuteActionFromDirectory();
	  logEvent(this, "dbg", "Uninstall: Unregistering from GSKit"+this.getGskitVersion());
	   
	    // Check if OS is windows - if we are not on windows, we are done
	    if(System.getProperty("os.name").startsWith("Windows")){  
	    	try {
	    		w32reg = (Win32RegistryService) getService("win32RegistryService");
			   	// Only the configured version's keys are used here, not the whole range from 5
			   	// that install checks.
			   	String uninstallKey = "SOFTWARE\\IBM\\GSK" + this.getGskitVersion() + "\\CurrentVersion\\Uninstall";
			   	String regAPPSKey =   "SOFTWARE\\IBM\\GSK" + this.getGskitVersion() + "\\CurrentVersion\\REGAPPS";

				// Check if the uninstall information exists
				if (!w32reg.keyExists(4, uninstallKey)) {
					// The Uninstall keys are missing so just zap the regapps entry
					logEvent(this, "dbg", "Uninstall: Uninstall key missing. Zapping REGAPPS entry: " + getProductName()); 
					// As in the cleanup loop, a missing Uninstall key leads only to deleting the
					// product's REGAPPS value.
					w32reg.deleteValue(4, regAPPSKey, getProductName(), false); 
				} else 
				if (w32reg.keyExists(4, uninstallKey)) {
					// Check if the uninstaller exists
					String uninstallFileName = w32reg.getStringValue(4, uninstallKey, "UninstallExe", false); 
					File uninstallFile = new File(uninstallFileName);
					// If the uninstaller file is missing, only the REGAPPS value is removed.
					if (!uninstallFile.exists()) {
						logEvent(this, "dbg", "Uninstall: " + uninstallFileName + " is missing.  Zapping REGAPPS entry: " + getProductName()); 
						w32reg.deleteValue(4, regAPPSKey, getProductName(), false); 
					} else {
						// Any array whose length is not exactly one is replaced, so configured
						// arguments are dropped and a single-entry array has its entry
						// overwritten.
						if (installArguments.length != 1) {
							logEvent(this, "dbg" , "installArguments was empty");
							installArguments = new String[1]; // add space for product Name argument
						}
						installArguments[0] = this.getProductName(); // the product name is the one argument
						// Stored in the installCommand field, so after uninstall that property
						// holds the uninstaller path.
						setInstallCommand(w32reg.getStringValue (4, uninstallKey, "UninstallExe", false));
						// gets the path to the uninstaller from the registry to inject it into the method  
						logEvent(this, "dbg", "Uninstall: Uninstall command is: " + installCommand);
						try {
							// Empty execute directory, as for the cleanup uninstallers.
							execActionFromDir.setExecuteDirectory("");
							execActionFromDir.setCommand(resolveCommandLine(installCommand,installArguments));
							execActionFromDir.setStderrDestination(resolveString(stderrDestination));
							execActionFromDir.setStdoutDestination(resolveString(stdoutDestination));
							execActionFromDir.setWaitForCompletion(true);
							execActionFromDir.executeProcess();
						} catch (Exception exception) {
							logEvent(this, "err", resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, ExecAction.error.badCommandExection)"));
							// Failures are logged only; uninstall does not throw here.
							logEvent(this, "err", exception);
						}
					}
				} 
			} catch( ServiceException se) {
				// A ServiceException from the registry is logged and traced, and uninstall then
				// ends normally.
				logEvent(this, "err", "execute: Service exceptionproduct key not found " +se);
				MessageTrace.traceException(se);
			} 
	    } else {
			// Non-Windows systems need no unregister step, so only a message is logged.
			logEvent(this, "msg1", "No unregister necessary.  Unregister only happens on Windows");
	    }
	}
    /**
     * Asks the builder to include win32RegistryService, the name under which the registry code
     * fetches the service at run time. A failure is only logged and the build goes on.
     */
    public void build(ProductBuilderSupport support) {    
		try{
			support.putRequiredService("win32RegistryService");
        }catch(Exception ex){
			support.logEvent(this, "err", "Unable to build " + getClass().getName() );
		}
	}
}
