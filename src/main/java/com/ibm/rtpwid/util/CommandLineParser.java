package com.ibm.rtpwid.util;

import java.util.Vector;

/**
 * Splits a command line into its words: blanks outside double quotes
 * separate them.
 */
public class CommandLineParser {

	final static String copyright = 
		"\n" +
		"\n" +
		"(C) Copyright Example Corp. 2003.\n" +
		"\n";

	/**
	 * Returns the words of the command line; they keep their quotes unless
	 * removeQuotes is set.
	 */
	public String[] parse(String commandLine, boolean removeQuotes)
		throws InvalidCommandLineException
	{
		Vector words = new Vector();
		StringBuffer word = null;
		boolean quoted = false;
		for (int i = 0; i < commandLine.length(); i++) {
			char c = commandLine.charAt(i);
			if (!quoted && Character.isWhitespace(c)) {
				if (word != null)
					words.addElement(word.toString());
				word = null;
				continue;
			}
			if (word == null)
				word = new StringBuffer();
			if (c == '"') {
				quoted = !quoted;
				if (removeQuotes)
					continue;
			}
			word.append(c);
		}
		if (quoted)
			throw new InvalidCommandLineException("Unbalanced quotes in: " + commandLine);
		if (word != null)
			words.addElement(word.toString());
		if (words.isEmpty())
			throw new InvalidCommandLineException("Empty command line");
		return (String[]) words.toArray(new String[0]);
	}
}
