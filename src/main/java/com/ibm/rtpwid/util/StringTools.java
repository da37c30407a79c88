package com.ibm.rtpwid.util;

/**
 * Formats texts of the resource bundles.
 */
public class StringTools {

	/**
	 * Puts sArg in the place of {0} in sPattern.
	 */
	public static String format(String sPattern, String sArg) {
		return new StringOperator().replaceToken(sPattern, "{0}", sArg);
	}
}
