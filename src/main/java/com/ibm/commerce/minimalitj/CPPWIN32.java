/*
 * Wraps a native Windows library so that Java code can query drives, read and write environment
 * variables and registry values, find shell folders and manage services. Most public methods
 * choose a native entry point by the os.name property: names starting with "Windows 9", or equal
 * to "Windows Me" ignoring case, go to the Win95 variants, and every other name goes to the Win or
 * NT variants. Many wrappers catch UnsatisfiedLinkError and return a default of 0, "", false or
 * null, so a missing library gives empty results. The constructor loads the library once per JVM
 * and records this in a system property. The drive list and the uninstall directory are cached in
 * static fields that all instances share.
 */
package com.ibm.commerce.minimalitj;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CPPWIN32 implements CPP
{
   /**
    * The constructor sets this system property to "Y" after a successful load, so later instances
    * skip System.loadLibrary.
    */
   public static final String DLL_LOADED_PROPERTY = "CPPWIN32_LOADED";  
   /**
    * Native entry points mostly come in pairs, with the Win95 form used for 9x/Me names and the
    * other form for the rest. The disk, drive-type and admin queries exist only under the Win95
    * name and are called on every Windows version.
    */
   private native double getDiskFreeSpaceWin95(String path);
   private native double getDiskBytesPerSectorWin95(String path);
   private native int getDriveTypeWin95(String path);
   private native String getEnvironmentVariableWin(String variable);
   private native String getEnvironmentVariableWin95(String variable);
   private native boolean setEnvironmentVariableWin(String variable, String value);
   private native boolean setEnvironmentVariableWin95(String variable, String value);
   /**
    * The returned string is interpreted by getRegKeyValue: an empty string means the value was not
    * found, and a single backquote means the value exists but is empty.
    */
   private native String getRegKeyValueWin(int root, String keyPath, String keyName);
   private native String getRegKeyValueWin95(int root, String keyPath, String keyName);
   private native boolean setRegKeyValueWin(int root, String keyPath, String keyName, String keyValue);
   private native boolean setRegKeyValueWin95(int root, String keyPath, String keyName, String keyValue);
   private native boolean setRegKeyValueIntWin95(int root, String keyPath, String keyName, int keyValue);
   private native boolean setRegKeyValueIntWin(int root, String keyPath, String keyName, int keyValue);
   private native boolean deleteRegKeyWin(int root, String keyPath, String keyName);
   private native boolean deleteRegKeyWin95(int root, String keyPath, String keyName);
   private native boolean deleteRegKeyValueWin(int root, String keyPath, String keyName);
   private native boolean deleteRegKeyValueWin95(int root, String keyPath, String keyName);
   /**
    * Returns the entries joined by backquotes, which getRegKeyEnumerate splits back apart.
    */
   private native String getRegKeyEnumerateWin(int root, String keyPath);
   private native String getRegKeyEnumerateWin95(int root, String keyPath);
   private native boolean setFileTimeWin95(String fileName, int minu, int sec);
   private native boolean createShortcutWin(String shortcutName, 
                                                  String fileName, 
                                                  String arguments,
                                                  String description,
                                                  String dir,
                                                  String icon,
                                                  int iconNum,
                                                  int windowState);
   private native boolean createShortcutWin95(String shortcutName, 
                                                  String fileName, 
                                                  String arguments,
                                                  String description,
                                                  String dir,
                                                  String icon,
                                                  int iconNum);												            
   private native boolean deleteShortcutWin(String path, int winflags);
   private native boolean deleteShortcutWin95(String path);   
   private native boolean createFolderWin(String path);   
   private native boolean createFolderWin95(String path);   								            
   private native boolean deleteFolderWin(String path);
   private native boolean deleteFolderWin95(String path);	
   private native boolean deleteFileWin95(String path);											            											            
   private native String getFolderListWin();
   private native String getFolderListWin95();
   private native boolean playSoundWin95(String fileName);
   public native String getShortName95(String longFileName);
   private native boolean rebootWin95();
   private native String getDriveFormatWin95(String driveName);
   public  native int regConnectRegistryWin95(String machine, int key);
   public  native boolean isAdminWin95();
	                                
   
   /**
    * Filled by the first getDrives call; every later call returns the same Vector until something
    * else resets this field.
    */
   public static Vector driveList = null;
   /**
    * Predefined registry root handles, passed as the int root argument to the native registry
    * calls.
    */
   public static final int     HKEY_CLASSES_ROOT     = 0x80000000;
   public static final int     HKEY_CURRENT_USER     = 0x80000001;
   public static final int     HKEY_LOCAL_MACHINE    = 0x80000002;
   public static final int     HKEY_USERS            = 0x80000003;
   
   
   /**
    * Probes drive letters from A upward and keeps every letter whose native drive type is above 1,
    * which skips the DriveObject codes UNKNOWN (0) and NO_ROOT_DIR (1). The method is synchronized
    * so that two threads cannot build the cached list at the same time.
    */
   public synchronized Vector getDrives()
   {
      if (driveList == null)
      {
         driveList = new Vector();
         // A one-element char array lets the letter be incremented in place and turned into a
         // one-letter name such as "C" by new String(drive).
         char []  drive = {'A'};

         while (Character.isLetter(drive[0]))
         {
            // Builds a root path, for example 'D' gives "D:\".
            int driveType = getDriveTypeWin95(drive[0] + ":\\");
            if (driveType > 1)
            {
               // The DriveObject constructor queries the drive type again and, for fixed drives,
               // also reads free space and block size.
               DriveObject dob = new DriveObject(new String(drive));
               driveList.addElement(dob);
            }
            // After 'Z' comes '[', which is not a letter, so the loop stops after 26 probes.
            drive[0]++;
         }
      }
      return driveList;
   }

	/**
	 * Only the first character of path is used, so "D:\data\x" is reduced to "D:\" before the
	 * native call. The native call returns a double so that large byte counts fit, and the method
	 * returns 0 if the library is missing.
	 */
	public double getDiskFreeSpace(String path)
	{
      String root =  path.charAt(0) + ":" + File.separator;
   	double  result = 0;
   	try
      {
       	result = getDiskFreeSpaceWin95(root);
      }
      catch (UnsatisfiedLinkError e){}
      return result;
	}

	/**
	 * Returns 0, which matches DriveObject.UNKNOWN, when the library is missing; for example
	 * "c:/tmp" is queried as "c:\".
	 */
	public int getDriveType(String path)
	{
   	int result = 0;
   	try
      {
      	result = getDriveTypeWin95(path.substring(0,1) +  ":\\");
      }
      catch (UnsatisfiedLinkError e){}
   	return result;
	}

   /**
    * Reports bytes per sector for the drive root, truncated to long; the method returns 0 when the
    * native call is unavailable.
    */
   public long getBlockSize(String path)
   {
      String root =  path.charAt(0) + ":" + File.separator;
   	long  result = 0;
   	try
      {
        	result = (long)getDiskBytesPerSectorWin95(root);
      }
      catch(UnsatisfiedLinkError e){}
      return result;
   }
   
   /**
    * Returns "" if the library is missing; otherwise the native string is returned unchanged.
    */
   public String getEnvironmentVariable(String var)
   {
      String result = "";
      try
      {
         // For example "Windows 95" and "Windows 98" match this prefix, "Windows Me" is caught by
         // the next test, and a name such as "Windows XP" falls through to the Win variant.
         if(getOS().startsWith("Windows 9")) 
         	result = getEnvironmentVariableWin95(var);
         else
         {
            if(getOS().equalsIgnoreCase("Windows Me"))
               result = getEnvironmentVariableWin95(var);
            else
               result = getEnvironmentVariableWin(var);
         }
      }
      catch(UnsatisfiedLinkError e){}
      return result;
   }
	
   /**
    * Returns the native success flag, or false when the library cannot be linked.
    */
   public boolean setEnvironmentVariable(String var, String value)
   {
      boolean result = false;
      try
      {
         if(getOS().startsWith("Windows 9"))  
            result = setEnvironmentVariableWin95(var, value);
         else
         {
           	if(getOS().equalsIgnoreCase("Windows Me"))
               result = setEnvironmentVariableWin95(var, value);
            else
            	result = setEnvironmentVariableWin(var, value);  
         }   
      }
      catch(UnsatisfiedLinkError e){}
      return result;
   }   
   
   /**
    * The root, key path and value name are each resolved from the RegistryObject for the current
    * os.name before the native lookup.
    */
   public Object getRegKeyValue(RegistryObject reg)
   {
      String result = "";
      int root = reg.getKeyRoot(System.getProperty("os.name"));
      String key = reg.getKeyPath(System.getProperty("os.name"));
      String name = reg.getValueName(System.getProperty("os.name"));
      try
      {
         if(getOS().startsWith("Windows 9"))
         	result = getRegKeyValueWin95(root,key,name);
         else
         {
            if(getOS().equalsIgnoreCase("Windows Me"))   
               result = getRegKeyValueWin95(root,key,name);
            else
            	result = getRegKeyValueWin(root,key,name);
         }
      	// An empty native result means the value is absent, so the method returns null; the
      	// backquote marker turns a present but empty value into "".
      	if (result.length() == 0 )
           return null;            
         if (result.equals("`"))
           result = "";
      }   
      catch(UnsatisfiedLinkError e){ return null; }
      // The declared registry type decides the result form, for example the text "42" becomes
      // Integer 42 when the type is not REGISTRY_STRING.
      if (reg.getType() == RegistryObject.REGISTRY_STRING)                      
        return result;
      else   
        return new Integer(result);       
   }   
   
   /**
    * The runtime class of the value picks the native call: a String goes to the string setter and
    * an Integer to the int setter. Any other type is logged and the method returns false.
    */
   public boolean setRegKeyValue(RegistryObject reg)
   {
      boolean result = false;
      int root = reg.getKeyRoot(System.getProperty("os.name"));
      String key = reg.getKeyPath(System.getProperty("os.name"));
      String name = reg.getValueName(System.getProperty("os.name"));      
      Object value = reg.getKeyValue(System.getProperty("os.name"));
      try
      {
         if (value instanceof String)
         {
            if(getOS().startsWith("Windows 9"))
           	 	result = setRegKeyValueWin95(root, key, name, (String)value);
            else
            {
               if(getOS().equalsIgnoreCase("Windows Me"))   
                  result = setRegKeyValueWin95(root, key, name, (String)value);
              	else 
               	result = setRegKeyValueWin(root, key, name, (String)value);
            }
         }   
         else  if (value instanceof Integer)
         {
            int valuei = ((Integer)value).intValue();          
            if(getOS().startsWith("Windows 9"))
            	result = setRegKeyValueIntWin95(root, key, name, valuei);
            else
            {
               if(getOS().equalsIgnoreCase("Windows Me"))   
                  result = setRegKeyValueIntWin95(root, key, name, valuei);
               else
                   result = setRegKeyValueIntWin(root, key, name, valuei);
            }
         }   
         else
            Jfile.logError("ERROR: value is instance of " );     
      
      }
      catch(UnsatisfiedLinkError e){}
      return result;
   }   
   

   /**
    * Deletes the named value first and falls back to deleting the key only when that returns
    * false. The method returns true if either step succeeded.
    */
   public boolean deleteRegKey(RegistryObject reg)
   {
      boolean result = false;
      int root = reg.getKeyRoot(System.getProperty("os.name"));
      String key = reg.getKeyPath(System.getProperty("os.name"));
      String name = reg.getValueName(System.getProperty("os.name"));
      
      try
      {
         if(getOS().startsWith("Windows 9")) 
           	// first delete the key name
           	result = deleteRegKeyValueWin95(root, key, name);
         else  
         {
            if(getOS().equalsIgnoreCase("Windows Me"))  
               result = deleteRegKeyValueWin95(root, key, name);
            else
                result = deleteRegKeyValueWin(root, key, name);
         }              
         
         // The key deletion runs only when the value deletion reported false.
         if (!result)
         {
            if(getOS().startsWith("Windows 9"))
            	result = deleteRegKeyWin95(root, key, name);
            else
            {
               if(getOS().equalsIgnoreCase("Windows Me"))   
                  result = deleteRegKeyWin95(root, key, name);
               else
                  result = deleteRegKeyWin(root, key, name);
            }
                       
         }      
      }
      catch(UnsatisfiedLinkError e){}
      return result;
   }      
   
   /**
    * Uses getKeyName rather than getKeyPath to pick the key to enumerate. Returns null when the
    * native result is empty or the library is missing.
    */
   public Vector getRegKeyEnumerate(RegistryObject reg)
   {
   	Vector v = new Vector();
      String result = "";
      int root = reg.getKeyRoot(System.getProperty("os.name"));
      String key = reg.getKeyName(System.getProperty("os.name"));
      try
      {
         if(getOS().startsWith("Windows 9")) 
           	result = getRegKeyEnumerateWin95(root, key);
         else
         {
            if(getOS().equalsIgnoreCase("Windows Me"))  
               result = getRegKeyEnumerateWin95(root, key); 
           	else   
               result = getRegKeyEnumerateWin(root, key);
         }   
         
      	if (result.length() == 0)
      		return null;
	      String token = "";
   	   // Splits the backquote-joined list, for example "A`B`C" becomes [A, B, C]; StringTokenizer
   	   // drops empty pieces between adjacent separators.
   	   StringTokenizer st = new StringTokenizer(result, "`");
      	while (st.hasMoreTokens())
      	{
         	token = st.nextToken();
         	v.addElement(token);
      	}
       return v;
   	}
   	catch(UnsatisfiedLinkError e){}
   	return null;
   }
   
   /**
    * Returns the drive of windir, for example "C:\WINDOWS" gives "C:\". If the variable is empty,
    * substring throws and the catch returns "C:\".
    */
   public String getRoot()
   {
      try
      {
      	return getEnvironmentVariable("windir").substring(0,1) + ":\\";
      }
      catch(Exception e)
      {
         return "C:\\";
      }
   }   
   
   /**
    * When user is 0, the all-users desktop under HKEY_LOCAL_MACHINE is tried first and the current
    * user's desktop is the fallback. The result always ends with a separator, or is "" if neither
    * registry value exists.
    */
   public String getDesktopPath(int user)
   {
      String winDir = null;
      RegistryObject r = new RegistryObject();  
         
      if (user == 0)
      {
      	r.setKeyRoot(HKEY_LOCAL_MACHINE);
      	r.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Desktop");
      	winDir = (String)r.getValue(); 
        }

      if (winDir == null)
      {
        r.setKeyRoot(HKEY_CURRENT_USER);
        r.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Desktop");
      	winDir = (String)r.getValue(); 
      }                     
      
      if (winDir == null)
   	   return "";
      return formCorrectDirectory(winDir);
   }  
      
   /**
    * Follows the same lookup order as getDesktopPath, but reads the Start Menu folder values
    * instead.
    */
   public String getStartMenu(int user)
   {
      String winDir = null;
      RegistryObject r = new RegistryObject();  
         
      if (user == 0)
      {
      	r.setKeyRoot(HKEY_LOCAL_MACHINE);
      	r.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Start Menu");
      	winDir = (String)r.getValue(); 
        }
   
      if (winDir == null)
      {
   	  	r.setKeyRoot(HKEY_CURRENT_USER);
   	  	r.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Start Menu");
      	winDir = (String)r.getValue(); 
      }                     
      
      if (winDir == null)
   	   return "";
      return formCorrectDirectory(winDir);
   }  
   
   //-------------------------------------------------------------------------------
	// This method is used to delete a file.  It also removes any directories set
   // if they are now empty.
   //-------------------------------------------------------------------------------
	private void fileDelete(String fileName)
	{
	   // Normalizes the slashes first so that the separator search below finds the platform
	   // separator.
	   fileName = formCorrectFile(fileName);
	   File file = new File(fileName);

	   if (file.isDirectory())
	   {
	       // directories are not deleted here
	   }
	   else
	   {
           // Delete file (s)
	      file.delete();
	   }

	   // After the file is removed, this walks up the parent directories, trying to delete each
	   // one. For "C:\a\b\f.txt" it tries "C:\a\b", then "C:\a", then "C:".
	   String filePath = formCorrectFile(file.getPath());
	   int index = filePath.lastIndexOf(File.separatorChar);
	   if (index > -1)
	   {
	      String path = filePath.substring(0, index);
	      boolean done = false;
	      while (!done)
	      {
	         done = true;
	         file = new File(path);
	         // File.delete removes only empty directories, so the walk stops at the first parent
	         // that still has content or cannot be removed.
	         if (file.delete())
	         {
	            done = false;
	            index = path.lastIndexOf(File.separatorChar);
	            if (index == -1)
	               done = true;
	            else
	               path = path.substring(0, index);
	         }
	      }
	   }
	}

	//-------------------------------------------------------------------------------
	// This method is used to get the correct format of directory names.
	//-------------------------------------------------------------------------------
	private String formCorrectDirectory(String dir)
	{
	   // An empty input returns "" before charAt is reached, which would otherwise throw on index
	   // -1.
	   if (dir.length() == 0)
	      return "";
	   else
	      dir = formCorrectFile(dir);

	   // Appends a separator only when one is missing, for example "C:/x" becomes "C:\x\" and
	   // "C:\x\" is left as is.
	   char last = dir.charAt(dir.length() - 1);
	   if (last == File.separatorChar)
	      return dir;
	   else
	      return dir + File.separator;
	}

	//-------------------------------------------------------------------------------
	// This method is used to get the correct format of file names.  It will set the
   // proper slashes for the given OS.
	//-------------------------------------------------------------------------------
	private String formCorrectFile(String fileName)
	{
	   // Each test skips the replacement that would be a no-op; on Windows only '/' is rewritten
	   // to '\'.
	   if (File.separatorChar != '/')
	      fileName = fileName.replace('/', File.separatorChar);
	   if (File.separatorChar != '\\')
	      fileName = fileName.replace('\\', File.separatorChar);
	   return fileName;
	}  
	
   //-----------------------------------------------------------------------
   // This method returns the Windows temporary directory. 
   //--------------------------------------------------------
   public String getTemporaryDirectory()
   {      
      // Checks TEMP first and TMP second. Normalization uses Jfile.formCorrectDirectory, not the
      // private helper of this class.
      String tmp = getEnvironmentVariable("TEMP");
      if (tmp == null)
         tmp = getEnvironmentVariable("TMP");

	   if (tmp != null)
       return Jfile.formCorrectDirectory(tmp);
	   else
	     return "";
   }     

   /**
    * Reads the ProgramFilesDir value under HKEY_LOCAL_MACHINE and returns it with a trailing
    * separator, or "" when it is absent.
    */
   public String getProgramsDirectory(int user)
   {
	   // Get the Program Files directory
	   RegistryObject r = new RegistryObject(); 	  
	   r.setKeyRoot(HKEY_LOCAL_MACHINE);
	   r.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\ProgramFilesDir");
       String value = (String)r.getValue(); 
       if (value != null)
		  return formCorrectDirectory(value);
	  return "";
   }
   
	/**
	 * The first three constants select the scope accepted by listServices (1 to 3). The rest are
	 * service type, start and error-control codes passed through createService.
	 */
	public static final int ACTIVE_SERVICES = 1;
	public static final int INACTIVE_SERVICES = 2;
	public static final int ALL_SERVICES = 3;
	public static final int SERVICE_KERNEL_DRIVER = 1;
	public static final int SERVICE_FILE_SYSTEM_DRIVER = 2;
	public static final int SERVICE_WIN32_OWN_PROCESS = 16;
	public static final int SERVICE_WIN32_SHARE_PROCESS = 32;
	public static final int SERVICE_BOOT_START = 0;
	public static final int SERVICE_SYSTEM_START = 1;
	public static final int SERVICE_AUTO_START = 2;
	public static final int SERVICE_DEMAND_START = 3;
	public static final int SERVICE_DISABLED = 4;
	public static final int SERVICE_ERROR_IGNORE = 0;
	public static final int SERVICE_ERROR_NORMAL = 1;
	public static final int SERVICE_ERROR_SEVERE = 2;
	public static final int SERVICE_ERROR_CRITICAL = 3;
	public static native String listServicesNT(boolean active, int type);
   public static native boolean startServiceNT(String serviceName);
   public static native boolean stopServiceNT(String serviceName);
   public static native boolean deleteServiceNT(String serviceName);
   
   /**
    * Service operations run only for NT-family OS names; on 9x or Me they return false without
    * calling native code. These wrappers do not catch UnsatisfiedLinkError.
    */
   public boolean startService(String serviceName)
   {
   	if (!getOS().startsWith("Windows 9") && !getOS().equalsIgnoreCase("Windows Me"))
			return startServiceNT(serviceName);
		return false;
   }   
   
   public boolean stopService(String serviceName)
   {
   	if (!getOS().startsWith("Windows 9") && !getOS().equalsIgnoreCase("Windows Me"))
			return stopServiceNT(serviceName);
		return false;
   }    
   
   public boolean deleteService(String serviceName)
   {
   	if (!getOS().startsWith("Windows 9") && !getOS().equalsIgnoreCase("Windows Me"))
			return deleteServiceNT(serviceName);
		return false;
   }
   	
   /**
    * Returns null for a type outside 1..3 and an empty Vector on 9x or Me. Otherwise it returns
    * one Hashtable per service parsed from the native string.
    */
   public Vector listServices(int type)
   {
   	Vector v = new Vector();
   	String services;
   	if ((type < ACTIVE_SERVICES) || (type > ALL_SERVICES))
   		return null;
   	if (!getOS().startsWith("Windows 9") && !getOS().equalsIgnoreCase("Windows Me"))
		{
	   	 services = listServicesNT(false, type);
			String token = "";
			String tokenValue = "";
			Hashtable h = null;
      	// The native text is backquote-separated: "[BEGIN]" starts a record, "[END]" appends it,
      	// and any other token is a key whose value is the next token. For example
      	// "[BEGIN]`Name`Foo`[END]" yields one Hashtable {Name=Foo}.
      	StringTokenizer st = new StringTokenizer(services, "`");
      	while (st.hasMoreTokens())
      	{
         	token = st.nextToken();
         	if (token.equals("[BEGIN]"))
         		h = new Hashtable();
         	else 
         	{		
         		if (token.equals("[END]"))
         			v.addElement(h);
         		else
         		{
         			// Consumes the following token as the value, so keys and values must alternate
         			// inside each record.
         			tokenValue = st.nextToken();
         			h.put(token, tokenValue);
         		} 	
         	}
      	}
      	return v;
		} 
   	return v;
   }
   
   /**
    * Forwards every argument unchanged to the native creator on NT-family systems and returns
    * false on 9x or Me.
    */
   public boolean createService(String serviceName, String displayName, int serviceType, int startType, int errorControl, String binPathName, String loadOrderGroup, String dependencies, String serviceStartName, String password)
   {
   	if (!getOS().startsWith("Windows 9") && !getOS().equalsIgnoreCase("Windows Me"))	
   		return createServicesNT(serviceName, displayName, serviceType, startType, errorControl, binPathName, loadOrderGroup, dependencies, serviceStartName, password);
		return false;
   }

   public static native boolean createServicesNT(String serviceName, String displayName, int serviceType, int startType, int errorControl, String binPathName, String loadOrderGroup, String dependencies, String serviceStartName, String password);

	/**
	 * A static cache that all instances share; it is set lazily by getUninstallDirectory or
	 * directly by setUninstallDirectory.
	 */
	static String unDir = null;
	/**
	 * Recomputes the directory whenever the cache is null or empty, so a failed lookup that stored
	 * "" is retried on the next call. The method is synchronized so that concurrent callers do not
	 * interleave while filling the cache.
	 */
	public synchronized String getUninstallDirectory()
	{
	   if (unDir == null || unDir.length() == 0)
	   {
	   	RegistryObject r = new RegistryObject();
	   	String value;

	      //-----------------------------------------------
	      // First look for personal start menu folder
	      //-----------------------------------------------
			r.setKeyRoot(HKEY_CURRENT_USER);
			r.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Start Menu");
	   	value = (String)r.getValue();
	      if (value != null)
	      {
				// Keeps the parent of the Start Menu folder, for example "C:\Profiles\Start Menu"
				// gives "C:\Profiles\ITJ\". If there is no backslash, index + 1 is 0 and the
				// result is just "ITJ\".
				int index = value.lastIndexOf("\\");
	      	unDir = value.substring(0, index + 1) +  "ITJ\\";
	      }
	      else
			{
				//-----------------------------------------------
				// Next look for user's profile directory
				//-----------------------------------------------
				value = getEnvironmentVariable("USERPROFILE");
	      	// The USERPROFILE branch runs only when the Start Menu registry value is missing.
	      	if (value != null && value.length() > 0)
		   		unDir = value + "\\ITJ\\";
		   	else 
		   	{
					//-----------------------------------------------------
					// As a last resort, use the windir based ITJ directory
					//-----------------------------------------------------
					value = getEnvironmentVariable("windir");
	         	if (value != null && value.length() > 0)
	         		unDir = value + "\\ITJ\\";
	         	else
	         	{
						// When all three sources fail, "" is cached, so the next call searches
						// again.
						Jfile.logError("Fatal Error:  Did not find user profile.");
						unDir = "";
					}
				}
			}
		}
		
		// Logged on every call, including calls answered from the cache.
		Jfile.logEvent("uninstall", "Uninstall Dir = " + unDir);
	   return unDir;
	}

   /**
    * Overrides the cached value; passing null or "" makes the next get recompute the directory.
    */
   public void setUninstallDirectory(String dir)
   {   
   	unDir = dir;
   }   		

	
	/**
	 * On 9x and Me this always reports true without a native call. Other systems ask the native
	 * check and get false if the library is missing.
	 */
	public boolean isAdministrator()
	{
	
	   if(getOS().startsWith("Windows 9")) 
         return true;
      else
      {
         if(getOS().equalsIgnoreCase("Windows Me"))  
            return true;
         else
         {      
            boolean result = false;
         	try
            { 
            	result = isAdminWin95();
            }
            catch(UnsatisfiedLinkError e){}
            return result;
         }
      }
   }	
	   
  	public boolean installPermissions()
   {
     return true;
   }   	  
   
	/**
	 * Builds a batch-style assignment, for example ("PATH", "C:\bin") gives "set PATH=C:\bin".
	 */
	public String formEnvironmentVariable(String variable, String value)
	{
   	return "set " + variable + "=" + value;
	}
	
	private String getOS()
	{
		// Read fresh on every call, so the OS-based dispatch follows any runtime change to the
		// os.name property.
		return System.getProperty("os.name");
	}  
	
   public CPPWIN32()
   {
      // The property is set only after a successful load, so a failed load is tried again by the
      // next constructed instance. Until a load succeeds, native calls throw UnsatisfiedLinkError.
      if (System.getProperty(DLL_LOADED_PROPERTY) == null)
      {
	      try
	      {
		      System.loadLibrary("cppwin32");
		      System.setProperty(DLL_LOADED_PROPERTY, "Y");
	      }
	      catch (UnsatisfiedLinkError e)
	      {
		      Jfile.logError("Library file CPPWIN32.DLL not found.");
	      }
      }
   }   
}
