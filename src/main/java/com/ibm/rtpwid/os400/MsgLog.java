package com.ibm.rtpwid.os400;

import com.ibm.as400.access.AS400;
import com.ibm.rtpwid.util.MessageTrace;

import java.io.FileWriter;
import java.io.IOException;

/**
 * The message log of an install on OS/400: a file, or the toolkit's trace.
 */
public class MsgLog {

	final static String copyright = 
		"\n" +
		"\n" +
		"(C) Copyright Example Corp. 2003.\n" +
		"\n";

	/**
	 * Null until init names a file; while null, messages go to the trace.
	 */
	private static String logFile = null;

	/**
	 * Logs to the named file from now on, or to the trace when it is null.
	 */
	public static void init(String fileName) {
		logFile = fileName;
	}

	public static void logSysInfo(AS400 sys) {
		String msg = "OS/400 system: " + sys.getSystemName() + ", user: " + sys.getUserId()
			+ ", connected: " + sys.isConnected();
		if (logFile != null) {
			FileWriter w = null;
			try {
				// Opened to append, so lines from earlier runs stay.
				w = new FileWriter(logFile, true);
				w.write(msg + System.getProperty("line.separator"));
				w.close();
				// A written message ends here. Only a message that could not be written to the
				// file falls through to the trace.
				return;
			}
			catch (IOException e) {
				MessageTrace.traceException(e);
			}
			finally {
				try { if (w != null) w.close(); } catch (IOException e) { }
			}
		}
		MessageTrace.trace(msg);
	}
}
