package com.ibm.rtpwid.ismp.wizard.actions;

import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.ExecuteActionFromDirectory;
import com.installshield.util.FileUtils;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;

/**
 * Bean Action to run an external command from a given directory.
 * Provides  console capture.
 */
public class ExecActionFromDirectory extends WizardAction implements Runnable
{
	
	/**
	 * execute() skips only UNINSTALLTIME; INSTALLTIME, INSTALLANDUNINSTALLTIME and any other value
	 * all launch the process.
	 */
	public static final int INSTALLTIME = 0;
	public static final int UNINSTALLTIME = 1;
	public static final int INSTALLANDUNINSTALLTIME = 2;

    // Process status constants.
    public final int NOT_STARTED = 0;
    public final int STARTED = 1;
    public final int FINISHED = 2;

   // Bean attribute - holds command
    private String command;
    // Bean attribute - arguments
    private String[] arguments;
    // Bean attribute - standard output destination.
    private String stdoutDestination;
    // Bean attribute - standard error destination.
    private String stderrDestination;
    // Bean attribute - execution directory.
    private String executeDirectory;
    // Bean attribute - description.
    private String description = null;
    // Bean attribute - flag to determine if should wait for progress to complete.
    private boolean waitForCompletion;
   
    
    //description of when the action should run
    private int runtime;
    
    // Bean attribute - return value from process.
    private transient int returnValue;
    // Bean attribute - status of completion.
    private transient int status;
    /**
     * When true, build() embeds the command file and execution runs an extracted temp copy instead
     * of command.
     */
    private boolean bundleExecutable;

	/**
	 * Volatile because the worker thread assigns it while execute() polls it from the calling
	 * thread; without it the wait loop might never see the new instance.
	 */
	private volatile ExecuteActionFromDirectory execActionFromDir;

    /*
     * Constructor
     *
     * Initializes a new instance of this class.
     */
    public ExecActionFromDirectory()
    {
        // Initialize bean attributes
    	this.command = "";
        // The defaults are empty, not null, so that length checks and resolveString() calls work
        // on an unconfigured bean.
        this.arguments = new String[0];
        this.executeDirectory = "";
        this.stdoutDestination = "";
        this.stderrDestination = "";
        this.waitForCompletion = true;
        this.runtime = INSTALLTIME;
        this.status = NOT_STARTED;
        this.returnValue = 0;
        this.bundleExecutable = false;
       
    }

    // Used to indicate whether output or error capture.
    private final int CAPTURE_OUTPUT = 0;
    private final int CAPTURE_ERROR = 1;

    // Indicates whether run silently
    private boolean bIsSilent = false;


    /*
     * build
     *
     * Bundle the executable, if needed.
     * See WizardBeanSupport for more details.
     */
    public void build(WizardBuilderSupport support)
    {
        try{
            boolean bContinueBuildProcess = true;

            // Bundle the executable, if needed.
            if (bundleExecutable == true)
            {
                // Resolve object of embedding executable.
                command = resolveString(command, "command", support);

                // Check outcome of resolution.
                if (command == null)
                {
                    // No executable command, do not continue build process.
                    bContinueBuildProcess = false;
                }


                // A null resolution skips bundling without logging anything.
                if (bContinueBuildProcess == true)
                {
                    File currentFile = new File(command);
                    if (currentFile.exists() == false)
                    {
                        // A missing file is logged and the build returns without putting a
                        // resource; no exception is raised.
                        support.logEvent(this, "err", "Executable: " + command +  " does not exist.  Unable to build" + this.getClass().getName());
                        return;
                    }
                    // bundle the executable file into the jar
                    String pathName = getBeanId() + File.separator + (new File(FileUtils.normalizeFileName(command)).getName());
                    // The resource path is beanId + separator + file name, for example "b1/run.sh"
                    // for command "bin/run.sh" with "/" as separator. getProcessRuntimeLocation()
                    // reads the same path, so the two must stay in step.
                    support.putResource(command, pathName);
                }
            }
        }catch(Exception ex)
        {
            // Any build exception is logged and swallowed so the build goes on.
            support.logEvent(this, "err", "Unable to build " + this.getClass().getName());
        }
    }

    /*
     * classForName
     *
     * Convenience method.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, so callers need no catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /*
     * executeProcess
     *
     * This method does all the work of actually launching the exec process.
     * It is made separate here so that we can launch the process on a separate
     * thread, if we need to in the execute() method below.
     */
    private void executeProcess(boolean bIsSilent)
    {
        try
        {
        	// A new instance is stored first so that the wait loop in execute() sees a non-null
        	// value early and stops treating an earlier run's object as this one.
        	execActionFromDir = new ExecuteActionFromDirectory();
        	// A non-empty oneLineCommand overrides command, arguments and bundling. A null
        	// oneLineCommand or a null arguments array throws here and is logged by the catch
        	// below.
        	String command_with_args = "";
        	
        	execActionFromDir.setExecuteDirectory(resolveString(executeDirectory));
            
            //use of oneLineCommand?
            if(oneLineCommand.equals("")) {
                // Ok to launch.  Build array of arguments
            	String[] command_with_arguments = new String[arguments.length + 1];

            	// get the executable name to replace
            	if (bundleExecutable){
            		// The bundled copy is extracted to a new temp file on every run and executed
            		// from there.
            		command_with_arguments[0] = getProcessRuntimeLocation();
            	} else {
            		command_with_arguments[0] = resolveString(command);
            		if(DGYUtil.getOSTag().equals("WIN"))
            			command_with_arguments[0] = DGYUtil.getWin32Service().getShortPath(command_with_arguments[0]);
            	}
            	
                // Slot 0 holds the executable, so argument i-1 goes into slot i.
                for (int i = 1; i < command_with_arguments.length; i++)
                {
                    command_with_arguments[i] = resolveString(arguments[i - 1]);
                }
                // join the non-empty parts into one command line
                for(int i = 0; i < command_with_arguments.length; i++) 
                {
					if(command_with_arguments[i].length() > 0)
					{
						// Empty parts are dropped, so there are no double spaces. For example,
						// "run.sh" with arguments {"-a", "", "x"} gives "run.sh -a x " and, after
						// the trim, "run.sh -a x". Arguments are not quoted.
						command_with_args = command_with_args + command_with_arguments[i].toString() + " ";
					}
				}
            }
            else
            {
                //use the one-line command as given
                command_with_args = resolveString(oneLineCommand);
            }

            //trim white space & set the command line to execute
            command_with_args = command_with_args.trim();
            execActionFromDir.setCommand(command_with_args);
            execActionFromDir.setStderrDestination(resolveString(stderrDestination));
            execActionFromDir.setStdoutDestination(resolveString(stdoutDestination));
            execActionFromDir.setWaitForCompletion(waitForCompletion);
            execActionFromDir.executeProcess();
            // Failures land in the catch, so returnValue keeps the value from an earlier run or
            // setReturnValue().
            returnValue = execActionFromDir.getReturnValue();
        }catch(Exception exception)
        {
            // Someone has misconfigured exec.
             logEvent(this, "err", resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit,ExecAction.error.badCommandExection)"));
             logEvent(this, "err", exception);
        }
    }

    /*
     * getArguments
     *
     * This getter returns the command line arguments.
     */
    public String[] getArguments()
    {
        return arguments;
    }

    /*
     * getCommand
     *
     * This getter returns the command.
     */
    public String getCommand()
    {
        return command;
    }

    // Get location where binary embedded within bundle.
    private String getProcessRuntimeLocation() throws ServiceException {
        String tempFileFullName = null;

        String normalizedName = FileUtils.normalizeFileName(command);
        String executableTag = new File(normalizedName).getName();
        try {
            // Extract the executable file
            tempFileFullName = FileUtils.createTempFile(this.getResource(getBeanId() + File.separator + executableTag),
                                                        FileUtils.getName(executableTag));

            // Set the executable on the file
            FileService fileService = (FileService)getServices().getService(FileService.NAME);
            // The extracted temp file must be marked executable before it can be launched.
            fileService.setFileExecutable(tempFileFullName);

            // Return the full path and name of the executable
            return tempFileFullName;
        } catch (IOException e) {
            // The IOException is wrapped with code 315; executeProcess() catches it and logs it.
            throw new ServiceException(315,
                "cannot extract executable " + executableTag + ": " + e);
        }
    }
    
    /*
     * getReturnValue
     *
     * This (transient) getter returns the process return value.
     */
    public int getReturnValue()
    {
        return returnValue;
    }

	public int getRuntime() {
		return runtime;
	}
	/*
     * getStatus
     *
     * This (transient) getter returns the status
     * (NOT_STARTED, STARTED, FINISHED) of the execution of this action.
     */
    public int getStatus()
    {
        return status;
    }

    /*
     * getExecuteDirectory
     *
     * This getter returns the opening root directory of the execution.
     */
    public String getExecuteDirectory() {
        return executeDirectory;
    }

    /*
     * getStderrDestination
     *
     * This getter returns the destination of the standard error.
     */
    public String getStderrDestination()
    {
        return stderrDestination;
    }

    /*
     * getStdoutDestination
     *
     * This getter returns the destination of the standard out.
     */
    public String getStdoutDestination()
    {
        return stdoutDestination;
    }

    /*
     * getDescription
     *
     * This method returns the description of this action.
     */
    public String getDescription()
    {
        return description;
    }

    /*
     * execute
     *
     * This method does the work of actually launching the exec process.
     * See WizardBeanSupport for more details.
     */
    public void execute(WizardBeanEvent event)
    {
        // Check installation interface.
        WizardUI wizardUI = getWizard().getUI();
        // Any UI that is not AWT, including a null UI, is treated as silent.
        if (wizardUI instanceof AWTWizardUI) {
            logEvent(this, "dbg", "running in AWT mode");
            bIsSilent = false;
        } else {
            logEvent(this, "dbg", "running in Silent mode");
            bIsSilent = true;
        }

        if (description != null)
        {
            RunnableWizardBeanState state = getState();
            // an empty description is replaced by a space
            if (description.trim().equals(""))
            	description = " ";
            // An empty description was replaced by a space in the field itself, so the change
            // persists for later runs.
            state.setStatusDescription(resolveString(description));
        }
        
        //actions meant for uninstall only do not run here
        if(runtime == UNINSTALLTIME) 
        	return;
        
        // Set status.
        status = NOT_STARTED;

        // Do the work.
        if (waitForCompletion == false) {
            // Execute the process on a separate thread (see runnable)
            // so we don't hang ourselves.
            execActionFromDir = null; // not the one of an earlier run
            // The thread calls run(), which reads bIsSilent, so that field must be set before
            // start().
            Thread t = new Thread(this);
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();

	        //wait for process to ramp up before proceeding
	        while(t.isAlive() && (execActionFromDir == null || execActionFromDir.getProcessStatus().getProcessStarted() == false)) {
	        	try {
					// The loop polls every 300 ms and ends once the process reports started or the
					// thread dies, for example after executeProcess() logs an exception.
					// Interrupts are ignored, so the loop keeps polling.
					Thread.sleep(300);
				} catch (InterruptedException e) { /*nothing to do*/ }
	        	
	        }

         } else {
            // Execute the process
            executeProcess(bIsSilent);
        }
        
    }

    /*
     * isBundleExecutable
     *
     * This getter returns the value of bundle flag.
     */
    public boolean isBundleExecutable()
    {
        return bundleExecutable;
    }

    /*
     * isWaitForCompletion
     *
     * This getter returns the value of waitForCompletion flag.
     */
    public boolean isWaitForCompletion()
    {
        return waitForCompletion;
    }

    /*
     * run
     *
     * This method runs the work, on a separate thread.
     */
    public void run()
    {
        executeProcess(bIsSilent);
    }


    /*
     * setArguments
     *
     * This setter sets command line arguments.
     */
    public void setArguments(String[] value)
    {
        arguments = value;
    }

    /*
     * setBundleExecutable
     *
     * This setter sets the flag indicating whether executable to be bundled.
     */
    public void setBundleExecutable(boolean value)
    {
        bundleExecutable = value;
    }

    /*
     * setCommand
     *
     * This setter sets the command to execute.
     */
    public void setCommand(String value)
    {
        command = value;
    }

    /*
     * setExecuteDirectory
     *
     * This setter sets the path for the opening root directory of
     * the execution.
     */
    public void setExecuteDirectory(String value) {
        executeDirectory = value;
    }

	public void setRuntime(int value) {
		runtime = value;
	}
	/*
     * setReturnValue
     *
     * This setter sets the return value.
     */
    public void setReturnValue(int value)
    {
        returnValue = value;
    }

    /*
     * setStderrDestination
     *
     * This setter sets the destination of the standard error.
     */
    public void setStderrDestination(String value)
    {
        stderrDestination = value;
    }

    /*
     * setStdoutDestination
     *
     * This setter sets the destination of the standard output.
     */
    public void setStdoutDestination(String value)
    {
        stdoutDestination = value;
    }

    /*
     * setWaitForCompletion
     *
     * This setter sets the flag indicating if should wait for execution
     * to complete.
     */
    public void setWaitForCompletion(boolean value)
    {
        waitForCompletion = value;
    }

    /*
     * setDescription
     *
     * This setter sets the description of this action.
     */
    public void setDescription(String value)
    {
        description = value;
    }

    //holds the one-line command
    private String oneLineCommand = "";

    /**
     * A non-empty value replaces the command built from command and arguments.
     */
    public void setOneLineCommand(String oneLineCommand)
    {
        this.oneLineCommand = oneLineCommand;
    }

    public String getOneLineCommand()
    {
        return this.oneLineCommand;
    }

}
