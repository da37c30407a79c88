package com.ibm.rtpwid.util;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class AcrobatReader {
	
	static final String copyright = 
		"\n" +
		"\n" +
		"(C) Copyright Example Corp. 2003.\n" +
		"\n";
	
	protected String fs = System.getProperty("file.separator");

	protected String readerPathname;

	protected Frame parent;

	protected Toolkit toolKit = Toolkit.getDefaultToolkit();
	protected static ResourceBundle resources;
	static {  
		try {
			// See if we can match the locale of the client operating system
			resources = ResourceBundle.getBundle("com.ibm.rtpwid.launcher.res.UtilResources", Locale.getDefault());
		}
		catch (MissingResourceException mre) {
			System.err.println("UtilResources.properties not found; defaulting to English");
			resources = ResourceBundle.getBundle("com.ibm.rtpwid.launcher.res.UtilResources", Locale.ENGLISH);
		}
	}    

	/**
	 * Retrieves the reader command based on java.io.File syntax. This method 
	 * must be implemented by a class extending AcrobatReader and will include 
	 * whatever commands are required to execute the Adobe Acrobat Reader.
	 * @return A String parameter giving the location of the Acrobat 
	 * reader command based on java.io.File syntax.
	 * @throws NullPointerException If the reader command cannot be determined.
	 */
	protected abstract String readerCommand()
		throws NullPointerException; 

	/**
	 * Constructs a new AcrobatReader with the given parent frame, which is
	 * used for the error dialog if no reader command is found.
	 */
	public AcrobatReader(Frame parent) {
		this.parent = parent;
		try {
			readerPathname = readerCommand();
		}
		catch (NullPointerException npe) {
			// let dialog occur when getReaderCommand is called
		}
	}

	/**
	 * Default constructor. Constructs a new AcrobatReader that is not 
	 * parented.
	 */
	public AcrobatReader() {
		try {
			readerPathname = readerCommand();
		}
		catch (NullPointerException npe) {
			// let dialog occur when getReaderCommand is called
		}
	}

	/**
	 * Retrieves the reader command based on java.io.File syntax.
	 * @return A String parameter giving the location of the Acrobat 
	 * reader command based on java.io.File syntax. If no reader command
	 * was found and a parent frame is set, this method calls the method which
	 * presents an error dialog to the user.
	 */
	public String getReaderCommand() {
		if (readerPathname == null && parent != null)
			readerErrorDialog();
		
		return readerPathname;
	}

	/**
	 * Creates a simple dialog which informs users that the reader application 
	 * was not found or that their environment variables need to be set
	 * properly.
	 */
	protected void readerErrorDialog() {
		Image aImage = toolKit.getImage("warn_message.gif");
		Vector aVector = new Vector();
		// Message1 applies to the Browser while Message2 applies to the reader

		aVector.addElement(getResourceString("message2a"));
		aVector.addElement(getResourceString("message2b"));
		aVector.addElement(getResourceString("message2c"));

		new PromptDialog(parent, 
					  getResourceString("subTitle"),
					  getResourceString("okButton"),
					  aVector, true, aImage);
	}
	
	protected String getResourceString (
			String nm) {
		String resourceString = null;
		try {
			resourceString = resources.getString(nm);
		}	catch (MissingResourceException mre) {
			resourceString = null;
		}
		return resourceString;
	}
	

}
