package com.ibm.rtpwid.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CommandCall;
import com.ibm.rtpwid.os400.Os400CmdCall;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Runs a command line in a working directory and sends its stdout and stderr to files or to the
 * console. On OS/400 the command goes through QSH with shell redirection instead of a local
 * process.
 */
public class ExecuteActionFromDirectory{

  private static final String dataWriteError = "Could not write data. Stack trace follows.";
  private static final String badCommandLine = "Could not parse invalid command line. Stack trace follows.";

  private String executeDirectory;
  private ProcessStatus processStatus;
  private transient int returnValue;
  /**
   * 0 before running, 1 once a local process has started, 2 after a waited-for process ends or an
   * OS/400 command completes without error.
   */
  private transient int status = 0;
  private String stdoutDestination = "";
  private String stderrDestination = "";
  private String command = "";
  private boolean waitForCompletion = true;

  private WizardServices wserv;

  public String getCommand() {
  	return command;
  }

  public void setCommand(String command) {
  	this.command = command;
  }

  public String getExecuteDirectory(){
  	return executeDirectory;
  }

  public void setExecuteDirectory(String executeDirectory){
  	this.executeDirectory = executeDirectory;
  }

  public ProcessStatus getProcessStatus(){
  	return processStatus;
  }

  public void setProcessStatus(ProcessStatus processStatus){
  	this.processStatus = processStatus;
  }

  public int getReturnValue(){
  	return returnValue;
  }

  public void setReturnValue(int returnValue){
  	this.returnValue = returnValue;
  }

  public int getStatus(){
  	return status;
  }

  public void setStatus(int status){
  	this.status = status;
  }

  public String getStderrDestination(){
  	return stderrDestination;
  }

  public void setStderrDestination(String stderrDestination){
  	this.stderrDestination = stderrDestination;
  }

  public String getStdoutDestination(){
  	return stdoutDestination;
  }

  public void setStdoutDestination(String stdoutDestination){
  	this.stdoutDestination = stdoutDestination;
  }

  public boolean isWaitForCompletion(){
  	return waitForCompletion;
  }

  public void setWaitForCompletion(boolean waitForCompletion){
  	this.waitForCompletion = waitForCompletion;
  }

  // Constructor
  public ExecuteActionFromDirectory()
  {
    executeDirectory = "";
    processStatus = new ProcessStatus();
    returnValue = 0;
    DGYUtil.getWizardService();
  }

  // Creates an object to store information about a process's current status.

  public class ProcessStatus
  {
    /**
     * The flag only moves from false to true. Access is synchronized so a thread polling
     * getProcessStarted sees the write made by executeProcess.
     */
    boolean processStarted = false;

    public synchronized boolean getProcessStarted()
    {
      return processStarted;
    }

    public synchronized void setProcessStarted()
    {
      processStarted = true;
    }

    ProcessStatus()
    {
    }
  }


  // Spawns a thread to process the program's output and prints it to the
  // console.

  static class ProcessOutputThread extends Thread
  {
    /**
     * Type 0 drains stdout and 1 drains stderr. Any other value makes run do nothing.
     */
    private int type = -1;
    private InputStream stream = null ;
    private final ExecuteActionFromDirectory outer;

    public void run()
    {
      if ( stream != null && type == 0 )
      {
        outer.processOutputData( stream );
      }
      else if ( stream != null && type == 1 )
      {
        outer.processErrorData( stream );
      }
    }

    // Constructor
    public ProcessOutputThread( ExecuteActionFromDirectory eafd, InputStream s, int t )
    {
      super();

      outer = eafd;

      type = t;
      stream = s;
    } // Constructor

  } // ProcessOutputThread


  /**
   *  Processes the the data written to standard error.
   *  Subclasses can override this method to handle
   *  standard error in their own specific way.
   *  @param in Input stream for the process.
   */

  protected void processErrorData(InputStream in)
  {
    writeData(in,stderrDestination);
  }



  /**
   *  Processes the the data written to standard output.
   *  Subclasses can override this method to handle
   *  standard output their own specific way.
   *  @param in Input stream for the process.
   */
  protected void processOutputData(InputStream in)
  {
    writeData(in,stdoutDestination);
  }

// ====================================

  /**
   *  Writes the specified input stream to the specified
   *  destination.
   *  @param in Input stream to be written.
   *  @param destination File to receive output.
   */
  private void writeData(InputStream in, String destination)
  {
    // The whole stream is collected in memory first, so nothing reaches the destination until the
    // process closes the stream. A null writer (no destination, or the open failed) sends the text
    // to System.out.
    OutputStreamWriter outputWriter = null;
    try
    {
      outputWriter = createOutputStreamWriter(destination);
      InputStreamReader reader = new InputStreamReader(in);
      char [] buffer = new char[1024];
      int read = 0;
      CharArrayWriter arrayWriter = new CharArrayWriter();
      while ( (read = reader.read(buffer,0,buffer.length)) != -1)
      {
        arrayWriter.write(buffer,0,read);
      }

      if (outputWriter != null)
      {
        arrayWriter.writeTo(outputWriter);
        outputWriter.close();
      }
      else
      {
        System.out.print( arrayWriter.toCharArray() );
      }
      arrayWriter.close();
      reader.close();
      in.close();
    }

    catch (Exception ex)
    {
      MessageTrace.trace(dataWriteError);
      MessageTrace.traceException(ex);
    }
    finally
    {
      // closed here as well when reading fails
      try { if (outputWriter != null) outputWriter.close(); in.close(); } catch (Exception ex) {}
    }
  }

// ====================================


  /**
   *  Creates an output stream writer for the specified file.
   *  If the file's parent directory does not exist it is
   *  created.
   *  @param fileName File to output to.
   */
  private OutputStreamWriter createOutputStreamWriter(String fileName)
  {
    OutputStreamWriter outputWriter = null;
    // A null or empty name returns null, which makes writeData fall back to the console. An open
    // failure is traced and also returns null.
    if (fileName != null && fileName.length() > 0)
    {
      // Separators are normalized to '/' so one lastIndexOf finds the parent. For example,
      // "logs/run/out.txt" creates "logs/run/" if it is absent.
      fileName = FileUtils.normalizeFileName(fileName,'/');
      int lastSlash = fileName.lastIndexOf("/");
      if (lastSlash != -1)
      {
        File directory = new File( fileName.substring(0,lastSlash+1) );
        if (directory.isDirectory() == false)
          directory.mkdirs();
      }
        try
        {
          outputWriter = new OutputStreamWriter(new FileOutputStream(new File(fileName)));
        }
        catch (Exception ex)
        {
          outputWriter = null;
          MessageTrace.trace(dataWriteError);
          MessageTrace.traceException(ex);
        }
    }
    return outputWriter;
  }

// ===========================

  // Executes the command in the execute directory.

  public void executeProcess() throws Exception
  {
    // A missing directory becomes null, so the child runs in this JVM's working directory instead
    // of failing.
    File currentDir = new File(executeDirectory);
    if (!currentDir.exists())
      currentDir = null;

    String cmdarray[] = null;
    try
    {
      CommandLineParser parser = new CommandLineParser();
      cmdarray = parser.parse(command, false);
    }
    catch (InvalidCommandLineException ex)
    {
      MessageTrace.trace(badCommandLine);
      MessageTrace.traceException(ex);
      // On a parse error nothing runs, and status keeps its previous value.
      return;
    }

    // strip complete quotes around arguments containing spaces
    for ( int i = 0; i < cmdarray.length; i++ )
    {
      // Outside Windows, an argument starting with a quote loses its first and last characters, so
      // a quoted a b becomes a b. On Windows the quotes are kept.
      if ( ( cmdarray[i].startsWith("\"") && !DGYUtil.getOSTag().equals("WIN") ) )
      {
        cmdarray[i] = cmdarray[i].substring(1, cmdarray[i].length()-1);
      }
    }

    /**********************************************************************/
    // Masks the value following -password in the logged command line
    String sLogCmdLine = "";
    // Only the logged text is masked. The argument after -password (trimmed, any case) shows as
    // ********; for example, [setup, -password, x] logs "setup -password ******** ". cmdarray
    // keeps the real value.
    for (int j=0; j<cmdarray.length; j++){
    	if (j>0){
    		if ((cmdarray[j-1].trim()).equalsIgnoreCase("-password")){
    			sLogCmdLine = sLogCmdLine + "******** ";
    		} else{
    			sLogCmdLine = sLogCmdLine + cmdarray[j] + " ";
    		}
    	} else{
    		sLogCmdLine = sLogCmdLine + cmdarray[j] + " ";
    	}
    }
    MessageTrace.trace("Executing A Command From Directory:" + sLogCmdLine);
    /*********************************************************************/

    /*****************/
    // Special code to handle OS400 stdout/stderr
    if ( DGYUtil.isOs400() )
    {
      MessageTrace.trace("EAFD: Processing OS400");

      processOs400ShellCommand(cmdarray, sLogCmdLine);
    }
    else
    {
      /*****************/

      Process p = Runtime.getRuntime().exec(cmdarray, null, currentDir);
      status = 1;

      // small delay after starting the process
      try {Thread.sleep(500);} catch (InterruptedException e) {}

      // processStarted is set only after exec has returned a process. If exec throws, the
      // exception propagates and the flag stays false.
      if (processStatus != null)
        processStatus.setProcessStarted();

      // Each stream is drained on its own thread, so the child does not block on a full pipe while
      // the other stream goes unread.
      ProcessOutputThread outThread = new ProcessOutputThread( this, p.getInputStream(), 0);
      ProcessOutputThread errThread = new ProcessOutputThread( this, p.getErrorStream(), 1);
      outThread.start();
      errThread.start();
      // Only if requested.
      if ( waitForCompletion )
      {
          //Wait for completion.
        p.waitFor();
        // The readers are joined before the exit value is read, so the output files are complete
        // when status becomes 2. Without waiting, status stays 1 and returnValue is unchanged.
        outThread.join();
        errThread.join();
        returnValue = p.exitValue();
        status = 2;
      }
    } // else
  }

  private void processOs400ShellCommand(String[] cmds, String sLogCmdLine) throws Exception
  {
    String tmpCmd = new String("");

    // an argument with blanks whose quotes were stripped gets them back for the shell
    for (int i = 0; i < cmds.length; ++i) {
      // For example, a b becomes "a b". An argument that already contains a quote is passed as is.
      if (cmds[i].indexOf(' ') != -1 && cmds[i].indexOf('"') == -1)
        tmpCmd += "\"" + cmds[i] + "\" ";
      else
        tmpCmd += cmds[i] + " ";
    }

    AS400 as400Server = DGYUtil.getAS400();
    FileService fileservice = DGYUtil.getFileService();

    String outputFile = stdoutDestination;
    String errorFile = stderrDestination;

    // Make sure there is no file there previously
    try
    {
      // Delete failures, such as the file not existing, are ignored.
      fileservice.deleteFile(outputFile);
    }
    catch (Exception e)
    {
    }
    try
    {
      fileservice.deleteFile(errorFile);
    }
    catch (Exception e)
    {
    }

    Os400CmdCall aCmd = null;

    try
    {
      aCmd = new Os400CmdCall(new CommandCall(as400Server));

      // A failure here is traced and execution continues.
      aCmd.runCmd("QSYS/ADDENVVAR ENVVAR('QIBM_MULTI_THREADED') VALUE('Y')");
    }
    catch (Exception e)
    {
      MessageTrace.trace("Exception setting environment var: " + e.getMessage());
      MessageTrace.traceException(e);
    }

    try
    {
      // create output files first
      String preCreate = "touch -C 819 " + outputFile;
      // A stderr target starting with & is a shell descriptor such as &1 (2>&1 merges stderr into
      // stdout), so no file is created for it.
      if (! errorFile.startsWith("&") )
        preCreate += ";touch -C 819 " + errorFile;

      aCmd.runCmd("QSYS/QSH CMD('" + preCreate + "')");
    }
    catch (Exception e)
    {
      MessageTrace.trace("Exception creating output files: " + e.getMessage());
      MessageTrace.traceException(e);
    }

    // An empty destination adds no redirection for that stream. The same redirections go onto the
    // masked log line so both strings match.
    if (! outputFile.equals("") )
    {
      tmpCmd += " >" + outputFile;
      sLogCmdLine += " >" + outputFile;
    }

    if (! errorFile.equals("") ) {
      tmpCmd += " 2>" + errorFile;
      sLogCmdLine += " 2>" + errorFile;
    }

    try
    {
      // The second command is the masked form built from sLogCmdLine.
      aCmd.runCmd("QSYS/QSH CMD('" + tmpCmd + "')",
                  "QSYS/QSH CMD('" + sLogCmdLine + "')"
                 );
    }
    catch (Exception e)
    {
      MessageTrace.trace("Exception running command: " + e.getMessage());
      MessageTrace.traceException(e);
      // The exception is rethrown, so status is not set to 2. returnValue is never set on this
      // path.
      throw e;
    }

    status = 2;


  }

}
