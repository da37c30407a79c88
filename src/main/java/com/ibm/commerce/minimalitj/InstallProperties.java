/*
 * Keeps installer settings as a Properties table that starts with a copy of the JVM system
 * properties and can rewrite path values into portable placeholders. When substitution is on, put
 * replaces the install root and programs directory with {root} and {programDir}, and get expands
 * those tokens back, along with separator and environment-variable tokens. The root and
 * programs-directory strings are looked up once through Jfile and kept in static fields shared by
 * all instances. load stores file values raw, while store writes each value through get, so the
 * saved file holds expanded paths.
 */
package com.ibm.commerce.minimalitj;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

public class InstallProperties extends Properties {

	/**
	 * Cached once and shared by every instance; set by either put or get, whichever first needs
	 * it.
	 */
	static String root = null;
	static String rootLower = null;
	static String programDir = null;
	static String programDirLower = null;

	/**
	 * Turns placeholder rewriting in put and expansion in get on or off; true by default.
	 */
	private boolean sub = true;

	public InstallProperties(){
		super();

		Properties props = System.getProperties();

		Enumeration e = null;
		e = props.keys();

		String key;
		String value;

		while (e.hasMoreElements()) {
			key = (String)e.nextElement();
			value = (String)props.get(key);
			// Uses super.put so copied system properties are stored exactly as given, without
			// placeholder rewriting.
			super.put(key, value);
		}
	}

	public void setSubstitution(boolean b){
		sub = b;
	}


	public void put(String key, String value){
		String lowerValue;
		int pos;
		String updated;

		// Matching ignores case but keeps the original text around the match, e.g. root "C:\WC"
		// turns "c:\wc\bin" into "{root}\bin".
		if (sub) {
			lowerValue = value;
			lowerValue = lowerValue.toLowerCase();

			if (root == null) {
				root = Jfile.getRoot();
				rootLower = root;
				rootLower = rootLower.toLowerCase();
			}
			if (programDir == null) {
				programDir = Jfile.getCPP().getProgramsDirectory(1);
				programDirLower = programDir;
				programDirLower = programDirLower.toLowerCase();
			}

			pos = lowerValue.indexOf(root.toLowerCase());

			if( pos > -1 ) {
				updated = value.substring(0, pos);
				updated += "{root}";
				updated = updated + value.substring( pos + root.length() );

				value = updated;
			}

			// Lowercased again because the root replacement may have changed the string; only the
			// first occurrence of each path is replaced.
			lowerValue = value.toLowerCase();

			pos = lowerValue.indexOf(programDir.toLowerCase());

			if ( pos > -1 ) {
				updated = value.substring(0, pos);
				updated += "{programDir}";
				updated = updated + value.substring( pos + programDir.length() );

				value = updated;
			}
		}

		super.put(key, value);
	}

	public String get(String name){
		String value;
		String lower;
		boolean done;
		int pos;
		int len;
		String updated;
		String envValue;

		// A missing key gives "" rather than null, so callers can concatenate without checks.
		value = (String)super.get(name);

		if (value == null) {
			return "";
		}

		if(!sub) {
			return value;
		}

		done = false;
		pos = 0;
		len = 0;

		// Each pass expands one token in this priority: {root}, {programdir}, {/}, {\}, then any
		// other {name} read as an environment variable; the loop stops after a pass that changes
		// nothing. Tokens match in any case, e.g. "{ROOT}{/}bin" becomes the root, the file
		// separator and "bin".
		while( !done ) {
			done = true;

			lower = value;
			lower = lower.toLowerCase();

			pos = lower.indexOf("{root}");
			len =6;

			if( pos > -1 ) {
				updated = value.substring(0, pos);

				if(root == null) {
					new Jfile();
					root = Jfile.getRoot();
				}

				updated = updated + root;
				updated = updated + value.substring( pos + len );

				lower = updated;
				value = updated;
				done = false;
			}
			else if ( lower.indexOf("{programdir}") > -1 ) {
				pos = lower.indexOf("{programdir}");
				len = 12;

				if( pos > -1 ) {
					updated = value.substring(0, pos);

					if(programDir == null) {
						programDir = Jfile.getCPP().getProgramsDirectory(1);
					}

					updated = updated + programDir;
					updated = updated + value.substring( pos + len );

					lower = updated;
					value = updated;
					done = false;
				}
			}
			else if ( lower.indexOf("{/}") > -1 ) {
				pos = lower.indexOf("{/}");
				len = 3;

				if( pos > -1 ) {
					updated = value.substring(0, pos);
					updated = updated + File.separator;
					updated = updated + value.substring( pos + len );

					lower = updated;
					value = updated;
					done = false;
				}
			}
			else if ( lower.indexOf("{\\}") > -1 ) {
				pos = lower.indexOf("{\\}");
				len = 3;

				if( pos > -1 ) {
					updated = value.substring(0, pos);
					updated = updated + File.separator;
					updated = updated + value.substring( pos + len );

					lower = updated;
					value = updated;
					done = false;
				}
			}
			else {
				pos = lower.indexOf("{");
				// len runs from the opening brace to the next closing brace, so the name between
				// them is taken and the closing brace is dropped by the +1 below.
				len = lower.indexOf("}", pos) - pos;

				if( pos > -1 && len > 0 ) {
					updated = value.substring(0, pos);

					envValue = Jfile.getCPP().getEnvironmentVariable(lower.substring(pos + 1, pos + len));
					updated = updated + envValue;

					updated = updated + value.substring( pos + len + 1);

					lower = updated;
					value = updated;
					done = false;
				}
			}
		}

		return value;
	}


	/**
	 * Use Environment Variables to set any properties.
	 **/
	public void setToEnvironment(){

		Enumeration e = null;
		e = keys();

		String key;
		String value;

		while (e.hasMoreElements()) {
			key = (String)e.nextElement();
			// Each existing key may be overridden by a non-empty variable named INSTALL_ plus the
			// key; going through put applies placeholder rewriting.
			value = Jfile.getCPP().getEnvironmentVariable("INSTALL_" + key);
			if ((value != null) && (value.length() > 0)) {
				put(key, value);
			}
		}
	}

	public synchronized void load(InputStream stream) throws IOException {
		BufferedReader reader;
		String line;
		String key;
		String value;
		int i;

		reader = new BufferedReader(new InputStreamReader(stream,"8859_1"));
		line = "";

		while (line != null) {
			line = reader.readLine();

			if (line != null) {
				i = line.indexOf("=");
				// Skips empty lines, comments starting with # or !, and lines without '='; the key
				// is trimmed but the value keeps its spaces.
				if ((line.length() >= 1) && (line.charAt(0) != '#') && (line.charAt(0) != '!') && (i > -1)) {
					key = line.substring(0,i).trim();
					value = line.substring(i+1);
					if( value.indexOf("\\\\") > -1  ) {
						// Scans backward and collapses each doubled backslash into one, e.g. a
						// value with two backslashes before "dir" keeps one.
						for( int j=value.length()-2; j >= 0; j-- ) {
							if( value.charAt(j+1) == '\\' && value.charAt(j) == '\\' ) {
								value = value.substring(0, j) + value.substring(j+1);
								j--;
							}
						}
					}
					// Stored with super.put, so loaded values are not rewritten into placeholders.
					super.put(key,value);
				}
			}
		}
	}

	public synchronized void store(OutputStream stream, String header) throws IOException {
		BufferedWriter writer=null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(stream, "8859_1"));

			String key;
			String val;
			String eol = System.getProperty("line.separator");

			if (header != null) {
				writer.write("#");
				writer.write(header + eol);
			}

			writer.write("#");
			// A timestamp comment always follows the optional header comment.
			writer.write(new Date() + eol);

			Enumeration e = null;
			e = keys();

			while (e.hasMoreElements()) {
				key = (String)e.nextElement();
				writer.write(key);
				writer.write("=");

				// Values are written expanded through get, so placeholders are not saved as tokens
				// while substitution is on.
				val = get(key);
				writer.write(val + eol);
			}
			writer.close();
		}
		catch (UnsupportedEncodingException e) {
			System.out.println("Bad encoding??");
			e.printStackTrace();
		}
		catch (IOException e) {
			System.out.println("IO Error??");
			e.printStackTrace();
			throw e;
		}
	}
}
