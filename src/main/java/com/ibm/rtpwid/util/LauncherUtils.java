package com.ibm.rtpwid.util;

import java.io.File;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helpers of the launchpad: the install medium, its locale directories and
 * the tokens of its settings.
 */
public class LauncherUtils {

	/**
	 * Returns the root of the install medium: the parent of the working
	 * directory, ending with a file separator.
	 */
	public static String getCdRoot() {
		String fs = System.getProperty("file.separator");
		String sRoot = new File(System.getProperty("user.dir")).getParent();
		if (sRoot == null)
			return fs;
		return sRoot.endsWith(fs) ? sRoot : sRoot + fs;
	}

	/**
	 * Fills in the tokens of a setting: %R the root of the install medium,
	 * %L2, %L3 and %L4 the locale directory names of getCorrectLocaleDir(int).
	 */
	public static String normalizeString(String s) {
		StringOperator sop = new StringOperator();
		s = sop.replaceToken(s, "%R", getCdRoot());
		for (int i = 2; i <= 4; i++)
			s = sop.replaceToken(s, "%L" + i, getCorrectLocaleDir(i));
		return s;
	}

	/**
	 * Replaces every sFrom in s by sTo.
	 */
	public static String replaceChar(String s, String sFrom, String sTo) {
		return new StringOperator().replaceToken(s, sFrom, sTo);
	}

	/**
	 * Returns the directory of the default locale in the resource jar: its language, e.g. "en".
	 */
	public static String getCorrectLocaleDir() {
		return getCorrectLocaleDir(2);
	}

	/**
	 * Returns the name of the default locale in form n: 2 its language ("en"),
	 * 3 the three-letter code of the language ("eng"), 4 the language and,
	 * when there is one, the country ("en_US").
	 */
	public static String getCorrectLocaleDir(int n) {
		Locale l = Locale.getDefault();
		if (n == 3)
			return l.getISO3Language();
		if (n == 4 && l.getCountry().length() > 0)
			return l.getLanguage() + "_" + l.getCountry();
		return l.getLanguage();
	}

	/**
	 * Returns the bundle for the default locale, or null if there is none.
	 */
	public static ResourceBundle loadResourceBundle(String sBaseName) {
		try {
			return ResourceBundle.getBundle(sBaseName);
		}
		catch (MissingResourceException mre) {
			MessageTrace.trace("Resource bundle " + sBaseName + " not found.");
			return null;
		}
	}
}
