package com.ibm.commerce.minimalitj;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Common platform specific methods for Unix.  For most Unix systems, this should work,
 * but some need special routines, such as AIX and Solaris.
 *
 */
class CPPUnix
  {

  /**
   * Filled on the first getDrives call and shared afterwards. The method is synchronized, so
   * concurrent first calls build it only once.
   */
  private static Vector driveList = null;
  
  /**
   * Returns the Drives for the Unix system.  This uses the <code>df -k</code> command and
   * returns a Vector of DriveObjects, trimmed so only the filesystems are shown.  A DriveObject
   * contains information such as the name of the drive, disk free space, etc.
   *
   * @return a Vector containing all of the DriveObjects on the disk
   */
  public static synchronized Vector getDrives(  )
    {
    // If parsing throws part way, the entries found so far stay cached and df is not run again.
    if ( driveList == null )
      {
      driveList = new Vector();
      RunExec Exec = new RunExec();
      String r = Exec.execGetOutput( "df -k" );
      StringReader fr = new StringReader( r );
      try
        {
        BufferedReader br = new BufferedReader( fr );
        String s;
        boolean firstline = true;
        while ( br.ready() && ( ( s = br.readLine() ) != null ) )  //until no more lines of text
          {
          if ( firstline )
            { firstline = false; }
          else
            {
            String drive = null;
            String slash = System.getProperty( "file.separator" );
            int tokCount = 0;
            StringTokenizer st = new StringTokenizer( s );

            //the last token is the mount point
            while ( st.hasMoreTokens() )
              {
              drive = st.nextToken();
              ++tokCount;
              }
            // A one-token line gives no entry. The line after it still ends with the mount point
            // and is added.
            if ( tokCount != 1 )
              {
              // e.g. "/home" becomes "/home/", and "/" is kept as is.
              if ( !drive.endsWith( slash ) )
                { drive = drive + slash; }
              DriveObject dob = new DriveObject( new String( drive ) );
              driveList.add( dob );
              }
            } // else
          } // until no more text lines
        fr.close();
        }
      catch ( Exception e )
        { }
      } // driveList is null

    return driveList;
    } // getDrives

  /**
   * Returns the DiskFreeSpace for the Unix system.  This uses the <code>df -k</code> command and
   * returns a double containing the free space, specified in <code>rootPath</code>.
   *
   * @param rootPath the path to check
   * @return double containing the free disk space of the specified <code>rootPath</code>
   */
  public static double getDiskFreeSpace( String rootPath )
    {
    double space = 0;

    //strip a trailing separator, an empty path means the root
    String rootPathM1 = rootPath;
    // "/tmp/" becomes "/tmp", and an empty path becomes the root separator.
    if ( ( rootPath.length() > 1 )
      && rootPath.endsWith( File.separator ) )
      {
      rootPathM1 = rootPath.substring( 0, rootPath.length() - 1 );
      }
    else if ( rootPathM1.length() == 0 )
      { rootPathM1 = System.getProperty( "file.separator" ); }
    RunExec Exec = new RunExec();
    String r = Exec.execGetOutput( "df -k " + rootPathM1 );
    StringReader fr = new StringReader( r );
    try
      {
      BufferedReader br = new BufferedReader( fr );
      String s;
      boolean firstline = true;
      boolean brokenLine = false;
      while ( br.ready() && ( ( s = br.readLine() ) != null ) )  //until no more lines of text
        {
        if ( firstline )
          { firstline = false; }
        else
          {
          //the fourth token is the available space
          String token = "0";
          StringTokenizer st = new StringTokenizer( s, " " );
          int tokCount = 4;
          // A line with fewer than four tokens sets brokenLine, and the next line is read as its
          // continuation. There the third token is the available space.
          if (brokenLine) {tokCount--;brokenLine=false;}
          while ( ( st.hasMoreTokens() ) && ( tokCount > 0 ) )
            {
            token = st.nextToken();
            --tokCount;
            }
          if ( tokCount == 0 ) {
            // Each matching line overwrites space, so the last one wins, e.g. 400 gives 409600.0.
            // A non-numeric token throws and leaves the previous value.
            Long ds = new Long( token );
            space = ds.doubleValue() * 1024;  //kilobytes to bytes
            }
          else
          {
            brokenLine = true;
          }
          }

        }
      fr.close();
      }
    catch ( Exception e )
      { }
    return space;
    } // getDiskFreeSpace

  }
