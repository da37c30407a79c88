/*
 * Runs one command line with Runtime.exec, gathers its standard output on the calling thread while
 * a second thread drains standard error, then waits for its exit. After a failure the
 * RunExecResult keeps its defaults for anything not yet reached: empty texts and exit -1.
 */
package com.ibm.rtpwid.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs one command line, waits for its end and returns what it wrote.
 */
public class RunExec {

	final static String copyright = 
		"\n" +
		"\n" +
		"(C) Copyright Example Corp. 2003.\n" +
		"\n";

	public RunExec() {
	}

	/**
	 * Returns the standard output of the command, or "" when it could not run.
	 */
	public String execGetOutput(String commandLine) {
		return execGetResults(commandLine).stdOut;
	}

	public RunExecResult execGetResults(String commandLine) {
		RunExecResult result = new RunExecResult();
		try {
			Process p = Runtime.getRuntime().exec(commandLine);
			p.getOutputStream().close();
			final InputStream err = p.getErrorStream();
			final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
			// Draining both pipes at once keeps the command from stalling on a full error pipe
			// while its output is read.
			Thread errReader = new Thread() {
				public void run() {
					copy(err, errBytes);
				}
			};
			errReader.start();
			ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
			copy(p.getInputStream(), outBytes);
			result.exitValue = p.waitFor();
			// Joining makes the error text complete before it is read.
			errReader.join();
			result.stdOut = outBytes.toString();
			result.stdErr = errBytes.toString();
		}
		catch (Exception e) {
			MessageTrace.trace("Could not run " + commandLine + ": " + e);
		}
		return result;
	}

	private static void copy(InputStream in, ByteArrayOutputStream out) {
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		}
		catch (IOException e) {
		}
	}
}
