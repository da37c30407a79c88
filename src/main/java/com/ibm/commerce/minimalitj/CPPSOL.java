/*
 * Implements CPP for the SOL platform, passing drive listing and free-space queries to the static
 * CPPUnix helpers, which parse `df -k`, and answering the rest itself. Environment variables are
 * read once from `sh -c set` into a static Properties cache. The administrator check runs
 * /usr/ucb/whoami on every call, and the programs and uninstall directories are derived from it
 * and from HOME. Registry operations go to a new RegistryDB per call.
 */
package com.ibm.commerce.minimalitj;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

class CPPSOL implements CPP
  {
  
  public Vector getDrives()
    {
    return CPPUnix.getDrives();
    }
  
  public double getDiskFreeSpace( String rootPath )
    {
    return CPPUnix.getDiskFreeSpace( rootPath );
    }
  
  public int getDriveType( String rootPath )
    {
    //drive type is not determined here, every path gets the same type
    return DriveObject.FIXED;
    }
  
  public long getBlockSize( String drive )
    {
    return 4096l;
  } //getBlockSize
  
  
  static Properties envVars = null;
  
  /**
   * Loads and caches like the OS390 version, but the value is stored verbatim from just after '=',
   * so quotes are kept: A='x y' stores 'x y'.
   */
  public String getEnvironmentVariable( String name )
    {
    if ( envVars != null ) return (String) envVars.get( name.toUpperCase() );
    envVars = new Properties( );
    RunExec Exec = new RunExec();
    String r = Exec.execGetOutput( "sh -c set" );
    StringReader fr = new StringReader( r );
    try
      {
      BufferedReader br = new BufferedReader( fr );
      String s = "";
      String n = "";
      String v = "";
      while( s != null )
        {
        s = br.readLine(); //until no more lines of text
        if ( s != null )
          {
          int i = s.indexOf( "=" );
          if ( i > -1 )
            {
            n = s.substring( 0, i ).toUpperCase();
            v = s.substring( i+1 );
            envVars.put( n, v );
            }
          else
            {
            // Here i is -1, so substring(i+1) is the whole line, appended after a newline to the
            // previous name's value.
            v = v + "\n" + s.substring( i+1 );
            envVars.put( n, v );
            }
          }
        }
      Jfile.logEvent( "env", "envVars = "+ envVars );
      }
     catch(Exception e )
       { Jfile.logError( "Error reading env vars" ); }
    return getEnvironmentVariable( name );
    } //func
  
  public boolean setEnvironmentVariable( String name, String value )
    {
    return false;
    }
  
  public Object getRegKeyValue( RegistryObject reg )
    {
    RegistryDB db = new RegistryDB();
    return db.getRegKeyValue( reg );
    }
  
  public boolean setRegKeyValue( RegistryObject reg )
    {
    RegistryDB db = new RegistryDB();
    return db.setRegKeyValue( reg );
    }
  
  public boolean deleteRegKey( RegistryObject  reg )
    {
    RegistryDB db = new RegistryDB();
    return db.deleteRegKey( reg );
    }
  
  public Vector getRegKeyEnumerate( RegistryObject reg )
    {
    RegistryDB db = new RegistryDB();
    return db.getRegKeyEnumerate( reg );
    }
  
  public String getRoot()
    {
    return File.separator + "usr" + File.separator;
    }
  
  private String getOS()
    {
    return System.getProperty( "os.name" );
    }
  
  public String getTemporaryDirectory()
    {
    return File.separator+"tmp"+File.separator;
    } //getTemporaryDirectory
  
  /**
   * Non-root callers, or user 1, get HOME through Jfile.formCorrectDirectory; root with any other
   * user value, or an unset HOME, gets "/usr/".
   */
  public String getProgramsDirectory( int user )
    {
    //user 1 is the current user
    if ( ( !installPermissions() ) || ( user == 1 ) )
      {
      String s = getEnvironmentVariable( "HOME" );
      if ( s != null )
        { return Jfile.formCorrectDirectory( s ) ; }
      }
    //else
    return File.separator + "usr" + File.separator;
    } //getProgramsDirectory
  
  /**
   * Static and shared by all instances; set lazily from getProgramsDirectory( 0 ) or directly by
   * setUninstallDirectory.
   */
  static String unDir = null;
  
  public String getUninstallDirectory()
    {
    if (unDir == null )
      { unDir = getProgramsDirectory( 0 ) +"bin"+File.separator; }
    return unDir; }
  
  public void setUninstallDirectory( String dir )
    { unDir = dir; } //setUninstallDirectory
  
  /**
   * Per-instance value, "all" unless changed by setArchitecture.
   */
  public String arch = "all";
  
  public void setArchitecture( String arch )
    { this.arch = arch; }
  
  public String category = "application";
  
  public void setCategory( String category )
    { this.category = category; }
  
  static BufferedWriter lppRun = null;  //open bufferedwriter
  
  /**
   * Runs `sum` on the file and parses the text before the first space, for example "12345 8 f"
   * gives 12345. Output without a space is parsed whole, and non-numeric text makes Long.valueOf
   * throw NumberFormatException to the caller.
   */
  private long sum( String file )
    {
    RunExec Exec = new RunExec();
    String r = Exec.execGetOutput( "sum "+ file );
    if ( r.indexOf( " " ) > 0 )
      { r = r.substring( 0, r.indexOf( " " ) ); }
    return Long.valueOf( r )  ;
    }  //sum
  
  /**
   * Keeps only ASCII digits in their order, so "v1.2b" gives "12" and a string without digits
   * gives "".
   */
  private  String extractNumbers( String s )
    {
    String r = "";
    for( int i = 0; i < s.length(); i++ )
      {
      if ( ( s.charAt( i )  >= '0' ) && ( s.charAt( i ) <= '9' ) )
        { r = r + s.charAt( i ); }
      }
    return r;
    } //extractNumbers
  
  
  private Hashtable oldUnpostFileContents = new Hashtable();
  
  static String lpprunFileName = null;
  
  /**
   * Incremented even after a free name is found, so the next call starts past the returned name.
   */
  static int nextTemp = 0;
  private String getTempFileName()
    {
    String fileName = "";
    boolean done = false;
    while ( !done )
      {
      fileName = "/tmp/itjtmp" + String.valueOf( nextTemp );
      File f = new File( fileName );
      if ( !f.exists() ) { done = true; }
      nextTemp++;
      }
    return fileName;
    }  //getTempFileName
  
  
  /**
   * Spawns whoami on every call and logs its raw output; output shorter than four characters
   * counts as non-root, otherwise only the first four are compared, ignoring case.
   */
  public boolean isAdministrator()
    {
    RunExec exec = new RunExec();
    String user = exec.execGetOutput( "/usr/ucb/whoami" );
    Jfile.logEvent( "vpd", "whoami=<" + user + ">" );
    if ( user.length() < 4 )
      { return false; }
    if ( user.substring( 0, 4 ).equalsIgnoreCase( "root" ) )
      { return true; }
    //else
    return false;  //non-root user
    } //isAdministrator
  
  public boolean installPermissions()
    { return isAdministrator(); }
  
  /**
   * For A and 1 this gives "A=1 export A" on one line.
   */
  public String formEnvironmentVariable( String name, String value )
    {
    //assignment followed by an export of the name
    return name+"="+value+" export " +name;
    } //formEnvironmentVariable
  
  private String fixFileName( String s )
    {
    //Put a backslash in front of every '$'.
    StringBuffer r = new StringBuffer( s );
    // Restarts at i+2 because each insert shifts the '$' one place right: "$x" becomes "\$x".
    for ( int i = s.indexOf( '$' ); i > -1; i = r.toString().indexOf( '$', i + 2 ) )
      { r.insert( i, '\\' ); }
    return r.toString();
    } //fixFileName
  
  
  
  }
