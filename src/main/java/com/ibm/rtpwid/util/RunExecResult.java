package com.ibm.rtpwid.util;

/**
 * What a command run by RunExec wrote, and how it ended.
 */
public class RunExecResult {

	public String stdOut = "";

	public String stdErr = "";

	public int exitValue = -1;
}
