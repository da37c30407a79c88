package com.ibm.commerce.depchecker.engine.toolkit;

import java.util.Enumeration;

/**
 * The platform services that DepChecker's tools use.  DepCheck loads the
 * implementation by name and hands it to the tools.
 */
public interface ToolkitInterface {

   // Sets the root key (HKEY_LOCAL_MACHINE, ...) of later registry calls
   public void registrySetRoot(String root);

   // Throws an exception if the key doesn't exist or has no value
   public Object registryGetValue(String key);

   public Enumeration registryGetChildren(String key);

   public boolean registryKeyExists(String key);

   public String[] filesystemGetNames();

   public String[] filesystemGetRemovable();

   public long filesystemGetFreespace(String fs);

   public boolean securityIsAdmin();

   public String environmentGet(String var);
}
