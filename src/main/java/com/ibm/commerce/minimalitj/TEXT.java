package com.ibm.commerce.minimalitj;

/**
 * TEXT holds the messages of the toolkit; an unknown key is its own text.
 */

class TEXT {

  private static final String[][] messages = {
    {"Installer.ScriptError", "Error writing file"},
    {"Error.LPPID", "Error reading the LPP id"},
    {"Error.fixLPPID", "Error fixing the LPP id"},
  };

  static String get(String key) {
    for (int i = 0; i < messages.length; i++)
      if (messages[i][0].equals(key))
        return messages[i][1];
    return key;
  }
}
