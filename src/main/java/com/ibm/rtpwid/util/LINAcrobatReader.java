/*
 * Finds a command that launches Acrobat Reader on Linux by probing a fixed series of locations, as
 * the Linux side of AcrobatReader. readerCommand runs each probe only while no command has been
 * found yet, so the first hit wins. The probes, in order, are a bundled reader under the working
 * directory, what `which acroread` reports, and three fixed install paths. Every probe tests
 * existence through fileExists. main prints what getReaderCommand yields, or the exception.
 */
package com.ibm.rtpwid.util;

import java.awt.Frame;
import java.io.File;

public class LINAcrobatReader extends AcrobatReader {
  /**
   * The constructor.
   * @param parent The parent frame.
   */
  public LINAcrobatReader(Frame parent) {
    super(parent);
  }

  public LINAcrobatReader() {
    super();
  }

  /**
   * Returns the command to run the Acrobat Reader.
   * @throws NullPointerException If unable to find an appropriate method to
   * view Acrobat Reader.
   */
  public String readerCommand() throws NullPointerException {
    String sReturn = null;

    String sCmd = System.getProperty("user.dir")
      + "/lin/acrobat/bin/" + "acroread";
    // The bundled reader counts only when the wrapper script linpdf.sh also exists, and the script
    // path, not acroread itself, is returned.
    if (sCmd != null && fileExists(sCmd)) {
      sCmd = System.getProperty("user.dir") + "/linpdf.sh";           
      if (sCmd != null && fileExists(sCmd)) {
        sReturn = sCmd;
      }
    }

    if (sReturn == null) {
      RunExec exec = new RunExec();
      String sWork = exec.execGetOutput( "which " + "acroread" );
      sWork.trim();
      // Every whitespace character is dropped, not just the ends, so output such as
      // "/usr/bin/acroread\n" becomes a path that can be tested.
      StringBuffer sBuf = new StringBuffer();
      for (int i = 0; i < sWork.length(); i++) {
        if (!Character.isWhitespace(sWork.charAt(i))) {
          sBuf.append(sWork.charAt(i));
        }
      }
      String sAcrobat = sBuf.toString();
      if (fileExists(sAcrobat)) {
        // The bare name is returned rather than the resolved path, so launching relies on the PATH
        // lookup that just succeeded.
        sReturn = "acroread";
      }
    }

    if (sReturn == null) {
      // Fixed install paths are tried in order: Acrobat5, then Acrobat4, then /usr/local/bin.
      String sDefault = "/usr/local/Acrobat5/bin/acroread";
      if (fileExists(sDefault)) {
        sReturn = sDefault;
      }
    }

    if (sReturn == null) {
      String sDefault = "/usr/local/Acrobat4/bin/acroread";
      if (fileExists(sDefault)) {
        sReturn = sDefault;
      }
    }

    if (sReturn == null) {
      String sDefault = "/usr/local/bin/acroread";
      if (fileExists(sDefault)) {
        sReturn = sDefault;
      }
    }

    if (sReturn == null) {
      // Reached only when every probe failed, matching the declared NullPointerException.
      throw new NullPointerException("Error finding Acrobat Reader.");
    }

    return sReturn;
  }

		/**
		 * Returns true if the specified filename exists, false otherwise.
		 */
   private boolean fileExists( String path )
   {
      File file = new File( path );
      return file.exists();
   }


  // Test main
	public static void main( String[] args )
	{
		AcrobatReader rdr = new LINAcrobatReader();
		String command = new String();

		try { command = rdr.getReaderCommand(); } catch (NullPointerException e ) { System.out.println(e); }
		System.out.println("Acrobat Reader command = " + command);
	}
}
