package com.ibm.commerce.minimalitj;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.Properties;
import java.util.Vector;

/**
 * CPPAIX is a class containing all the AIX platform dependent functions.
 */

class CPPAIX implements CPP {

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
    * getDriveType returns the type of the drive.
    */
   public int getDriveType(String rootPath)
   {
     return DriveObject.FIXED;
   }

 
   /**
    * getBlockSize returns the block size of the drive.
    */
   public long getBlockSize(String drive)
   {
     return 4096;  // fixed value
   }

 
   static Properties envVars = null;
   /**
    * getEnvironmentVariable returns the value of an environment variable,
    * reading the whole environment on first use.
    */
   public String getEnvironmentVariable(String name)
   {
     // The environment is cached in a static Properties shared by all instances and filled once.
     // Keys are stored upper-cased, so lookups ignore case. If parsing fails part way, the partial
     // result is kept and never re-read.
     if (envVars != null) return (String)envVars.get(name.toUpperCase());
     else
     {
       // The cache is assigned before parsing, so the recursive call at the end always takes the
       // cached branch and cannot loop.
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
               // Names that differ only in case collapse to one key, and the later line wins.
               n = s.substring(0,i).toUpperCase();
               // The line splits at the first '=' only, so "A=b=c" stores A as "b=c".
               v = s.substring(i+1);
               envVars.put(n,v);
             }
             else
             { // continuation line of the previous variable
               // Here i is -1, so substring(0) is the whole line. It is appended with a newline to
               // the value of the last variable read.
               v += "\n" + s.substring(i+1);
               envVars.put(n,v);
             }
          }
        }
      }
      catch (Exception e)
      { Jfile.log("Error reading env vars");
      }
      // This second pass reads from the cache just filled and returns null for an absent name.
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
   
   /* 
    * getRegKeyEnumerate enumerates the entries of the reg key.
    */
      public Vector getRegKeyEnumerate(RegistryObject reg)
      {
        RegistryDB db = new RegistryDB ();
        return db.getRegKeyEnumerate(reg);
      }
   

  /** getRoot 
    * returns "/usr/"
    */
   public String getRoot()
   {
     return File.separator + "usr" + File.separator;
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
     return "/tmp/";
   }  


   /** getProgramsDirectory gets the directory
    */
   public String getProgramsDirectory(int user)  // put in user if there are permissions
   {
     // Non-root users, or an explicit user == 1, install under HOME. Root, or an unset HOME, falls
     // back to /usr/.
     if (!installPermissions() || user == 1)
     {
       // get the home environment variable and append to it
       String s = getEnvironmentVariable("HOME");
       if (s != null) return Jfile.formCorrectDirectory(s);
     }
     return File.separator + "usr" + File.separator;
   }

   
   /** getUninstallDirectory gets the uninstall directory
    */
   static String unDir = null;
   public String getUninstallDirectory()
   {
     if (unDir == null)
     {
       // The result is computed on first use and kept in a static shared by all instances until
       // setUninstallDirectory replaces it. For root this gives "/usr/bin/".
       unDir = getProgramsDirectory(0) + "bin" + File.separator;
     }
     return unDir;
   }

   public void setUninstallDirectory(String dir)
   {
     unDir = dir;
   }

   static String lppId = null;
   static BufferedWriter lppFile = null;
   static BufferedWriter     lppRun = null;
   static BufferedWriter lppDel     = null;
   static String prereq = "";


   /**
    * Keeps only the ASCII digits, in order, so "v4.3.2" gives "432" and a string without digits
    * gives "".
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


   /** getLppId figures out the current lppId.
    * it gets the highest one and adds 1 to it
    */
   private String getLppId()
   {
      // discover the lppId via odmget
      Integer lppidI = null;
      int lppid = 0;
      int incr  = 1;
      // lppId is static. Once set, both odmget passes are skipped and the cached value is returned
      // plus 1 on every later call.
      if (lppId == null)
      {
        try
        {
          String lpp = null;
          getlppIDFileName = getTempFileName();
          // If getTempFileName returned null, this throws. The catch below logs it and the
          // fallback pass is tried.
          BufferedWriter getlpp = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(getlppIDFileName)));
          getlpp.write("export ODMDIR=/usr/lib/objrepos\n");
          getlpp.write("odmget -q name=\"__SWVPD_CTL__\" lpp\n");
          getlpp.close();
          RunExec Exec = new RunExec();
          String r = Exec.execGetOutput("sh " + getlppIDFileName);
          File f = new File(getlppIDFileName);
          f.delete();
          // look for the lpp_id =
          int i = r.indexOf("lpp_id");
          // Each match skips ahead to the next digit run and reads it as an id. The largest id
          // seen so far is kept.
          while (i < r.length() && i > -1)
          {
            // get the number after the lpp_id =
            while (i < r.length() && (r.charAt(i) < '0' || r.charAt(i)> '9')) i++;
            // A digit run that reaches the very end of the output ends the whole call with null.
            if ( i >= r.length()) return null;
            int l = i+1;
            while (l < r.length() && r.charAt(l) >= '0' && r.charAt(l) <= '9') l++;
            if ( l >= r.length() ) return null;
            lpp = r.substring(i,l); Jfile.logEvent("vpd","lpp_id = " + lpp);
            // A digit run beyond int range throws NumberFormatException. It is caught below,
            // keeping any id already chosen.
            Integer lppI =  new Integer(lpp);
            int lppi = lppI;
            if (lppi > lppid)
            {
              lppid = lppi;
              lppId = lpp;
              // When any id is found, incr becomes 0, so the first call returns the highest id
              // unchanged.
              incr = 0;
            }
            // The search resumes at the digits just read, so it moves on to the next "lpp_id".
            i = r.indexOf("lpp_id", i);
          }
        }
        catch (Exception e)
        {
          Jfile.logError(TEXT.get("Error.LPPID"));
        }
      }
      // The second pass queries the whole lpp class with no name filter and parses the output the
      // same way.
      if (lppId == null)
      {
        // we have to find the lppid by another method
        Jfile.logError(TEXT.get("Error.fixLPPID"));
        try
        {
          String lpp = null;
          getlppIDFileName = getTempFileName();
          BufferedWriter getlpp = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(getlppIDFileName)));
          getlpp.write("export ODMDIR=/usr/lib/objrepos\n");
          getlpp.write("odmget lpp\n");
          getlpp.close();
          RunExec Exec = new RunExec();
          String r = Exec.execGetOutput("sh " + getlppIDFileName);
          File f = new File(getlppIDFileName);
          f.delete();
          // look for the lpp_id =
          int i = r.indexOf("lpp_id");
          while (i < r.length() && i > -1)
          {
            // get the number after the lpp_id =
            while (i < r.length() && (r.charAt(i) < '0' || r.charAt(i)> '9')) i++;
            if ( i >= r.length()) return null;
            int l = i+1;
            while (l < r.length() && r.charAt(l) >= '0' && r.charAt(l) <= '9') l++;
            if ( l >= r.length() ) return null;
            lpp = r.substring(i,l); Jfile.logEvent("vpd","lpp_id = " + lpp);
            Integer lppI =  new Integer(lpp);
            int lppi = lppI;
            if (lppi > lppid)
            {
              lppid = lppi;
              lppId = lpp;
              incr = 0;
            }
            i = r.indexOf("lpp_id", i);
          }
        }
        catch (Exception e)
        {
          Jfile.logError(TEXT.get("Error.LPPID"));
        }
      }
      // Example: highest id 57 gives "57" on the first call, then "58", then "59" on later calls.
      if (lppId == null) return null;
      lppidI = new Integer(lppId);
      lppid  = lppidI;
      lppid += incr;
      lppId = Integer.toString(lppid);
      Jfile.logEvent("vpd","NEXT LPPID = " + lppId);

      return lppId;
   }



  static String lpprunFileName = null;
  static String lprunFileName = null;
  static String lppdelFileName = null;
  static String lpptempFileName = null;
  static String getlppIDFileName = null;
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

   private String isAdmin = null;

   public boolean isAdministrator()
   {
      // The result is cached per instance. "F" is set first, so a failed check is not retried.
      if (isAdmin == null)
      {
        isAdmin = "F";
        RunExec exec = new RunExec();
        String user = exec.execGetOutput("/usr/bin/whoami");
        // Compares only the first four characters, ignoring case. Null output counts as not
        // administrator.
        if (user != null &&
            user.regionMatches(true, 0, "root", 0, 4))
        {
          isAdmin = "T";
        }
      }

      if (isAdmin.equals("T")) return true;
      return false;
   } 


   public boolean installPermissions()
   {
     return isAdministrator();
   }

   
   public String formEnvironmentVariable(String name, String value)
   {
     // Uses sh syntax, with the value inserted unquoted.
     return "export " + name + "=" + value;
   }


   // fixes $ sign for filePath
   private String fixFileName(String s)
   {
     // Escapes every '$' with a backslash, so "a$b$c" becomes "a\$b\$c".
     StringBuffer r = new StringBuffer(s);
     int i = s.indexOf('$');
     while (i > -1)
     {
       r.insert(i,'\\');
       // The search starts at i+2 to step past the inserted backslash and the '$' just escaped.
       i = r.toString().indexOf('$',i+2);
     }
     return r.toString();
   }

}
