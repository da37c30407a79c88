package com.ibm.rtpwid.util;

import com.ibm.commerce.minimalitj.CPPWIN32;
import com.ibm.commerce.minimalitj.RegistryObject;

import java.io.File;

/**
 * Utility class for finding a browser on the Windows platform.
 */
public class WINBrowser extends Browser {
  private static final String copyright = "\n\n(C) Copyright Example Company 2003.\n\n";
  private static final String fsc = System.getProperty("file.separator");

  /**
   * Returns the default Internet browser.
   * @throws NullPointerException If no browser can be found.
   */
  public String browserCommand() throws NullPointerException {
    String sBrowserCmd = null;

    // Find default internet browser command via windows registry entries
    String htmlKeyName = "SOFTWARE\\Classes\\.html\\";
    String htmlClass;

    // The .html class is read from HKEY_LOCAL_MACHINE, then that class's shell\open\command value
    // is parsed. Any exception is printed and the fixed-path search below runs instead.
    try {
      // Get the class name registered for .html under HKEY_LOCAL_MACHINE
      
      RegistryObject htmlKey = new RegistryObject();
      htmlKey.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      htmlKey.setKeyName(htmlKeyName);
      htmlClass = (String)htmlKey.getValue();

      if (htmlClass != null) {
        String commandKeyName = "SOFTWARE\\Classes\\" + htmlClass + "\\shell\\open\\command\\";
        String openCommand;
      
        // Get the browser command line from the HKEY_LOCAL_MACHINE\'htmlClass'\shell\open\command
        
        RegistryObject commandKey = new RegistryObject();
        commandKey.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
        commandKey.setKeyName(commandKeyName);
        openCommand = (String)commandKey.getValue();

        sBrowserCmd = parseRegValue(openCommand);
      }
    } catch ( Exception anyotherexception ) {
      anyotherexception.printStackTrace();
    }

    // Find default internet browser command by looking for known
    // browser program paths
    if (sBrowserCmd == null) {
      // All three paths are checked and each later hit overwrites an earlier one, so Internet
      // Explorer wins over Navigator, which wins over Communicator.
      String CM = "c:" + fsc + "program files" + fsc + "netscape" + fsc 
        + "communicator" + fsc + "program" + fsc + "netscape.exe";
      if (fileExists(CM)) {
        sBrowserCmd = CM;
      }
      String NS = new String("c:" + fsc + "program files" + fsc + "netscape" 
        + fsc + "navigator" + fsc + "program" + fsc + "netscape.exe" );
      if (fileExists(NS)) {
        sBrowserCmd = NS;
      }	     
      String IE = "c:" + fsc + "program files" + fsc + "internet explorer" 
        + fsc + "iexplore.exe";
      if (fileExists(IE)) {
        sBrowserCmd = IE;
      }
    }

    if (sBrowserCmd == null) {
      throw new NullPointerException("Error finding default internet browser!!");
    } else {
      return sBrowserCmd;        
    }
  }

  /**
   * Given a registry value, parses out the name of the browser
   */
  private String parseRegValue(String sRegValue) {
    // Parse it to remove any trailing parameters, leaving only the path
    String browserPathname = new String();
    // Handle most versions of internet explorer and netscape
    String[] saNames = { "iexplore.exe", "IEXPLORE.EXE", "netscape.exe", "NETSCAPE.EXE", "NETSCP6.EXE" };
      
    // A null registry value throws inside the try, is traced, and yields null. indexOf is case
    // sensitive, which is why both upper- and lower-case names are listed.
    try {
      for (int i = 0; i < saNames.length; i++) {
        String sExeName = saNames[i];
        if (sRegValue.indexOf(sExeName) != -1) {
          // The cut keeps one character past the exe name so a closing quote survives and is
          // stripped below, while an unquoted trailing space is trimmed. Math.min covers a value
          // ending with the name. For example, "C:\IE\iexplore.exe" -nohome gives
          // C:\IE\iexplore.exe.
          browserPathname = sRegValue.substring(0, 
          Math.min(sRegValue.indexOf(sExeName) + (sExeName.length() + 1), sRegValue.length())).trim();
          if (browserPathname.startsWith("\"")) {
            browserPathname = browserPathname.substring(1);
          }
          if (browserPathname.endsWith("\"")) {
            browserPathname = browserPathname.substring(0, 
              browserPathname.length() - 1);
          }
          // If the path does not exist, the next name is tried; null is returned when none exists.
          if (fileExists(browserPathname)) {
            return browserPathname;
          }
        }
      }	
    } catch (Exception anyotherexception) {
      MessageTrace.traceException(anyotherexception);
    }
    return null;
  }

		/**
		 * Returns true if the specified filename exists, false otherwise.
		 */
  private boolean fileExists(String path) {
    File file = new File(path);
    return file.exists();
  }

}
