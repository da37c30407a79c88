/*
 * Holds process-wide static state for an installer: references to its services, set by the caller
 * and read by helpers such as DGYFileUtil, plus flags for an OS/400 target, init completion and
 * install mode. It derives a three-letter OS tag from the target's OS properties or the local
 * os.name. On Windows it converts long paths to 8.3 short paths by running dir /x through a
 * temporary batch file and parsing the listing. It also fetches the AS400 connection and builds
 * options-file entries for wizard beans.
 */
package com.ibm.rtpwid.util;

import com.ibm.as400.access.AS400;
import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.product.service.desktop.DesktopService;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.jvm.JVMService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

public class DGYUtil {


	final static String copyright = 
		"\n" +
		"\n" +
		"(C) Copyright Example Corp. 2003.\n" +
		"\n";


	///////////////////
	//
	// Wizard service reference setters and getters:
	//
	private static Win32RegistryService    m_win32RegistryService   = null;
	/**
	 * Each service reference is static, shared by all callers, and stays null until its setter
	 * runs; getters return it as is, with no check.
	 */
	private static Win32Service            m_win32Service           = null;
	private static SystemUtilService       m_systemUtilService      = null;
	private static OS400Service            m_OS400Service           = null;
	private static FileService             m_FileService            = null;
	private static WizardServices          m_WizardService          = null;
	private static JVMService              m_JVMService             = null;
	private static RegistryService         m_registryService        = null;
	private static DesktopService          m_desktopService         = null;
	private static SecurityService         m_securityService        = null;
	private static ProductService          m_ProductService         = null;


	public static void setWin32RegistryService(Win32RegistryService wrs) {
		m_win32RegistryService = wrs;
	}
	public static Win32RegistryService getWin32RegistryService() {
		return m_win32RegistryService;
	}

	public static void setWin32Service(Win32Service ws) {
		m_win32Service = ws;
	}
	public static Win32Service getWin32Service() {
		return m_win32Service;
	}

	public static void setSystemUtilService(SystemUtilService sus) {
		m_systemUtilService = sus;
	}
	public static SystemUtilService getSystemUtilService() {
		return m_systemUtilService;
	}

	public static void setOS400Service(OS400Service osvc) {
		m_OS400Service = osvc;
	}
	public static OS400Service getOS400Service() {
		return m_OS400Service;
	}

	public static void setFileService(FileService fsvc) {
		m_FileService = fsvc;
	}
	public static FileService getFileService() {
		return m_FileService;
	}

	public static void setWizardService(WizardServices wsvc) {
		m_WizardService = wsvc;
	}
	public static WizardServices getWizardService() {
		return m_WizardService;
	}


	public static void setJVMService(JVMService jvmsvc) {
		m_JVMService = jvmsvc;
	}
	public static JVMService getJVMService() {
		return m_JVMService;
	}

	public static void setRegistryService(RegistryService rsvc) {
		m_registryService = rsvc;
	}
	public static RegistryService getRegistryService() {
		return m_registryService;
	}

	public static void setDesktopService(DesktopService dsvc) {
		m_desktopService = dsvc;
	}
	public static DesktopService getDesktopService() {
		return m_desktopService;
	}

	public static void setSecurityService(SecurityService ssvc) {
		m_securityService = ssvc;
	}
	public static SecurityService getSecurityService() {
		return m_securityService;
	}

	public static void setProductService(ProductService psvc) {
		m_ProductService = psvc;
	}
	public static ProductService getProductService() {
		return m_ProductService;
	}


	//
	// End of Wizard Service references
	//
	////////////////////

	/**
	 * Identify target as OS400
	 */

	private static boolean os400 = false;
	/**
	 * Set by the caller, not detected. DGYFileUtil reads it to choose IFS or local file access,
	 * while getTargetOSTag detects OS/400 separately from the OS properties.
	 */
	public static void setOs400(boolean target_is_os400) {
		os400 = target_is_os400;
	}
	public static boolean isOs400()
	{
		return os400;
	}


	/**
	 * Init complete check
	 */
	private static boolean initialized = false;
	/**
	 * Only a stored flag; no method in this class sets it.
	 */
	public static void setInitialized(boolean tk_initialized) {
		initialized = tk_initialized;
	}
	public static boolean isInitialized()
	{
		return initialized;
	}


	/**
	 * Set the mode in which the wizard is running
	 */
	public static final String GUI = new String("GUI");
	/**
	 * Each mode constant is built with new String, so it is a different object from an equal
	 * literal; compare modes with equals.
	 */
	public static final String CONSOLE = new String("CONSOLE");
	public static final String SILENT = new String("SILENT");
	/**
	 * Defaults to GUI until setInstallMode is called, and any string is accepted.
	 */
	private static String installMode = GUI;
	public static void setInstallMode(String instMode) {
		installMode = instMode;
	}
	public static String getInstallMode() {
		return installMode;
	}

	/**
	 * 3-letter OS name identifiers, for example:
	 *     OS2                     OS/2
	 *     HPU                     HP-UX
	 *     OS4                     OS/400
	 *     AIX                     AIX
	 *     SOL                     Sun Solaris
	 *     WIN                     Windows
	 *     LIN                     Linux
	 *     SCO                     SCO UnixWare
	 */
	public static String getOSTag() {
		// Returns exactly what getTargetOSTag returns.
		return getTargetOSTag();
	}

	/**
	 * Reads os.name from the target OS properties supplied by the system util service, which may
	 * describe an OS/400 system rather than the local JVM. Any failure, such as an unset service
	 * or a missing os.name, is traced and leaves the empty string.
	 */
	public static String getTargetOSTag() {
		String TargetOS = "";
		Properties SysProp = null;
		try {
			// Passing the service's properties to the constructor makes them the defaults, and
			// getProperty still searches them.
			SysProp = new Properties(m_systemUtilService.getOSProperties());
			if (SysProp.getProperty("os.name").indexOf("OS/400") != -1)
			{
				TargetOS = "OS4";
			} else {
				// For a target that is not OS/400, the tag comes from the local JVM's os.name, not
				// from the target properties.
				TargetOS = getLocalOSTag();
			}
		} catch (Exception e) {
			MessageTrace.traceException(e);
		}
		return TargetOS;
	}

	public static String getLocalOSTag() {

		String osName = System.getProperty("os.name");
		char[] letters = new char[3];
		int i, len = 0;

		// In a Turkish locale, match known OS names directly instead of
		// deriving the tag from the letters of os.name

		if (Locale.getDefault().getLanguage().equals("tr")) {
			// Each test reads os.name again and the first match wins, so Windows is checked before
			// the rest; an unmatched name yields BADOS.
			if (System.getProperty("os.name").indexOf("Windows") != -1)
			{osName = "WIN";}
			else if (System.getProperty("os.name").indexOf("AIX") != -1)
			{osName = "AIX";}
			else if (System.getProperty("os.name").indexOf("Solaris") != -1)
			{osName = "SOL";}
			else if (System.getProperty("os.name").indexOf("Sun") != -1)
			{osName = "SOL";}
			else if (System.getProperty("os.name").indexOf("Linux") != -1)
			{osName = "LIN";}
			else if (System.getProperty("os.name").indexOf("UnixWare") != -1)
			{osName = "SCO";}
			else if (System.getProperty("os.name").indexOf("HP-UX") != -1)
			{osName = "HPU";}
			else if (System.getProperty("os.name").indexOf("OS/2") != -1)
			{osName = "OS2";}
			else
			{osName = "BADOS";}
			return osName;
		}

		// Collects the first three letters or digits, uppercased, and skips other characters.
		// Windows XP gives WIN, HP-UX gives HPU, OS/2 gives OS2 and SunOS gives SUN. A name with
		// fewer than three such characters gives a shorter tag.
		for (i = 0; (i < osName.length()) && (len < 3); i++) {
			char c = osName.charAt(i);
			if (Character.isLetterOrDigit(c))
			{
				letters[len++] = Character.toUpperCase(c);
			}
		}

		String sOSName = new String(letters, 0, len);
		// SunOS yields SUN, which is mapped to the SOL tag listed for Solaris.
		if (sOSName.equals("SUN")) {
			sOSName = "SOL";
		}
		return sOSName;
	}

	/**
	 * Builds a Windows 8.3 path one directory level at a time. For each parent directory it writes
	 * a dir /x command into sBatFile, runs it, and picks the short name of the next segment out of
	 * the listing. Targets other than Windows, and paths that do not exist, come back unchanged.
	 * The batch file is overwritten at each step and deleted at the end.
	 */
	public static String getShortPath(String sLongPath, String sBatFile) {
		String fsc = System.getProperty("file.separator");

		// Short filenames ONLY work on Windows, so return the same value 
		// immediately if we're anywhere else
		if (!getOSTag().equals("WIN"))
			return sLongPath;

		File fCheck = new File(sLongPath);
		if (!fCheck.exists())
			return sLongPath;

		// Need to see if path ended in a slash; if so, need to put it back...
		boolean bEndsWithSlash = false;
		// Only one trailing separator is removed and later restored.
		if (sLongPath.endsWith(fsc)) {
			sLongPath = sLongPath.substring(0, sLongPath.length() - 1);
			bEndsWithSlash = true;
		}

		// Grab the long tokens and store them... will make life easier
		StringTokenizer st = new StringTokenizer(sLongPath, fsc);
		// countTokens is read before any token is taken, so both arrays get the full segment
		// count.
		String[] saLongTokens = new String[st.countTokens()];
		String[] saShortTokens = new String[st.countTokens()];
		int index = 0;
		while (st.hasMoreElements()) {
			saLongTokens[index] = st.nextToken();
			index++;
		}        

		// Now need to run the commands to get the short path...
		RunExec re = new RunExec();
		String sCmd = "dir /x \"";
		// The first segment, the drive such as C:, is kept as is.
		saShortTokens[0] = saLongTokens[0];
		if (saLongTokens.length > 1) {
			// For C:\Program Files\App, i=0 lists C:\ and looks up Program Files, then i=1 lists
			// C:\Program Files and looks up App. The command is built from the long names, so each
			// listing is of the real directory.
			for (int i = 0; i < saLongTokens.length - 1; i++) {
				if (i==0)
					sCmd += saLongTokens[i] + fsc;  // Need fsc immediately after drive letter
				else if (i==1)
					sCmd += saLongTokens[i];        // Need the name w/o the fsc at front
				else
					sCmd += fsc + saLongTokens[i];  // Need fsc in front of all other tokens
				makeBat(sCmd + "\"", sBatFile);
				RunExecResult reResults = re.execGetResults(sBatFile);
				// The short name is taken from the listing's stdOut text.
				saShortTokens[i+1] = getShortSegment(reResults.stdOut, saLongTokens[i+1]);
			}
		}
		StringBuffer sbOut = new StringBuffer();
		// Joining with the separator, the example gives a path such as C:\PROGRA~1\APP; segments
		// without a short name come back from getShortSegment in uppercase.
		for (int i = 0; i < saShortTokens.length; i++) {
			sbOut.append(saShortTokens[i]);
			if (i < saShortTokens.length - 1) {
				sbOut.append(fsc);
			}
		}
		if (bEndsWithSlash)
			sbOut.append(fsc);
		File fileTemp = new File(sBatFile);
		fileTemp.delete();
		return sbOut.toString();
	}

	/**
	 * Finds sTarget in the uppercased listing and takes the word just before it, which in dir /x
	 * output is the short-name column. For a line ending PROGRA~1  PROGRAM FILES, trimming the
	 * text before PROGRAM FILES leaves it ending in PROGRA~1, and the loop copies characters back
	 * to the preceding whitespace.
	 */
	private static String getShortSegment(String sListing, String sTarget) {
		StringBuffer sbShort = new StringBuffer();
		sListing = sListing.toUpperCase();
		sTarget = sTarget.toUpperCase();

		// Find the whitespace that's before that target in the listing and expand
		// backwards to get the short path size...
		try {
			// The first occurrence anywhere in the listing is the one used.
			int iTargetIndex = sListing.indexOf(sTarget);
			sListing = sListing.substring(0, iTargetIndex).trim();
			// now we have our string + whitespaces... need to back up to next whitespace
			// but keep inserting along the way starting with the last character... 
			int iShortStart = sListing.length() - 1;
			while (!Character.isWhitespace(sListing.charAt(iShortStart))) {
				sbShort.insert(0, sListing.charAt(iShortStart));
				iShortStart--;
			}
		}
		catch (StringIndexOutOfBoundsException sie) {
			MessageTrace.trace("Exception in getShortSegment: " + sie.toString());
			MessageTrace.trace("Target= " + sTarget + "; Listing: " + sListing);
			MessageTrace.traceException(sie);
		}

		String sOut = sbShort.toString();
		// Only a word containing ~ counts as a short name; otherwise the segment is used in its
		// uppercased long form.
		if (sOut.indexOf("~") == -1)
			return sTarget;
		else
			return sOut;
	}


	private static void makeBat(String sContents, String sFilename) {
		try {
			FileWriter outFile = new FileWriter(sFilename);
			outFile.write("@echo OFF" + System.getProperty("line.separator"));
			outFile.write(sContents);
			outFile.close();
		}
		catch (IOException e) {
			MessageTrace.trace("Error creating temp batch file.");
			MessageTrace.traceException(e);
		}
	}

	/**
	 * Returns null after tracing if the OS/400 service is unset or its getAS400 call throws.
	 */
	public static AS400 getAS400() {
		try {
			return m_OS400Service.getAS400();
		} catch (Exception e) {
			MessageTrace.trace("Error getting AS400 connection.");
			MessageTrace.traceException(e);
		}
		return null;
	}

	/**
	 * Builds an options-file line of the form -W beanId.property="value". A valueType of 1 takes
	 * the bean's template value string; any other valueType uses propertyValue. For bean id dest,
	 * property installDir and value C:\App, the line is -W dest.installDir="C:\App".
	 */
	public static OptionsTemplateEntry createWizardOption(int valueType,
			WizardBean wb, String propertyName, String propertyValue, String optionTitle, String optionDoc) {
		String optVal = "";
		if (valueType == 1)
			optVal = wb.getOptionsFileTemplateValueStr();
		else
			optVal = propertyValue;
		String option =
			"-W " + wb.getBeanId() + "." + propertyName + "=" + "\"" + optVal + "\"";
		return new OptionsTemplateEntry(optionTitle, optionDoc, option);
	}
}
