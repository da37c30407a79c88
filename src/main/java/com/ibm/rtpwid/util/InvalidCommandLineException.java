package com.ibm.rtpwid.util;

/**
 * A command line that can't be split into its words.
 */
public class InvalidCommandLineException extends Exception {

	public InvalidCommandLineException(String msg) {
		super(msg);
	}
}
