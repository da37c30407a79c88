package com.ibm.rtpwid.util;

/**
 * Handed to a ProcessListener; its source is the CommandProcessor.
 */
public class ProcessEvent extends java.util.EventObject {

	public ProcessEvent(Object source) {
		super(source);
	}
}
