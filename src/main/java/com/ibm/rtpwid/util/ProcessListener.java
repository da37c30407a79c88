package com.ibm.rtpwid.util;

/**
 * Told by a CommandProcessor how its command went.
 */
public interface ProcessListener extends java.util.EventListener {

	public void processLaunched(ProcessEvent pe);

	public void processEnded(ProcessEvent pe);

	public void processFailed(ProcessEvent pe);
}
