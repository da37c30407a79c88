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
			Browser browser = (Browser)Class.forName("com.ibm.rtpwid.util." + DGYUtil.getLocalOSTag() + "Browser").newInstance();
			sCmd = browser.getBrowserCommand();
		}
		catch (Exception e) {
			// no Browser class for this operating system
		}
		if (sCmd == null)
			throw new IOException("No browser found to open " + url);
		ProcessLauncher.launch(new String[] { sCmd, url });
	}
}
