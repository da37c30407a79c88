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
    String sPath = null;
    String sFileName = "AcroRd32.exe";

    try {
      // Try the Software\Adobe\Acrobat Reader\5.0\InstallPath\ registry key.
      // Find the Adobe Arcobat path in the registry and append
      // the common program name.

      RegistryObject r1 = new RegistryObject();
      r1.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      r1.setKeyName("SOFTWARE\\Adobe\\Acrobat Reader\\5.0\\InstallPath\\");
      sPath = (String) r1.getValue();
      if (sPath != null) {
        if (!sPath.endsWith(fs)) {
          sPath += fs;
        }
        sPath += sFileName;
        if (fileExists(sPath)) {
          return sPath;
        }
      }

      // Look in the Acrobat Reader's InstallPath registry key.
      RegistryObject r2 = new RegistryObject();
      r2.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      r2.setKeyName("SOFTWARE\\Adobe\\Acrobat Reader\\4.0\\InstallPath\\");
      sPath = (String) r2.getValue();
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
      RegistryObject r3 = new RegistryObject();
      r3.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      r3.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Adobe Acrobat 4.0\\InstallLocation");
      sPath = (String) r3.getValue();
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
      if (sLang.equals("ja")) {
        sAcro3Key = "Adobe Acrobat Reader 3.0J";
      } else {
        sAcro3Key = "Adobe Acrobat Reader 3.01";
      }
      sPath = null;
      String sUncmd = null;
      RegistryObject r4 = new RegistryObject();
      r4.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      r4.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + sAcro3Key + "\\UninstallString");
      sUncmd = (String) r4.getValue();
      if (sUncmd != null) {
        try {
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

		try { command = rdr.getReaderCommand(); } 
    catch (NullPointerException e ) { 
      System.out.println(e);
    }
		System.out.println("Acrobat reader command = " + command);
    System.exit(0);
  }
}
