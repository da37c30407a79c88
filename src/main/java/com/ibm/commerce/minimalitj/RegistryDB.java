/*
 * Keeps a flat key/value registry in a properties file under the uninstall directory, loaded once
 * at class initialization. Keys come from a RegistryObject for the current OS name, with
 * backslashes turned into slashes so they read as paths. Lookups use the shared in-memory table,
 * while each set or delete rewrites the whole file through saveDB.
 */
package com.ibm.commerce.minimalitj;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class RegistryDB  {

	/**
	 * Shared by all instances and filled by the static block before any method runs.
	 */
	static InstallProperties properties = null;
	
	static String fileName = "";


	static {
		fileName = RegistryDB.getDBFile(); 
		Jfile.logEvent("registry", "Using registry " + fileName);
		
		properties = new InstallProperties();
		properties.setSubstitution(false);

		File rFile = new File(fileName);

		// A missing file leaves the registry empty, and a read error is logged with whatever was
		// loaded kept.
		if (rFile.exists()) {
			try {
				FileInputStream inStream = new FileInputStream(fileName);
				properties.load(inStream);
				inStream.close();
			}
			catch (Exception e){
				Jfile.logError("Error reading registry database file "+ fileName + ".");
			}
		}
	}


	public Object getRegKeyValue( RegistryObject reg ){
		String key = reg.getKeyName(System.getProperty("os.name"));

		key = key.replace('\\','/');

		String sValue = properties.getProperty(key);

		if (reg.getType() == RegistryObject.REGISTRY_STRING){
			return(sValue);
		}
		else {
			// A non-string type with no stored value gives null, and a non-numeric value makes new
			// Integer throw NumberFormatException.
			if (sValue == null || sValue.length() == 0){
				return(null);
			}
			else {
				return(new Integer(sValue));
			}
		}
	}


	public boolean setRegKeyValue( RegistryObject reg ){
		boolean result = false;

		Object value = reg.getKeyValue(System.getProperty("os.name"));
		String sValue = null;

		if (value instanceof String){
			sValue = (String)value;
		}
		else if (value instanceof Integer){
			sValue = ((Integer)value).toString();
		}
		
		// Values that are neither String nor Integer are not stored, and false is returned.
		if (sValue != null) {
			String key = reg.getKeyName(System.getProperty("os.name"));

			key = key.replace('\\','/');

			properties.put(key, sValue);
			result = saveDB();
		}

		return(result);
	}


	public boolean deleteRegKey( RegistryObject reg ){
		String key = reg.getKeyName(System.getProperty("os.name"));

		key = key.replace('\\','/');

		String value = properties.getProperty(key);
		
		// Deleting an absent key returns false without rewriting the file.
		if (value == null){
			return(false);
		}
		else {
			properties.remove(key);
			return(saveDB());
		}
	}


	public Vector getRegKeyEnumerate( RegistryObject reg ){
		Vector v = new Vector();
		boolean found = false;

		String key = reg.getKeyName(System.getProperty("os.name"));
		key = key.replace('\\','/');
		String testKey;

		// With the trailing slash dropped, stored keys "a/b/c/d" and "a/b/e" give [c, e] for both
		// "a/b" and "a/b/".
		if (key.endsWith("/")) {
			key = key.substring(0, key.length()-1);
		}

		Enumeration keyEntries = properties.keys();
		while (keyEntries.hasMoreElements()){
			testKey = (String)keyEntries.nextElement();

			if (testKey.startsWith(key + "/")){
				String value = testKey.substring(key.length()+1).split("/")[0];
				if (value.length() > 0 && !v.contains(value)){
					v.addElement(value);
				}
			}
		}

		return(v);
	}
	
	
	public static String getDBFile() {
		String userDB = Jfile.getCPP().getUninstallDirectory();
		// The directory string must already end with a separator, since it is joined by plain
		// concatenation.
		return(userDB + "jitk.db");
	}
	

	/**
	 * On failure the in-memory change stays while the file keeps its old content.
	 */
	private synchronized boolean saveDB() {
		try {
			DataOutputStream outStream = new DataOutputStream(new FileOutputStream(fileName));
			properties.store(outStream, "Java Install Registry Database");
			outStream.close();
			return (true);
		} catch (Exception e) {
			Jfile.logError(TEXT.get("Installer.ScriptError") + " " + fileName + ".");
			return (false);
		}
	}
}
