package com.ibm.commerce.minimalitj;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;
import java.util.Vector;

/**
 * CPPDefault is a class containing all the platform independent functions.
 * the other cpp functions could extend this if those platforms can make
 * use of the code.
 */

class CPPDefault implements CPP {

   /**
    * getDiskFreeSpace returns a fixed large free space value.
    */
   public double getDiskFreeSpace(String rootPath)
   {
     // The same fixed value is returned for every path, whatever is actually free.
     return 999999999;
   }

 
   /**
    * getDriveType returns the type of the drive.
    */
   public int getDriveType(String rootPath)
   {
     return DriveObject.UNKNOWN;
   }

 
   /**
    * getBlockSize returns the block size of the drive.
    */
   public long getBlockSize(String drive)
   {
     return 4096;
   }

 
   static Properties envVars = null;
   /**
    * getEnvironmentVariable returns the value of an environment variable,
    * reading the whole environment on first use.
    */
   public String getEnvironmentVariable(String name)
   {
     // The cache is separate from the other platform classes. It is filled once from "sh -c set",
     // and keys are upper-cased for case-insensitive lookup.
     if (envVars != null) return (String)envVars.get(name.toUpperCase());
     else
     {
       // The cache is assigned before parsing, so the recursive call below reads the cache instead
       // of looping.
       envVars = new Properties();
       RunExec Exec = new RunExec();
       // dump the environment
  
       String r = Exec.execGetOutput("sh -c set");
       StringReader fr = new StringReader(r);
       try
       {
         BufferedReader br = new BufferedReader(fr);
         String s = "";
         String n = ""; String v = "";
         while (s != null)
         {
           s = br.readLine();
           if (s != null)
           {
             int i = s.indexOf("=");
             if (i > -1)
             {
               n = s.substring(0,i).toUpperCase();
               // The line splits at the first '=' only, so values may contain '='.
               v = s.substring(i+1);
               envVars.put(n,v);
             }
             else
             { // continuation line of the previous variable
               // Here i is -1, so the whole line is appended to the previous variable's value.
               v += "\n" + s.substring(i+1);
               envVars.put(n,v);
             }
          }
        }
      }
      catch (Exception e)
      { Jfile.log("Error reading env vars");
      }
      return getEnvironmentVariable(name);
    }
  }


   public boolean setEnvironmentVariable(String name, String value)
   {
     return false;
   }


   /**
    * getRegKeyValue finds the value of the reg key.
    */
   public Object getRegKeyValue(RegistryObject reg)
   {
      RegistryDB db = new RegistryDB ();
      return db.getRegKeyValue(reg);
   }

   /**
    * setRegKeyValue sets the value of the reg key.
    */
   public boolean setRegKeyValue(RegistryObject reg)
   {
      RegistryDB db = new RegistryDB ();
      return db.setRegKeyValue(reg);
   }
   
   
   /**
    * deleteRegKey deletes the reg key.
    */
   public boolean deleteRegKey(RegistryObject reg)
   {
     RegistryDB db = new RegistryDB();
     return db.deleteRegKey(reg);
   }


   /** 
    * getRegKeyEnumerate enumerates the entries of the reg key.
    */
   public Vector getRegKeyEnumerate(RegistryObject reg)
   {
     RegistryDB db = new RegistryDB ();
     return db.getRegKeyEnumerate(reg);
   }


   /** getDrives returns an empty list of drives.
    */
   public Vector getDrives()
   {
     return new Vector();           
   }


  /** getRoot 
    * returns "/usr/"
    */
   public String getRoot()
   {
     return File.separator + "usr" + File.separator;
   }

     
   /** getTemporaryDirectory gets the directory
    */ 
   public String getTemporaryDirectory()
   {
     return File.separator + "tmp" + File.separator;
   }  
   

   /** getProgramsDirectory gets the directory
    */
   public String getProgramsDirectory(int user)
   {
       // The argument is ignored, so every caller gets "/usr/bin/".
       return File.separator + "usr" + File.separator + "bin"
           + File.separator;
   }


   /** getUninstallDirectory gets the uninstall directory
    */
   static String unDir = null;
   public String getUninstallDirectory()
   {
     if (unDir == null)
     {
       // The result is kept in a static until setUninstallDirectory replaces it.
       unDir = getProgramsDirectory(1);
     }
     return unDir;
   }

   public void setUninstallDirectory(String dir)
   {
     unDir = dir;
   }


  static int nextTemp = 0;
  private String getTempFileName()
  {
    try
    {
      return File.createTempFile("itjtmp", null, new File("/tmp")).getPath();
    }
    catch (IOException e)
    {
      return null;
    }
  }


  public boolean isAdministrator()
  {
      // Always true, so installPermissions is also always true here.
      return true;
  }


  public boolean installPermissions()
  {
    return isAdministrator();
  }

  public String formEnvironmentVariable(String name, String value)
  {
    // Produces one line such as "PATH=/x export PATH", with the value unquoted.
    return name + "=" + value + " export " + name;
  }


  private String fixFileName(String s)
  {
    StringBuffer r = new StringBuffer(s);
    int i = s.indexOf('$');
    while (i > -1)
    {
       r.insert(i,'\\');
       // Starts at i+2 to skip the inserted backslash and the '$' already escaped.
       i = r.toString().indexOf('$',i+2);
    }
    return r.toString();
  }

}
