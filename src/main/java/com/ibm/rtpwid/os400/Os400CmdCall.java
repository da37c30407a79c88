package com.ibm.rtpwid.os400;

import com.ibm.as400.access.CommandCall;
import com.ibm.rtpwid.util.MessageTrace;

/**
 * Runs CL commands on an OS/400 system through a CommandCall, tracing each
 * one; a command that doesn't complete throws.
 */
public class Os400CmdCall {

	final static String copyright = 
		"\n" +
		"\n" +
		"(C) Copyright Example Corp. 2003.\n" +
		"\n";

	private CommandCall cmdCall;

	public Os400CmdCall(CommandCall cc) {
		cmdCall = cc;
	}

	public void runCmd(String cmd) throws Exception {
		runCmd(cmd, cmd);
	}

	/**
	 * Runs cmd; the trace shows logCmd instead (e.g. without a password).
	 */
	public void runCmd(String cmd, String logCmd) throws Exception {
		MessageTrace.trace("Running CL command: " + logCmd);
		if (!cmdCall.run(cmd))
			throw new Exception("CL command failed: " + logCmd);
	}
}
