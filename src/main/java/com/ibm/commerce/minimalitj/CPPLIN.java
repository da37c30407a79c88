package com.ibm.commerce.minimalitj;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;
import java.util.Vector;

/**
 * CPPLIN is a class containing all the LIN platform dependent functions.
 */

class CPPLIN implements CPP {

  /**
    * getDrives finds all the drives that the application can install to.
    */
   public Vector getDrives()
   {
     return CPPUnix.getDrives();           
   }


  /**
    * getDiskFreeSpace returns the free space for the given path.
    */
   public double getDiskFreeSpace(String rootPath)
   {
     return CPPUnix.getDiskFreeSpace(rootPath);
   }
   

    /**
     * getDriveType returns the type of drive we are on.
     */ 
   public int getDriveType(String rootPath)
   {
     return DriveObject.FIXED;
   }


    /**
     * getBlockSize gets the blocksize.
     */ 
   public long getBlockSize(String drive)
   {
     return 4096;  // fixed value
   }


   static Properties envVars = null;
   /**
    * getEnvironmentVariable returns the value of an environment variable,
    * reading the whole environment through a temporary script on first use.
    */
   public String getEnvironmentVariable(String name)
   {
     // The cache is static and filled once. Keys are upper-cased, so "home" and "HOME" find the
     // same entry.
     if (envVars != null) return (String)envVars.get(name.toUpperCase());
     else
     {
       // The cache is assigned first, so the recursive call at the end reads the cache. If no
       // output is read, the cache stays empty and every lookup returns null.
       envVars = new Properties();
       RunExec Exec = new RunExec();
       // dump the environment
      String scriptName = getTempFileName();
      try
      {
       DataOutputStream fProg = new DataOutputStream( 
                         new FileOutputStream(scriptName) );
       // The script holds only "set". Run by bash, it lists shell variables such as UID as well as
       // exported ones.
       fProg.writeBytes("set\n");
       fProg.close();
      }
      catch (Exception e)
      {
        // A null scriptName also lands here, because FileOutputStream throws on it.
        e.printStackTrace();
      }
       // A null script name gives empty output, so the cache is filled empty.
       String r = (scriptName == null) ? "" : Exec.execGetOutput("bash " + scriptName);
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
               // The line splits at the first '='. Names that differ only in case overwrite each
               // other.
               n = s.substring(0,i).toUpperCase();
               v = s.substring(i+1);
               envVars.put(n,v);
             }
             else
             { // continuation line of the previous variable
               // Here i is -1, so the whole line is appended to the last variable read.
               v += "\n" + s.substring(i+1);
               envVars.put(n,v);
             }
           }
         }
       }
       catch (Exception e)
       { Jfile.log("Error reading env vars");
       }
      // The script is removed only after its output has been parsed.
      if (scriptName != null)
      {
        File f = new File(scriptName); 
        f.delete(); 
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
     RegistryDB db = new RegistryDB();
     return db.getRegKeyValue(reg);
   }


   /**
    * setRegKeyValue sets the value of the reg key.
    */
   public boolean setRegKeyValue(RegistryObject reg)
   {
      RegistryDB db = new RegistryDB();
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

  /** getRoot returns the file separator.
    */
   public String getRoot()
   {
       return File.separator;
   }


   /** getOS gets the os
    */
   private String getOS()
   {
     return System.getProperty("os.name");
   }


   /** getTemporaryDirectory gets the directory
    */ 
   public String getTemporaryDirectory()
   {
     return File.separator + "tmp" + File.separator;
   }  

   
   /** getProgramsDirectory gets the directory
    */
   public String getProgramsDirectory(int userInstall) // put in user if there are permissions
   {
      // userInstall 0 always gives "/usr/local/bin/". Any other value tries HOME.
      if (userInstall == 0)
        return File.separator + "usr" + File.separator + "local" + File.separator +
                 "bin" + File.separator;
      else
      {
        // get the home environment variable and append to it
        String s = Jfile.formCorrectDirectory(getEnvironmentVariable("HOME"));
        // A missing HOME falls back to "/usr/local/bin/".
        if (s == null)
          return File.separator + "usr" + File.separator + "local" + File.separator +
            "bin" + File.separator;
        else
        {
          // A home path containing "root" anywhere, ignoring case, such as "/root/", also falls
          // back to "/usr/local/bin/".
          if (s.toLowerCase().indexOf("root") > -1)
            return File.separator + "usr" + File.separator + "local" + File.separator +
              "bin" + File.separator;
          else
            return s + "bin" + File.separator;
        }
      }
   }


   /** getUninstallDirectory gets the uninstall directory
    */
   static String unDir = null;
   public String getUninstallDirectory()
   {
     if (unDir == null)
     {
       // The first call fixes unDir from HOME. Unlike getProgramsDirectory, there is no "root"
       // check, so root gets "/root/bin/" when HOME is "/root".
       String s = Jfile.formCorrectDirectory(getEnvironmentVariable("HOME"));
       if (s == null)
         unDir = File.separator + "usr" + File.separator + "local" + File.separator +
                 "bin" + File.separator;
       else
         unDir = Jfile.formCorrectDirectory(getEnvironmentVariable("HOME")) + "bin" +
                    File.separator;
     }
     return unDir;
   }


   public void setUninstallDirectory(String dir)
   {
     unDir = dir;
   }


   static BufferedWriter lppRun = null;
   static String lpprunFileName = null;
   static int nextTemp = 0;
   private String getTempFileName()
   {
     try
     {
       // Gives a unique file under /tmp, or null when it cannot be created.
       return File.createTempFile("itjtmp", null, new File("/tmp")).getPath();
     }
     catch (IOException e)
     {
       return null;
     }
   }


   /**
    * Keeps only the ASCII digits, so "2.6.18" gives "2618".
    */
   private String extractNumbers(String s)
   {
     String r = "";
     for (int i = 0; i < s.length(); i++)
     {
        if (s.charAt(i) >= '0' && s.charAt(i) <= '9')
        {
          r += s.charAt(i);
        }
     }
     return r;
   }


   private String fixFileName(String s)
   {
     // Escapes every '$' with a backslash. The search resumes at i+2 to pass the inserted pair.
     StringBuffer r = new StringBuffer(s);
     int i = s.indexOf('$');
     while (i > -1)
     {
       r.insert(i,'\\');
       i = r.toString().indexOf('$',i+2);
     }
     return r.toString();
   }


  public boolean isAdministrator()
  {
      // UID comes from the cached "set" output and is looked up upper-cased. Only the exact value
      // "0" counts as administrator.
      String user = getEnvironmentVariable("UID");
      Jfile.logEvent("vpd","User ID = " + user);
      if (user == null) return false;
      if (user.equalsIgnoreCase("0")) return true;
      else return false;
  }


  public boolean installPermissions()
  {
    // Always true, independent of isAdministrator.
    return true;
  }


  public String formEnvironmentVariable(String name, String value)
  {
    // Uses sh syntax, with the value inserted unquoted.
    return "export " + name + "=" + value;
  }

}
