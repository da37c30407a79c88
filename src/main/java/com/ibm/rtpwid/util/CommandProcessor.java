package com.ibm.rtpwid.util;

import java.util.Vector;

/**
 * Runs a command line on its own thread (see ProcessLauncher) and tells its
 * listeners when the process is launched, or that it failed to start; when
 * asked to wait, also when it has ended.
 */
public class CommandProcessor extends Thread {

	private String m_sCommand;
	private boolean m_bWait;
	private Vector m_listeners = new Vector();

	/**
	 * @param bWait true to wait for the end of the process and report it.
	 */
	public CommandProcessor(String sCommand, boolean bWait) {
		m_sCommand = sCommand;
		m_bWait = bWait;
	}

	public void addProcessListener(ProcessListener pl) {
		m_listeners.addElement(pl);
	}

	public void run() {
		Process p;
		try {
			p = ProcessLauncher.launch(m_sCommand);
		}
		catch (Exception e) {
			MessageTrace.trace("Could not run " + m_sCommand + ": " + e);
			fire(2);
			return;
		}
		fire(0);
		if (m_bWait) {
			try {
				p.waitFor();
			}
			catch (InterruptedException ie) {
			}
			fire(1);
		}
	}

	// 0 = launched, 1 = ended, 2 = failed
	private void fire(int iWhat) {
		ProcessEvent pe = new ProcessEvent(this);
		for (int i = 0; i < m_listeners.size(); i++) {
			ProcessListener pl = (ProcessListener)m_listeners.elementAt(i);
			if (iWhat == 0)
				pl.processLaunched(pe);
			else if (iWhat == 1)
				pl.processEnded(pe);
			else
				pl.processFailed(pe);
		}
	}
}
