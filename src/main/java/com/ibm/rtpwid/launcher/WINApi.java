/*
 * Answers the PlatformApi queries for Windows. The temp directory, browser command and PDF reader
 * command come from Windows helper objects built fresh on each call. Shell commands are fixed
 * program names, and directory values append the system file separator to the JVM working
 * directory. No info viewer is offered, so getInfViewer returns null.
 */
package com.ibm.rtpwid.launcher;

import com.ibm.commerce.minimalitj.CPP;
import com.ibm.commerce.minimalitj.CPPWIN32;
import com.ibm.rtpwid.util.AcrobatReader;
import com.ibm.rtpwid.util.Browser;
import com.ibm.rtpwid.util.WINAcrobatReader;
import com.ibm.rtpwid.util.WINBrowser;

public class WINApi 
	implements PlatformApi 
{
	private String fs = System.getProperty("file.separator");
	
	public String getSystemTempDir() {
        CPP cpp = new CPPWIN32(); 
        return cpp.getTemporaryDirectory();
	}

	public String getBrowserCmd() {
		Browser browser = new WINBrowser(); 
		return browser.getBrowserCommand();
	}
	
	/**
	 * The reader is built without a parent frame, so getReaderCommand shows no error dialog and
	 * can return null when no reader is found.
	 */
	public String getPdfCmd() {
		AcrobatReader rdr = new WINAcrobatReader(); 
		return rdr.getReaderCommand();
	}
	
	public String getInfViewer() {
		return null;
	}
	
	public String getCurrentDir() {
		return System.getProperty("user.dir") + fs;
	}
	
	public String getShellCmdExplore() {
		return "explorer";
	}
	
	public String getShellCmdTextpad() {
		return "notepad";
	}
	
	public String getShellCmdJava() {
		// With user.dir C:\app the result is C:\app\bin\jre -cp ., a command line whose classpath
		// is the working directory; the bin\jre part always uses a backslash.
		return System.getProperty("user.dir") + fs + "bin\\jre -cp .";
	}
}
