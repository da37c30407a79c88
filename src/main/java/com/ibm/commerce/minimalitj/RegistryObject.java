package com.ibm.commerce.minimalitj;

import java.util.Vector;

/**
 * RegistryObject describes one item of the registry: the root key, the
 * key name (the key path, a backslash, then the value name; a trailing
 * backslash names the default value) and its type. The values are read
 * and enumerated through the platform's CPP.
 */

public class RegistryObject {

  /**
   * The only type getType returns.
   */
  public static final int REGISTRY_STRING = 1;

  private int keyRoot = CPPWIN32.HKEY_LOCAL_MACHINE;

  private String keyName = "";

  public RegistryObject() {
  }

  public void setKeyRoot(int hkey) {
    keyRoot = hkey;
  }

  public void setKeyName(String key) {
    keyName = key;
  }

  public Object getValue() {
    return Jfile.getCPP().getRegKeyValue(this);
  }

  public Vector enumerate() {
    return Jfile.getCPP().getRegKeyEnumerate(this);
  }

  int getKeyRoot(String os) {
    return keyRoot;
  }

  String getKeyPath(String os) {
    // The key path is everything before the last backslash: "SOFTWARE\IBM\DB2\Path" gives
    // "SOFTWARE\IBM\DB2". A name without a backslash has an empty key path.
    int i = keyName.lastIndexOf('\\');
    return (i < 0) ? "" : keyName.substring(0, i);
  }

  String getValueName(String os) {
    // lastIndexOf gives -1 without a backslash, so the whole name is the value name. A trailing
    // backslash gives "", the default value.
    return keyName.substring(keyName.lastIndexOf('\\') + 1);
  }

  String getKeyName(String os) {
    return keyName;
  }

  Object getKeyValue(String os) {
    return null;
  }

  int getType() {
    return REGISTRY_STRING;
  }
}
