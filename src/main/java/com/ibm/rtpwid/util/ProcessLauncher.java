package com.ibm.rtpwid.util;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Starts a command line as a new process. The line is split into words at
 * blanks, as Runtime.exec does. The process shares the console of this
 * program, so it goes on when this program ends.
 */
public class ProcessLauncher {

	public ProcessLauncher() {
	}

	/**
	 * Runs the command; when bWait is true, waits for its end.
	 * @return its exit value when waited for, 0 when not, -1 if it could not start.
	 */
	public int runCommand(String sCommand, boolean bWait) {
		try {
			Process p = launch(sCommand);
			return bWait ? p.waitFor() : 0;
		}
		catch (Exception e) {
			MessageTrace.trace("Could not run " + sCommand + ": " + e);
			return -1;
		}
	}

	static Process launch(String sCommand) throws IOException {
		StringTokenizer st = new StringTokenizer(sCommand);
		String[] cmdarray = new String[st.countTokens()];
		for (int i = 0; i < cmdarray.length; i++)
			cmdarray[i] = st.nextToken();
		return launch(cmdarray);
	}

	static Process launch(String[] cmdarray) throws IOException {
		if (cmdarray.length == 0)
			throw new IOException("Empty command");
		return new ProcessBuilder(cmdarray).inheritIO().start();
	}
}
