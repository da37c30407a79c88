/*
 * Implements CPP for the OS390 platform by running shell commands (df, sh -c set, whoami) through
 * RunExec and parsing their text output. The static driveList and envVars caches are filled on
 * first use and shared by every instance, while isAdmin caches the whoami result per instance.
 * getProgramsDirectory and getUninstallDirectory build on isAdministrator and on HOME from the
 * environment cache, so their first call may spawn two commands. Registry operations are handed to
 * a new RegistryDB on each call.
 */
package com.ibm.commerce.minimalitj;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

class CPPOS390 implements CPP
  {
  
  /**
   * Filled by the first getDrives call and never rebuilt, so mounts made later in the process are
   * not listed.
   */
  public static Vector driveList = null;
  
  /**
   * Skips the header of `df -v -k`; each line starting with the separator supplies the mount point
   * (first token) and an "avail/total" third token, for example "2048/8192" gives freeSpace
   * 2048*1024 = 2097152 bytes. Entries are inserted at index 0, so the list ends up in reverse of
   * the command's order. On an exception the trace is printed and whatever was parsed stays
   * cached.
   */
  public Vector getDrives()
    {
    if ( driveList == null)
      {
      driveList = new Vector();
      RunExec Exec = new RunExec();
      String r = Exec.execGetOutput( "df -v -k" );
      StringReader fr = new StringReader( r );
      try
        {
        BufferedReader br = new BufferedReader( fr );
        String s;
        boolean firstline = true;
        while( ( s = br.readLine() ) != null ) //until no more lines of text
          {
          if ( firstline )
            {
            firstline = false;
            }
          else
            {
            if ( s.startsWith( File.separator ))
              {
              StringTokenizer st = new StringTokenizer( s );
              String mount = st.nextToken();  //first drive
              st.nextToken();  //second column is skipped
              String space = st.nextToken();  //third available/total k
              String avail = "";
              String total = "";
              st = new StringTokenizer( space, "/" );
              // Without a slash the entry is dropped, but its continuation line is still consumed
              // below so the next loop starts on a fresh entry.
              int sl = space.indexOf( "/" );
              if ( sl > -1 )
                {
                avail = st.nextToken();
                total = st.nextToken();  //just ignored
                }
              String s1 = br.readLine();  //each drive entry spans a second line
              st = new StringTokenizer( s1, "," );
              st.nextToken();
              if ( sl > -1 )
                {
                DriveObject dob  = new DriveObject();
                dob.setName( mount );
                dob.type = DriveObject.FIXED;
                dob.freeSpace = Long.parseLong(avail)*1024l;
                // Always 4096, since getBlockSize ignores the mount point.
                dob.blockSize = getBlockSize( mount );
                dob.info = true;
                driveList.insertElementAt( dob, 0 );
                }
              }
            }
          }
        fr.close();
        }
      catch( Exception e )
        {
        e.printStackTrace();
        }
      }
    return driveList;
    } //getDrives
  
  
  /**
   * Returns free bytes for the first data line that starts with the separator, or 0 if there is
   * none; any exception is swallowed and the value found so far is returned.
   */
  public double getDiskFreeSpace( String rootPath )
    {
    double freespace = 0;
    //strip a trailing separator from the path
    String rootPathM1 = rootPath;
    // The length check keeps "/" intact, while "/u/app/" becomes "/u/app".
    if ( ( rootPath.length() > 1 )
         && rootPath.endsWith( File.separator ) )
      {
      rootPathM1 =  rootPath.substring( 0, rootPath.length()-1 );
      }
    RunExec Exec = new RunExec();
    String r = Exec.execGetOutput( "df -k "+rootPathM1 );
    StringReader fr = new StringReader( r );
    try
      {
      BufferedReader br = new BufferedReader( fr );
      String s;
      boolean firstline = true;
      boolean done = false;
      // readLine runs before done is tested, so one extra line is read after the match but not
      // processed.
      while( ( s = br.readLine() ) != null && !done  ) //until no more lines of text
        {
        Jfile.log( "readln = " + s );
        if ( firstline )
          {
          firstline = false;
          }
        else
          {
          if ( s.startsWith( File.separator ))
            {
            StringTokenizer st = new StringTokenizer( s );
            st.nextToken();  //first drive
            st.nextToken();  //second column is skipped
            String space = st.nextToken();  //third available/total k
            st = new StringTokenizer( space, "/" );
            String avail = st.nextToken();
            st.nextToken();  //total, just ignored
            done = true;  //all we need here
            freespace = Long.parseLong( avail )*1024l;
            }
          }
        }
      fr.close();
      }
    catch( Exception e )
      { }
    return freespace;
    }
  
  /**
   * Case-insensitive prefix match against the cached drive names, in list order; the first match
   * wins and UNKNOWN is returned when none match.
   */
  public int getDriveType( String rootPath )
    {
    Vector v = getDrives();
    for( int i = 0; i < v.size(); i++ )
      {
      DriveObject dob  = (DriveObject)v.elementAt( i );
      if ( rootPath.toLowerCase().startsWith( dob.getName().toLowerCase() ))
        { return dob.getType(); }
      }
    return DriveObject.UNKNOWN;
    }
  
  public long getBlockSize( String drive )
    {
    return 4096l;   //block size is assumed to be 4096
    } //getBlockSize
  
  
  static Properties envVars = null;
  
  /**
   * The first call runs `sh -c set`, stores upper-cased names, then recurses once to answer from
   * the cache. envVars is set before parsing, so even a failed parse ends the recursion, and the
   * lookup then returns null.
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
            // The value starts two characters after '=', skipping an opening quote, and a closing
            // quote is dropped: HOME="/u/me" has i=4 and gives /u/me.
            if ( s.endsWith( "\"" ))
              { v = s.substring( i+2, s.length()-1 ); }
            else
              { v = s.substring( i+2 ); }
            envVars.put( n, v );
            }
          else
            {
            // A line without '=' continues a multi-line value; it is appended after a newline to
            // the last name's value and stored again.
            if ( s.endsWith( "\"" ))
              { v = v + "\n" + s.substring( 0, s.length()-1 ); }
            else
              { v = v + "\n" + s.substring( 0 ); }
            envVars.put( n, v );
            }
          }
        }
      Jfile.log( "envVars = "+ envVars );
      }
     catch(Exception e )
       { Jfile.log( "Error reading env vars" ); }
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
    } //getRoot
  
  public String getTemporaryDirectory()
    {
    return File.separator+"tmp"+File.separator;
    }
  
  /**
   * Non-root callers, or user 1, get HOME passed through Jfile.formCorrectDirectory; otherwise, or
   * when HOME is unset, "/usr/" is returned.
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
   * Static, so setUninstallDirectory on one instance changes the value for all of them.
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
   * nextTemp is incremented even after a free name is found, so the next call starts past the name
   * just returned.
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
  
  private String fixFileName( String s )
    {
    //Put a backslash in front of every '$'.
    StringBuffer r = new StringBuffer( s );
    // The search restarts at i+2 because the insert moved the '$' to i+1: "a$b$c" becomes
    // "a\$b\$c".
    for ( int i = s.indexOf( '$' ); i > -1; i = r.toString().indexOf( '$', i + 2 ) )
      { r.insert( i, '\\' ); }
    return r.toString();
    } //fixFileName
  
  /**
   * "T" or "F" once whoami has run; null means not yet checked.
   */
  private String isAdmin = null;
  
  public boolean isAdministrator()
    {
    //Use whoami to see if it's root.
    if ( isAdmin == null )
      {
      isAdmin = "F";
      RunExec exec = new RunExec();
      String user = exec.execGetOutput( "whoami" );
      // Only the first four characters are compared, ignoring case; null or shorter output counts
      // as non-root.
      if ( ( user != null ) && ( user.length() >= 4 ) && ( user.substring( 0, 4 ).equalsIgnoreCase( "root" ) ) )
        { isAdmin = "T"; }
      }
    if ( isAdmin.equals( "T" ) )
      { return true; }
    //else
    return false;  //non-root user
    }
  
  public boolean installPermissions()
    { return isAdministrator(); }
  
  public String formEnvironmentVariable( String name, String value )
    {
    return "export " + name + "=" + value;
    } //formEnvironmentVariable
  
  
  }
