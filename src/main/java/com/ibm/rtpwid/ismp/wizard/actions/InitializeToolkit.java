/*
 * Packages the installer's support code when the wizard is built, and sets up shared toolkit state
 * when the install runs. build adds filtered copies of two archives, the string resolvers and a
 * startup DebugCommandLine bean, and declares every service execute asks for. It also stores a
 * build id in buildDate, read from a properties file or set to today's date. execute logs a banner
 * and the build id, then looks up each wizard service and passes it to a static setter in DGYUtil
 * or MessageTrace. It then records the install mode, the OS-specific services and the
 * accessibility mode, and marks the toolkit initialized. The wizard tree it captures is kept in a
 * static field that getActiveWizardTree exposes.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import com.ibm.rtpwid.ismp.util.DebugCommandLine;
import com.ibm.rtpwid.ismp.util.DependencyCheckerStringResolver;
import com.ibm.rtpwid.ismp.util.ShortPathNameStringResolver;
import com.ibm.rtpwid.os400.MsgLog;
import com.ibm.rtpwid.util.DGYFileUtil;
import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.MessageTrace;
import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.archive.ArchiveEntry;
import com.installshield.archive.ArchiveFilter;
import com.installshield.archive.ResourceWriterFactory;
import com.installshield.product.actions.UninstallerJVMResolution;
import com.installshield.product.actions.UninstallerLauncher;
import com.installshield.product.service.desktop.DesktopService;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardTree;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.StringResolverMethodDef;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.jvm.JVMService;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class InitializeToolkit extends WizardAction
{
    static final String copyright = "\n\n(C) Copyright Example Co. 2003.\n\n";

    /**
     * Path of a properties file, passed through resolveString in build; when no file exists at
     * that path, build uses the current date as the build id.
     */
    private String buildidFile = "";
    /**
     * Set during build from the file's "buildid" key or from today's date, and logged by execute
     * as the build version.
     */
    private String buildDate;
    /**
     * Resolved in execute; a value that is non-blank after trimming is framed with asterisks as
     * the log banner, otherwise a plain row of asterisks is logged.
     */
    private String logText;
    /**
     * Static so callers can reach the tree through getActiveWizardTree without an instance; it
     * stays null until execute runs and is overwritten by each later run.
     */
    private static WizardTree wizTree = null;
    /**
     * execute replaces this with a new empty Properties on every run, so a value given through the
     * setter before execute does not survive it.
     */
    private Properties installProperties;
    /**
     * Reset to FALSE at the start of each execute and switched to TRUE only if some command line
     * argument equals "-console", ignoring case.
     */
    private Boolean accessibilityMode;

    /* Filter to remove the beanhelp folder from insttk.jar */
    private ArchiveFilter insttkFilter = new ArchiveFilter()
    {
        // Returning false drops the entry from the packaged archive. The test looks for
        // "/beanhelp/" anywhere in the name, so "x/beanhelp/a.html" is dropped, while a top-level
        // "beanhelp/a.html" has no leading slash and is kept.
        public boolean filter(ArchiveEntry entry, ResourceWriterFactory writerFactory) throws IOException
        {
            // Do not include the beanhelp folder in our ZIP
            String entryName = entry.getName();               
            if (entryName.indexOf("/beanhelp/") >= 0)
            {   
                return false; 
            }
            else
            {
                // include all other files
                return true;
            }     
        } // end of filter method
    }; // end of filter definition

    /* Filter to remove GIFs and unneeded packages from jt400.jar */
    private ArchiveFilter jt400Filter = new ArchiveFilter()
    {
        // Drops GIF images at any depth, plus everything under four package prefixes; the prefixes
        // are matched only at the start of the entry name. For example
        // "com/ibm/as400/util/X.class" is dropped, while "com/ibm/as400/access/X.class" is kept.
        public boolean filter(ArchiveEntry entry, ResourceWriterFactory writerFactory) throws IOException
        {
            String entryName = entry.getName();
            
            if (entryName.endsWith(".gif"))
            {
                return false;
            }
            
            if (entryName.startsWith("utilities/"))
            {
                return false;
            }
            
            if (entryName.startsWith("com/ibm/as400/micro/"))
            {
                return false;
            }
            
            if (entryName.startsWith("com/ibm/as400/util/"))
            {
                return false;
            }
            
            if (entryName.startsWith("com/ibm/as400/vaccess/"))
            {
                return false;
            }
            
            return true;
        }
    };

    public String getBuildidFile()
    {
        return this.buildidFile;
    } // end getBuildidFile method

    public void setBuildidFile(String buildfile)
    {
        this.buildidFile = buildfile;
    } // end setBuildidFile method
    
    public String getBuildDate()    
    {        
        return this.buildDate;    
    } // end getBuildDate method
    
    public void setBuildDate(String builddate) {        
        this.buildDate = builddate;    
    } //end setBuildDate method
    
    public String getLogText()
    {
        return this.logText;
    }
    
    public void setLogText(String logtext) {
        this.logText = logtext;
    }
    
    public Boolean getAccessibilityMode()
    {
        return this.accessibilityMode;
    }
    
    public void setAccessibilityMode(Boolean yesOrNo)
    {
        this.accessibilityMode = yesOrNo;
    }
    
    // Get install properties as a java.util.Properties.
    public Properties getInstallProperties()
    {
        return installProperties;
    }
    
    // Set install properties.
    public void setInstallProperties( Properties installProperties )
    {
        this.installProperties = installProperties;
    }
    
    /**
     * Each service lookup sits in its own try block, so a failed lookup only traces the exception
     * and leaves that one DGYUtil setter uncalled; the later steps still run.
     */
    public void execute(final WizardBeanEvent event)
    {
        // resolveString is called on logText twice; a null result or one that is blank after
        // trimming selects the plain asterisk banner.
        if((this.resolveString(this.logText) != null) && !this.resolveString(this.logText).trim().equals(""))
        {
            logEvent(this,"msg1","********************" + this.resolveString(this.logText) + "********************");
        }
        else
        {
            logEvent(this,"msg1","********************************************************************************************************");
        }
        // buildDate here holds the value that build stored, not one computed during the install.
        logEvent(this,"msg1","Build Version - BuildID=" + buildDate);
        logEvent(this,"msg1","Initializing RtpWid Install Toolkit");
        
        LogService logserv = null;
        try
        {
            // The log service is handed to MessageTrace before any other lookup, so later failures
            // reported through MessageTrace.traceException can reach it; a failure of this lookup
            // itself goes to standard output instead.
            logserv = (LogService)getService("logService");
            MessageTrace.setToolkitLogServices(logserv);
        }
        catch (ServiceException se)
        {
            System.out.println(se.getMessage());
            se.printStackTrace();
        }
        
        SystemUtilService sserv = null;
        
        try
        {
            sserv = (SystemUtilService)getService("systemUtilService");                        
            DGYUtil.setSystemUtilService(sserv);            
        }
        catch (ServiceException se)
        {
            MessageTrace.traceException(se);
        }
                 
        FileService fserv = null;
        
        try
        {
            fserv = (FileService)getService("fileService");          
            DGYUtil.setFileService(fserv);                       
        }
        catch (ServiceException se)
        {
            MessageTrace.traceException(se);
        }
        
        WizardServices wserv = null;
        try
        {
            // getServices takes no service name and declares no ServiceException, so this block
            // catches any Exception.
            wserv = getServices();
            DGYUtil.setWizardService(wserv);
        }
        catch (Exception e)
        {
            MessageTrace.traceException(e);
        }
        
        JVMService jserv = null;
        try
        {
            jserv = (JVMService)getService("jvmService");
            DGYUtil.setJVMService(jserv);
        }
        catch (ServiceException se)
        {
            MessageTrace.traceException(se);
        }
        
        RegistryService rserv = null;
        try
        {
            rserv = (RegistryService)getService("registryService");
            DGYUtil.setRegistryService(rserv);
        }
        catch (ServiceException se)
        {
            MessageTrace.traceException(se);
        }
        
        DesktopService dserv = null;
        try
        {
            dserv = (DesktopService)getService("desktopService");
            DGYUtil.setDesktopService(dserv);
        }
        catch (ServiceException se)
        {
            MessageTrace.traceException(se);
        }
        
        SecurityService secserv = null;
        try
        {
            secserv = (SecurityService)getService("securityService");
            DGYUtil.setSecurityService(secserv);
        }
        catch (ServiceException se)
        {
            MessageTrace.traceException(se);
        }
        
        ProductService pserv = null;
        try
        {
            pserv = (ProductService)getService("productService");
            DGYUtil.setProductService(pserv);
        }
        catch (ServiceException se)
        {
            MessageTrace.traceException(se);
        }
        
        // An AWT UI selects GUI mode and a console UI selects CONSOLE; any other UI, including a
        // null one, fails both instanceof tests and selects SILENT.
        WizardUI ui = getWizard().getUI();
        if (ui instanceof AWTWizardUI)
        {
            DGYUtil.setInstallMode(DGYUtil.GUI);
        }
        else if (ui instanceof ConsoleWizardUI)
        {
            DGYUtil.setInstallMode(DGYUtil.CONSOLE);
        }
        else
        {
            DGYUtil.setInstallMode(DGYUtil.SILENT);
        }
        
        // Only the "WIN" and "OS4" tags trigger extra setup; any other tag skips both branches.
        String sOSTag =  DGYUtil.getTargetOSTag();
        if (sOSTag.equals("WIN"))
        {
            Win32RegistryService regserv = null;
            Win32Service winService = null;
            try
            {
                // Both Windows lookups share one try block, so if the registry service lookup
                // throws, the win32Service lookup is skipped as well.
                regserv = (Win32RegistryService)getService("win32RegistryService");
                DGYUtil.setWin32RegistryService(regserv);
                
                winService = (Win32Service)getService("win32Service");
                DGYUtil.setWin32Service(winService);
            }
            catch (ServiceException se)
            {
                MessageTrace.traceException(se);
            }
        }
        else if (sOSTag.equals("OS4"))
        {
            // The OS/400 flag is set before the lookup, so isOs400 reports true later even if
            // fetching os400Service fails.
            DGYUtil.setOs400(true);
            OS400Service oserv = null;
            try
            {
                oserv = (OS400Service)getService("os400Service");
                DGYUtil.setOS400Service(oserv);
                
                // Disable the uninstaller launcher and its JVM resolution on OS/400
                UninstallerLauncher uninstLauncher = (UninstallerLauncher)pserv.getProductTreeProperty("/product.xml","uninstallerLauncher");
                // Both uninstaller beans are read from the product tree, deactivated and then
                // written back to the same "/product.xml" keys. This relies on pserv having been
                // obtained in the product service step above.
                UninstallerJVMResolution uninstJVM = (UninstallerJVMResolution)pserv.getProductTreeProperty("/product.xml", "uninstallerJVMResolution");
                uninstLauncher.setActive(false);
                uninstJVM.setActive(false);
                pserv.setRetainedProductTreeProperty("/product.xml", "uninstallerLauncher", uninstLauncher);
                pserv.setRetainedProductTreeProperty("/product.xml", "uninstallerJVMResolution", uninstJVM);
            }
            catch (ServiceException se)
            {
                MessageTrace.traceException(se);
            }
        }
        
        MessageTrace.trace("com.ibm.rtpwid Install Toolkit" + copyright);
        
        // Builds a space-separated echo of the arguments for the log, each followed by a space;
        // for example {"-console","-silent"} gives "-console -silent ".
        String[] args = getWizard().getCommandLineArgs();
        setAccessibilityMode(Boolean.FALSE);
        if (args.length != 0)
        {
            StringBuffer sCmdLineArgs = new StringBuffer();
            for (int i = 0; i < args.length; i++)
            {
                if (args[i].equalsIgnoreCase("-console")) {
                    setAccessibilityMode(Boolean.TRUE);
                }
                sCmdLineArgs.append(args[i] + " ");
            }
            logEvent(this,"msg1","Command line parameters: " + sCmdLineArgs.toString());
        }
        else
        {
            logEvent(this,"msg1","No setup command line parameters were passed");
        }
        
        // getAccessibilityMode is never null at this point, because it was set to FALSE just above
        // before the arguments were scanned.
        logEvent(this,"msg1","Accessibility Mode is: " + getAccessibilityMode().toString());
        
        // Initialize fields in DGYFileUtil class:
        DGYFileUtil.init();
        
        // Publishes completion as a JVM system property before the property dump below, so the
        // dump includes it.
        System.setProperty("initialize.toolkit","complete");
        
        MessageTrace.trace("Java system properties:");
        MessageTrace.logProperties(System.getProperties());
        
        this.installProperties = new Properties();
        // Assigns the static wizTree through the instance; getActiveWizardTree returns this tree
        // from now on.
        this.wizTree = getWizardTree();
        
        // Mark the toolkit as initialized:
        DGYUtil.setInitialized(true);
        
        // Initialize message log, if we're running locally on OS/400
        if (DGYUtil.isOs400())
        {
            try
            {
                // Any exception from the message log setup or from logging system info is
                // swallowed, so a failure here does not stop the action.
                MsgLog.init(null);
                MsgLog.logSysInfo(DGYUtil.getAS400());
            }
            catch (Exception e) {}
        }
        return;
    } // end execute method
    
    /**
     * Returns the tree captured by the most recent execute, or null if execute has not run yet.
     */
    public static WizardTree getActiveWizardTree() {
        return wizTree;
    }
    
    public void build(WizardBuilderSupport support)
    {
        super.build(support);
        try
        {
            // Each archive is copied through its filter, so only entries the filter accepts end up
            // in the installer.
            support.putArchive("insttk.jar", insttkFilter);
            support.putArchive("jt400.jar", jt400Filter);
            support.putPackage("com.installshield.beans",true);
            support.putClass(DependencyCheckerStringResolver.class.getName());
            // Each string resolver class is packaged and then registered as a resolver method, so
            // resolveString can use it during the install.
            support.putStringResolverMethod(new StringResolverMethodDef(DependencyCheckerStringResolver.class.getName(),3));
            support.putClass(ShortPathNameStringResolver.class.getName());
            support.putStringResolverMethod(new StringResolverMethodDef(ShortPathNameStringResolver.class.getName(),3));
        }
        catch(IOException ioe)
        {
            System.out.println("Error adding support classes to jar.");
            ioe.printStackTrace();
        }
        // Declares every service that execute looks up, including the Windows and OS/400 ones,
        // even though execute fetches those only when the target OS tag matches.
        support.putRequiredService("logService");
        support.putRequiredService("systemUtilService");
        support.putRequiredService("fileService");
        support.putRequiredService("jvmService");
        support.putRequiredService("registryService");
        support.putRequiredService("desktopService");
        support.putRequiredService("securityService");
        support.putRequiredService("productService");
        
        support.putRequiredService("win32RegistryService");
        support.putRequiredService("win32Service");
        support.putRequiredService("os400Service");
        
        Properties p = new Properties();
        Date now;
        
        // If the file exists but cannot be read or parsed, the error is swallowed and p stays
        // empty, so the "buildid" lookup returns null and the date fallback applies.
        File f = new File(this.resolveString(buildidFile));
        if (f.exists())
        {
            FileInputStream in = null;
            try
            {
                in = new FileInputStream(this.resolveString(buildidFile));
                p.load(in);
            }
            catch(Exception e)
            {
                ;
            }
            finally
            {
                try { if (in != null) in.close(); } catch(IOException e) { ; }
            }
            
            buildDate = p.getProperty("buildid");
            
            // A missing or blank "buildid" falls back to the current date, formatted as two-digit
            // month, two-digit day and four-digit year separated by slashes.
            if ((buildDate == null) || (buildDate.trim().equals("")))
            {
                // No build id in the file: use today's date
                now = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                StringBuffer nowString = new StringBuffer();
                // format appends the formatted date to nowString; the FieldPosition argument is
                // required by the method signature, and its result is not used.
                sdf.format(now, nowString, new FieldPosition(0));
                buildDate = nowString.toString();
                setBuildDate(buildDate);    
            }
            else
            {
                setBuildDate(buildDate);
            }
        }
        else
        {
            // Same date fallback as above, used when no file exists at the resolved path.
            now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            StringBuffer nowString = new StringBuffer();
            sdf.format(now, nowString, new FieldPosition(0));
            buildDate = nowString.toString();
            setBuildDate(buildDate);    
        }
        
        try
        {
            // If packaging DebugCommandLine throws IOException, the next line is skipped and no
            // startup bean is added.
            support.putClass(DebugCommandLine.class.getName());
            support.getWizard().addStartupBean(new DebugCommandLine());
        }
        catch (IOException ioexcept)
        {
            ioexcept.printStackTrace();
        }
        
        return;
    }        
} // end InitializeToolkit class
