/*
 * Gives static helpers for installer code: choosing and caching a platform helper object,
 * normalising file and directory paths, reading drive free space, listing files, searching a path
 * variable, logging and picking temporary file names. getCPP creates the platform object once, and
 * the root, drive list and other lookups all go through it and are cached in static fields.
 * Logging is controlled by static switches: logging must be enabled, and event logging writes only
 * for events added to the registered list, which starts with "base". The last file name passed to
 * log is remembered and reused by the shorter log calls.
 */
package com.ibm.commerce.minimalitj;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Provides common file functionality and access to CPP (platform-specific
 * code). Provides the getCPP method which returns the correct CPP object
 * for the platform.
 **/

public class Jfile {

	static CPP cpp = null;
	static String itjPackage = "com.ibm.commerce.minimalitj.";

	public static synchronized CPP getCPP() {

		String os = "";
		String code;
		char c;
		int i;
		StringBuffer osTemp = new StringBuffer(System.getProperty("os.name"));

		// SunOS is mapped to Solaris so the class name built below uses the letters SOL.
		if (osTemp.toString().equalsIgnoreCase("SunOS")) {
			os = "Solaris";
		} else {
			os = osTemp.toString();
		}

		String className;
		if (cpp == null) {

			try {

				// Only the OS name is computed on each call; the platform object is created once
				// and reused afterwards.
				if (os.startsWith("Windows")) {
					logEvent("cpp", "Returning cppwin32");
					cpp = new CPPWIN32();
				} else if (os.startsWith("OS/390")) {
					logEvent("cpp", "Returning cppos390");
					cpp = new CPPOS390();
				} else {
					// Class name is built from the first three letters/digits of the OS name
					code = "";
					i = 0;

					// Letters and digits are uppercased until three are collected, e.g. "HP-UX"
					// gives "HPU" and the class name ends "CPPHPU". A name with fewer than three
					// letters or digits runs past its end, and that exception, like a missing
					// class, falls through to CPPDefault.
					while (code.length() < 3) {

						c = os.charAt(i);
						i++;

						if (Character.isLetterOrDigit(c)) {
							c = Character.toUpperCase(c);
							code = code + c;
						} // if
					} // while

					className = itjPackage + "CPP" + code;

					logEvent("cpp", "Returning " + className);
					cpp = (CPP) Class.forName(className).newInstance();
				}
			} // try
			catch (Exception e1) {
				logEvent("cpp", "Returning CPPDefault");
				cpp = new CPPDefault();
			}
		}
		return (cpp);
	} // getCPP

	/**
	 * Method to form the correct directory name for the operating system. Adds the
	 * trailing separator if not already there.
	 **/
	static String formCorrectDirectory(String dir) {
		// A null or empty input gives "", not a separator.
		if ((dir != null) && (dir.length() != 0)) {
			dir = formCorrectFile(dir);
			if (dir.endsWith(File.separator)) {
				return (dir);
			} else {
				return (dir + File.separator);
			}

		} else {
			return ("");
		}
	} // formCorrectDirectory

	/**
	 * Method to form the correct directory name for the operating system. Removes
	 * trailing seperator if present
	 **/
	static String trimDirectory(String dir) {
		// dir must be non-null and contain a non-blank value, since the last character is read
		// after normalising; e.g. "/opt/wc/" gives "/opt/wc".
		dir = formCorrectDirectory(dir.trim());
		char ch = dir.charAt(dir.length() - 1);

		if (dir.endsWith(File.separator)) {
			return (dir.substring(0, dir.length() - 1));
		} else {
			return (dir);
		}
	} // trimDirectory

	/**
	 * Method to form a valid filename for the operating system. Replaces all
	 * invalid separators with correct ones.
	 **/
	static String formCorrectFile(String fileName) {
		// Both slash styles become the local separator, so mixed input like "a/b\c" is normalised
		// either way.
		if (File.separatorChar != '/') {
			fileName = fileName.replace('/', File.separatorChar);
		}

		if (File.separatorChar != '\\') {
			fileName = fileName.replace('\\', File.separatorChar);
		}

		String rootPath = getRoot();

		int colonIndex = rootPath.indexOf(':');

		// When the install root has no drive colon, a drive prefix is dropped from the file name,
		// e.g. "C:/opt/x" becomes "/opt/x".
		if (colonIndex == -1) {
			colonIndex = fileName.indexOf(':');

			if (colonIndex > -1) {
				if (fileName.length() > colonIndex) {
					return (fileName.substring(colonIndex + 1));
				} else {
					return ("");
				}
			}
		}

		return (fileName);
	} // formCorrectFile

	static String root = null;

	public static String getRoot() {
		if (root == null) {
			CPP cpp = getCPP();
			root = cpp.getRoot();
		}

		return root;
	}

	public static String getFreeDiskSpaceString(String drive) {
		DriveObject dob = null;

		Vector driveList = getDrives();

		for (int i = 0; i < driveList.size(); i++) {
			dob = (DriveObject) driveList.elementAt(i);

			// Picks the first drive whose name, ignoring case, is a prefix of the given path; ""
			// when none matches.
			if (drive.toLowerCase().startsWith(dob.getName().toLowerCase())) {
				return (dob.getFreeSpaceAsString());
			}
		}
		return "";
	}

	public static String formatFileLength(double d) {
		String result = "";

		if (d < 1024) {
			result = ((int) d) + " Bytes";
		} else if (d < 1024 * 1024) {
			// Dividing by 10.24 and truncating to an int keeps two decimals of kilobytes, e.g.
			// 1536 gives 150 and then "1.5 KB"; the MB and GB branches use the same scaling.
			d = (int) (d / 10.24) / 100.00;
			result = d + " KB";
		} else if (d < 1024 * 1024 * 1024) {
			d = (int) (d / 10485.76) / 100.00;
			result = d + " MB";
		} else {
			d = (long) (d / 10737418.24) / 100.00;
			result = ((int) d) + " GB";
		}

		return (result);
	}

	public static double getFreeDiskSpace(String drive) {
		DriveObject dob = null;

		Vector driveList = getDrives();

		for (int i = 0; i < driveList.size(); i++) {
			dob = (DriveObject) driveList.elementAt(i);

			if (drive.toLowerCase().startsWith(dob.getName().toLowerCase())) {
				return (dob.getFreeSpace());
			}
		}
		// 0.0 is returned when no drive matches, the same as a drive with no free space.
		return (0.0);
	}

	static Vector driveList = null;

	public static synchronized Vector getDrives() {

		// The drive list is read once; later calls return the same Vector even if drives change.
		if (driveList == null) {
			CPP cpp = getCPP();
			driveList = cpp.getDrives();
		}

		return (driveList);
	}

	public static Enumeration enumRootFiles(String dir) {
		Vector v = new Vector();

		// Only files directly inside dir are listed, with names relative to dir; subdirectories
		// are skipped.
		enumFiles(v, formCorrectDirectory(dir), "", false);

		return (v.elements());
	}

	public static Enumeration enumFiles(String dir) {
		Vector v = new Vector();

		enumFiles(v, formCorrectDirectory(dir), "", true);

		return (v.elements());
	}

	private static void enumFiles(Vector v, String root, String dir, boolean recurse) {

		File src = new File(root + dir);

		File sFile = null;

		String[] files = src.list();

		// list() gives null when the path is not a readable directory, so such a path adds
		// nothing.
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			sFile = new File(root + dir + files[i]);
			if (sFile.isDirectory()) {
				if (recurse) {
					// Relative paths are built with a trailing separator so entries read like
					// "sub/file.txt" under the starting root.
					enumFiles(v, root, dir + files[i] + File.separator, true);
				}
			} else {
				v.addElement(dir + files[i]);
			}
		}
	}

	public static String findPath(String fName, String envVar) {
		String dir;
		File f = null;
		String s;

		CPP cpp = getCPP();
		s = cpp.getEnvironmentVariable(envVar);

		// The variable's value is split on the platform path separator and each entry is tried in
		// order; the first directory holding fName is returned with a trailing separator, or null
		// if none does.
		StringTokenizer st = new StringTokenizer(s, File.pathSeparator);

		while (st.hasMoreTokens()) {
			dir = formCorrectDirectory(st.nextToken());
			f = new File(dir + fName);
			if (f.exists()) {
				return (dir);
			}
		}

		return (null);
	}

	static boolean logOn = false;

	public static void enableLog(boolean b) {
		logOn = b;
	}

	static boolean logToScreen = false;

	public static void enableLogToScreen(boolean b) {
		logToScreen = b;
	}

	/**
	 * %D is the short date, %T the short time, %E the event and %L the text; any other character
	 * after % is copied as-is, e.g. "%%" gives "%".
	 */
	static String logFormat = "%D %T %E: %L";

	public static void setLogFormat(String s) {
		logFormat = s;
	}

	public static String getLogFormat() {
		return (logFormat);
	}

	static String logFileName = "";

	public static void log(String fileName, String text) {
		log(fileName, text, "");
	}

	public static void log(String fileName, String text, String event) {
		// Stored before the logOn check, so even a disabled call changes the file used by later
		// log(text) calls.
		logFileName = fileName;
		if (logOn) {
			Date d = new Date();

			String date = DateFormat.getDateInstance(DateFormat.SHORT).format(d);
			String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(d);
			int i = 0;
			char c;
			StringBuffer s = new StringBuffer();
			char c2;

			while (i < logFormat.length()) {
				c = logFormat.charAt(i++);

				if (c == '%') {
					c2 = logFormat.charAt(i);

					if (c2 == 'D') {
						s.append(date);
					} else if (c2 == 'T') {
						s.append(time);
					} else if (c2 == 'L') {
						s.append(text);
					} else if (c2 == 'E') {
						s.append(event);
					} else {
						s.append(c2);
					}
					i++;

				} else {
					s.append(c);
				}
			}
			if (logFileName.length() > 0) {
				try {
					// Opens for read-write and seeks to the end so each entry is appended; write
					// errors are silently dropped.
					RandomAccessFile fLog = new RandomAccessFile(fileName, "rw");
					fLog.seek(fLog.length());
					fLog.writeBytes(s + System.getProperty("line.separator"));
					fLog.close();
				} catch (IOException ex) {
				} // Ignore
			}
			// With no file name the message goes to the console instead.
			if (logToScreen || (logFileName.length() == 0)) {
				System.out.println(s);
			}
		}
	}

	public static void log(String text) {
		log(logFileName, text, "");
	}

	public static void logError(String text) {
		// Logging is forced on only for this message, then the previous setting is restored.
		boolean tLogOn = logOn;

		logOn = true;
		log(logFileName, text, "");
		logOn = tLogOn;
	}

	static Vector logEvents = new Vector();

	static {
		logEvents.addElement("base");
	}

	public static void logEvent(String event, String text) {
		// Events not registered are dropped, so getCPP's "cpp" messages appear only after
		// addLogEvent("cpp").
		if (logOn && (logEvents.indexOf(event) > -1)) {
			log(logFileName, text, event);
		}
	}

	public static void addLogEvent(String event) {
		logEvents.addElement(event);
	}

	public static Vector getLogEvents() {
		return (logEvents);
	}

	public static void removeLogEvent(String event) {
		logEvents.removeElement(event);
	}

	static int nextTemp = 0;

	public static String getTempFileName() {

		boolean done = false;
		String fileName = "";
		File f;

		while (!done) {
			// The counter is appended directly to the temporary directory path and keeps rising
			// across calls; numbers whose file already exists are skipped, and the chosen file is
			// not created.
			fileName = getCPP().getTemporaryDirectory() + String.valueOf(nextTemp);
			f = new File(fileName);
			if (!f.exists()) {
				done = true;
			}
			nextTemp++;
		}
		return (fileName);
	}
}
