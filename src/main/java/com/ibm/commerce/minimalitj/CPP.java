/*
 * Declares, without implementing them, platform-dependent operations: disk space and drive
 * queries, environment variables, registry keys, special directories and privilege checks. Callers
 * program against this contract, and each implementing class supplies the behavior for its
 * platform.
 */
package com.ibm.commerce.minimalitj;

import java.util.Vector;

/**
 * CPP is a class containing all the platform dependent functions.
 */

public interface CPP {

  public double getDiskFreeSpace(String rootPath);

  /**
   * The returned Vector is raw, so callers must cast its elements themselves.
   */
  public Vector getDrives();

  public int getDriveType(String rootPath);

  public long getBlockSize(String drive);

  public String getEnvironmentVariable(String name);

  public boolean setEnvironmentVariable(String name, String value);

  /**
   * Each registry operation receives its target only through a single RegistryObject argument.
   */
  public Object getRegKeyValue(RegistryObject reg); 

  public boolean setRegKeyValue(RegistryObject reg); 

  public boolean deleteRegKey(RegistryObject reg);

  /**
   * Returns a raw Vector, so callers cast the enumerated entries themselves.
   */
  public Vector  getRegKeyEnumerate(RegistryObject reg);
  
  public String getRoot();

  public String getProgramsDirectory(int userInstall);

  public String getTemporaryDirectory();

  public String getUninstallDirectory();

  public void setUninstallDirectory(String dir);

  public boolean isAdministrator();

  public boolean installPermissions();

  public String formEnvironmentVariable(String name, String value);
}
