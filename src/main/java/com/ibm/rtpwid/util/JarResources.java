package com.ibm.rtpwid.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The entries of a jar file of images, read into memory once.
 */
public class JarResources {

	/**
	 * Entry name to the entry's bytes.
	 */
	private Hashtable m_entries = new Hashtable();

	/**
	 * Reads the jar file, named relative to the working directory. A jar that
	 * cannot be read leaves this empty.
	 */
	public JarResources(String sJarFileName) {
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(sJarFileName));
			// readAllBytes stops at the end of the current entry, and getNextEntry then moves to
			// the next one. A duplicate name keeps the later bytes.
			for (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry())
				m_entries.put(ze.getName(), zis.readAllBytes());
		}
		catch (IOException e) {
			// An error part way through keeps the entries read before it.
			MessageTrace.trace("Cannot read " + sJarFileName + ": " + e);
		}
		finally {
			try { if (zis != null) zis.close(); } catch (IOException e) { }
		}
	}

	/**
	 * Returns the image of the entry, or null when the jar does not hold it.
	 */
	public Image getImage(String sName) {
		byte[] bytes = (byte[])m_entries.get(sName);
		return bytes == null ? null : Toolkit.getDefaultToolkit().createImage(bytes);
	}
}
