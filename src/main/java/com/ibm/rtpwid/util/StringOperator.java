package com.ibm.rtpwid.util;

/**
 * Replaces tokens in strings.
 */
public class StringOperator {

	/**
	 * Replaces every sToken in sSource by sValue; a null sValue removes them.
	 */
	public String replaceToken(String sSource, String sToken, String sValue) {
		return sSource.replace(sToken, sValue == null ? "" : sValue);
	}
}
