package com.ibm.rtpwid.util;

/**
 * Finds the command of an internet browser on one operating system.
 * The sister of AcrobatReader: a subclass looks the browser up once,
 * when it is built, and getBrowserCommand hands the result out.
 */
public abstract class Browser {

	protected String browserPathname;

	/**
	 * Constructs a new Browser and looks up its command.
	 */
	public Browser() {
		try {
			browserPathname = browserCommand();
		}
		catch (NullPointerException npe) {
			// no browser; getBrowserCommand returns null
		}
	}

	/**
	 * Retrieves the browser command. Must be implemented by each platform.
	 * @throws NullPointerException If no browser can be found.
	 */
	protected abstract String browserCommand()
		throws NullPointerException;

	/**
	 * Returns the browser command, or null if none was found.
	 */
	public String getBrowserCommand() {
		return browserPathname;
	}
}
