package com.ibm.rtpwid.util;

import java.io.IOException;

/**
 * Opens a web address or a file in the browser that the Browser class of
 * this operating system (LINBrowser, WINBrowser, ...) finds.
 */
public class BrowserLauncher {

	/**
	 * @throws IOException If no browser is found or it cannot be started.
	 */
	public static void openURL(String url) throws IOException {
		String sCmd = null;
		try {
			String sTag = DGYUtil.getLocalOSTag();
			// HP-UX's tag is HPU, its class HPUXBrowser
			Browser browser = (Browser)Class.forName("com.ibm.rtpwid.util." + (sTag.equals("HPU") ? "HPUX" : sTag) + "Browser").newInstance();
			sCmd = browser.getBrowserCommand();
		}
		catch (Exception e) {
			// no Browser class for this operating system
		}
		// sCmd stays null both when the lookup threw and when getBrowserCommand returned null.
		if (sCmd == null)
			throw new IOException("No browser found to open " + url);
		ProcessLauncher.launch(new String[] { sCmd, url });
	}
}
