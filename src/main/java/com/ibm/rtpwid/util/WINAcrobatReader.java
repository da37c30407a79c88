package com.ibm.rtpwid.util;

import com.ibm.commerce.minimalitj.CPPWIN32;
import com.ibm.commerce.minimalitj.RegistryObject;

import java.awt.Frame;
import java.io.File;
import java.util.Locale;

/**
 * Utility class for finding the viewer for Acrobat Reader.
 */
public class WINAcrobatReader extends AcrobatReader {
  /**
   * The constructor.
   * @param parent The parent frame.
   */
  public WINAcrobatReader(Frame parent) {
    super(parent);
  }

  public WINAcrobatReader() {
    super();
  }

  /**
   * Returns the filename (including path) for the Acrobat Reader.
   * @throws NullPointerException If no appropriate method is found.
   */
  public String readerCommand() throws NullPointerException
  {
    // Locations are tried in this order: the Reader 5.0 and 4.0 InstallPath keys, the Acrobat 4.0
    // InstallLocation plus Reader, the Reader 3.0 uninstall string, then acrobat and win/acrobat
    // under user.dir. The first path that exists is returned.
    String sPath = null;
    String sFileName = "AcroRd32.exe";

    try {
      // Try the Software\Adobe\Acrobat Reader\5.0\InstallPath\ registry key.
      // Find the Adobe Arcobat path in the registry and append
      // the common program name.

      RegistryObject reader5Key = new RegistryObject();
      reader5Key.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      reader5Key.setKeyName("SOFTWARE\\Adobe\\Acrobat Reader\\5.0\\InstallPath\\");
      sPath = (String) reader5Key.getValue();
      if (sPath != null) {
        // fs is appended only when the registry path does not already end with it, so the file
        // name is never joined without a separator.
        if (!sPath.endsWith(fs)) {
          sPath += fs;
        }
        sPath += sFileName;
        if (fileExists(sPath)) {
          return sPath;
        }
      }

      // Look in the Acrobat Reader's InstallPath registry key.
      RegistryObject reader4Key = new RegistryObject();
      reader4Key.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      reader4Key.setKeyName("SOFTWARE\\Adobe\\Acrobat Reader\\4.0\\InstallPath\\");
      sPath = (String) reader4Key.getValue();
      if (sPath != null) {
        if (!sPath.endsWith(fs)) {
          sPath += fs;
        }
        sPath += sFileName;
        if (fileExists(sPath)) {
          return sPath;
        }
      }

      // Look for Acrobat 4.0 in the registry
      RegistryObject acrobat4Uninstall = new RegistryObject();
      acrobat4Uninstall.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      acrobat4Uninstall.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Adobe Acrobat 4.0\\InstallLocation");
      sPath = (String) acrobat4Uninstall.getValue();
      if (sPath != null) {
        if (!sPath.endsWith(fs)) {
          sPath += fs;
        }
        sPath += "Reader" + fs + sFileName;
        if (fileExists(sPath)) {
          return sPath;
        }
      }

      // Look for Acrobat 3.0 in the registry
      String sAcro3Key = null;
      String sLang =  Locale.getDefault().getLanguage();
      // The 3.0 uninstall key name depends on the default locale; Japanese uses the 3.0J entry.
      if (sLang.equals("ja")) {
        sAcro3Key = "Adobe Acrobat Reader 3.0J";
      } else {
        sAcro3Key = "Adobe Acrobat Reader 3.01";
      }
      sPath = null;
      String sUncmd = null;
      RegistryObject reader3Uninstall = new RegistryObject();
      reader3Uninstall.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      reader3Uninstall.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + sAcro3Key + "\\UninstallString");
      sUncmd = (String) reader3Uninstall.getValue();
      if (sUncmd != null) {
        try {
          // The directory is the text after " -f" up to and including the last fs, with a leading
          // quote dropped afterwards. Any parsing exception is swallowed so the search continues.
          sPath = sUncmd.substring(sUncmd.indexOf(" -f") + 3,
                                   sUncmd.lastIndexOf(fs) + 1);
          sPath += sFileName;
          if (sPath.startsWith("\"")) {
            sPath = sPath.substring(1);
          }
          if (fileExists(sPath)) {
            return sPath;
          }
        } catch (Exception anyotherexception) {
          // Do nothing
        }
      }

      // Look in the acrobat directory under the current directory
      sPath = null;
      sPath = System.getProperty("user.dir") + fs + "acrobat" + fs + sFileName;
      if (sPath != null) {
        if (fileExists(sPath)) {
          return sPath;
        }

        // Look at ./win/acrobat
        sPath = System.getProperty("user.dir") + fs + "win" + fs + "acrobat" 
          + fs + sFileName;
        if (sPath != null) {
          if (fileExists(sPath)) {
            return sPath;
          }
        }
      }

      // This throw is caught just below, so every failure ends at the final throw with the same
      // message. An exception from any registry read skips all later locations.
      throw new NullPointerException("Error finding Acrobat Reader.");
    } catch (Exception anyotherexception) {
      anyotherexception.printStackTrace();
    }
    
    throw new NullPointerException("Error finding Acrobat Reader.");
  }

		/**
		 * Returns true if the specified filename exists, false otherwise.
		 */
  private boolean fileExists(String path) {
    File file = new File(path);
    return file.exists();
  }

		/**
		 * Simple main to test the functionality of this class.
		 */
	public static void main(String[] args) {
		AcrobatReader rdr = new WINAcrobatReader();
		String command = new String();

		// When lookup fails, command stays empty, and the exit code is 0 either way.
		try { command = rdr.getReaderCommand(); } 
    catch (NullPointerException e ) { 
      System.out.println(e);
    }
		System.out.println("Acrobat reader command = " + command);
    System.exit(0);
  }
}
