/*
 * Sends each trace line at debug level to the log service kept in a static field, or to standard
 * error while none is set; stack traces and property lists are turned into text and routed through
 * the same trace method.
 */
package com.ibm.rtpwid.util;

import com.installshield.wizard.service.log.LogService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The toolkit's trace. Its lines go to the installer's log once
 * InitializeToolkit has handed it over, and to standard error before that.
 */
public class MessageTrace {

	final static String copyright = 
		"\n" +
		"\n" +
		"(C) Copyright Example Corp. 2003.\n" +
		"\n";

	private static LogService m_logService = null;

	public static void setToolkitLogServices(LogService ls) {
		m_logService = ls;
	}

	public static void trace(String msg) {
		try {
			if (m_logService != null)
				m_logService.logEvent(MessageTrace.class, LogService.DBG, msg);
			else
				System.err.println(msg);
		}
		catch (Throwable t) {
			// A failing log service, even one that throws an Error, still leaves the message on
			// standard error.
			System.err.println(msg);
		}
	}

	public static void traceException(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		trace(sw.toString());
	}

	public static void logProperties(Properties p) {
		for (Enumeration e = p.propertyNames(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			trace("  " + key + " = " + p.getProperty(key));
		}
	}
}
