package com.ibm.commerce.depchecker.engine.toolkit;

import com.ibm.commerce.depchecker.common.StringUtils;
import com.ibm.commerce.minimalitj.DriveObject;
import com.ibm.commerce.minimalitj.Jfile;
import com.ibm.commerce.minimalitj.RegistryObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements DepChecker's ToolkitInterface using InstallToolkitJ's functionality.
 * The Minimal InstallToolkitJ is used.
 */
public class ITJToolkitInterface implements ToolkitInterface {

   private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. 1997, 2002.  All Rights Reserved.   US Government Users Restricted Rights - Use, duplication or  disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   private static RegistryObject registry = new RegistryObject();

   // Values of HKEY_ root keys on Windows.
   private static final int HKCR = 0x80000000;
   private static final int HKCU = 0x80000001;
   private static final int HKLM = 0x80000002;
   private static final int HKUS = 0x80000003;

   // Mapping from root key names to HKEY_ values (ints).
   private static Hashtable hkeyMap = null;

   static {
   	hkeyMap = new Hashtable();
    	hkeyMap.put("HKEY_CLASSES_ROOT", new Integer(HKCR));
    	hkeyMap.put("HKEY_CURRENT_USER", new Integer(HKCU));
    	hkeyMap.put("HKEY_LOCAL_MACHINE", new Integer(HKLM));
    	hkeyMap.put("HKEY_USERS", new Integer(HKUS)); 
   }

	/**
    * Sets the root HKEY of Windows Registry for any subsequent
    * registry calls.
    * 
    * @param root One of HKEY_CLASSES_ROOT, HKEY_CURRENT_USER,
    * HKEY_LOCAL_MACHINE or HKEY_USERS
    */
   public void registrySetRoot(String root) {
   	// registry is static, so the root chosen here holds for every instance and every later
   	// registry call. A name not in hkeyMap yields null and this line throws NullPointerException.
   	registry.setKeyRoot(((Integer)hkeyMap.get(root)).intValue());
   }

	
	/**
    * Get the value of a key in the Windows Registry starting at the
    * root key. An error of this or containing functions means that the
    * key doesn't exist or has no value.
    * 
    * @param key The key of the value.
    *
    * @return The value of a key, or throws an exception if the key doesn't
    * exist or has no value.
    */
   public Object registryGetValue(String key) {
   	// The key name must be set on the shared registry object before getValue reads it.
   	registry.setKeyName(key);
   	Object value = registry.getValue();
      if (value == null)
      	throw(new RuntimeException("Key " + key + " has no value or doesn't exist"));
      return value;
   }

	/**
    * Gets the subkey names of a key in the Windows Registry starting at the
    * root key.
    * 
    * @param key The key of the value.
    *
    * @return An enumeration of this key's subkeys, empty if the key
    * doesn't have any subkeys or doesn't exist.
    */
   public Enumeration registryGetChildren(String key) {
   	registry.setKeyName(key);
		// A null result is treated the same as no subkeys.
		Vector children = registry.enumerate();
      if (children == null) {
         // This happens for leaf keys and for non-existent keys
      	children = new Vector();
		}
		
      return children.elements();
   }
	
	/**
    * Checks whether a key exists in the Windows Registry
    * starting at the root key.
    * 
    * @param key The key to be checked.
    *
    * @return True if the key exists, false otherwise.
    */
   public boolean registryKeyExists(String key) {

      // A key is reported as existing if any of the three checks below succeeds. Each check
      // swallows its own exception so that a failure falls through to the next one.
      boolean exists = false;

      // Does key have value?
      try {
         // A value that is not a String makes this cast throw; the exception is caught and the
         // children check runs next.
         if (!StringUtils.isEmptyString((String) registryGetValue(key)))
            return true;
      }
      catch (Exception e) {
      }

      // Does key have children?
      try {
         if (registryGetChildren(key).hasMoreElements()) {
            return true;
         }
      }
      catch (Exception e) {
      }

      // Does key's parent have a child of that name?
      try {
         // This finds a key that has neither a value nor subkeys but is listed under its parent. A
         // key without a backslash skips this check and the method returns false.
         int idx = key.lastIndexOf("\\");

         if (idx >= 0) {
            String parent = key.substring(0, idx);
            String child = key.substring(idx + 1);

            Enumeration children = registryGetChildren(parent);

            while (children.hasMoreElements()) {
               String kid = (String) children.nextElement();

               if (child.equals(kid))
                  return true;
            }
         }
      }
      catch (Exception e) {
      }

      return exists;
   }

   /**
    * @return An array of the names of regular drives present on this host.
    */
   public String[] filesystemGetNames() {
   	// Both drive methods query the drive list afresh on every call. The result array is sized to
   	// the vector, so toArray fills it exactly.
   	Vector drives = Jfile.getCPP().getDrives();
   	DriveObject[] allFs = new DriveObject[drives.size()];
   	ArrayList fixedFs = new ArrayList();
      
      drives.toArray(allFs);
   	
   	// Get all drives of type 3 (fixed)
   	for (int i = 0; i < allFs.length; i++)
   		if (allFs[i].getType() == DriveObject.FIXED)
   			fixedFs.add(allFs[i].getName());
   	
   	String[] names = new String[fixedFs.size()];
   	fixedFs.toArray(names);
   	return names;
	}
   	
   /**
    * @return An array of the names of removable drives present on this host.
    */
   public String[] filesystemGetRemovable() {
   	Vector drives = Jfile.getCPP().getDrives();
   	DriveObject[] allFs = new DriveObject[drives.size()];
   	ArrayList removableFs = new ArrayList();
      
      drives.toArray(allFs);
   	
   	// Get all drives of type 5 (removable)
   	for (int i = 0; i < allFs.length; i++)
   		if (allFs[i].getType() == DriveObject.CDROM)
   			removableFs.add(allFs[i].getName());
   	
   	String[] names = new String[removableFs.size()];
   	removableFs.toArray(names);
   	return names;
   }
	
   /**
    * @return The free space available on the supplied drive.
    */
   public long filesystemGetFreespace(String fs) {
   	// The value is cast to long before it is returned.
   	return (long) Jfile.getCPP().getDiskFreeSpace(fs);
   }
	
   /**
    * @return Whether the current user account has administrator privileges.
    */
   public boolean securityIsAdmin() {
   	return Jfile.getCPP().isAdministrator();
   }
	
	/**
    * Gets the value of an environment variable.
    * 
    * @param var The name of the environment variable.
    *
    * @return The value of the environment variable.
    */
   public String environmentGet(String var) {
   	return Jfile.getCPP().getEnvironmentVariable(var);
   }
}
