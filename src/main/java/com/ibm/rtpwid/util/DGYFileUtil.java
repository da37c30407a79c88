/*
 * Routes file access to either the OS/400 integrated file system or the local file system,
 * depending on DGYUtil.isOs400(). Existence checks, deletes and moves go through the installer
 * FileService and SystemUtilService held by DGYUtil. The separator fields are static shared state
 * filled by init. init must run after the OS/400 flag is set and before canonizePath or any other
 * reader of those fields; until then they are null or zero chars. Service failures in the delete
 * and move helpers are traced rather than passed on.
 */
package com.ibm.rtpwid.util;

import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DGYFileUtil {


	final static String copyright = 
		"\n" +
		"\n" +
		"(C) Copyright Example Corp. 2003.\n" +
		"\n";


	public static String separator;
	public static String pathSeparator;
	public static String lineSeparator;
	public static char separatorChar;
	public static char pathSeparatorChar;

	public static void init()
	{
		// On an OS/400 target, fixed '/' and ':' values replace the local File settings, so paths
		// built here match the target rather than the machine running the code.
		if (DGYUtil.isOs400()) {
			separator = "/";
			pathSeparator = ":";
			lineSeparator = "\n";
			separatorChar = '/';
			pathSeparatorChar = ':';
		}
		else {
			separator = File.separator;
			pathSeparator = File.pathSeparator;
			lineSeparator = System.getProperty("line.separator");
			separatorChar = File.separatorChar;
			pathSeparatorChar = File.pathSeparatorChar;
		}
	}

	// AS400 general purpose replacements:

	public static File createFileObject(String filename)
	{
		if (DGYUtil.isOs400()) {
			// The connection comes from DGYUtil.getAS400, which yields null if the OS/400 service
			// is unset or its call fails.
			return new IFSJavaFile(DGYUtil.getAS400(), filename);
		}
		else {
			return new File(filename);
		}
	}

	public static InputStream createInputStream(String filename)
		throws IOException, FileNotFoundException
	{
		if (DGYUtil.isOs400()) {
			IFSFileInputStream fis = null;
			try {
				// open on the IFS with share option -3
				fis = new IFSFileInputStream(
				DGYUtil.getAS400(), filename,
				-3);
				return fis;
			}
			catch (AS400SecurityException e) {
				// The checked AS400SecurityException becomes the unchecked
				// java.lang.SecurityException, keeping only the message, so callers see one
				// exception type on both platforms.
				throw new SecurityException(e.getMessage());
			}
		}
		else {
			return new FileInputStream(filename);
		}
	}

	public static OutputStream createOutputStream(String filename)
		throws IOException, FileNotFoundException
	{
		if (DGYUtil.isOs400()) {
			IFSFileOutputStream fos = null;
			try {
				// open on the IFS with share option -3
				fos = new IFSFileOutputStream(
				DGYUtil.getAS400(), filename,
				-3);
				return fos;
			}
			catch (AS400SecurityException e) {
				// Same conversion as for input streams: only the message survives.
				throw new SecurityException(e.getMessage());
			}
		}
		else {
			return new FileOutputStream(filename);
		}
	}

	/**
	 * Asks the installer FileService, so the check works the same on either target. A
	 * ServiceException is traced and reported as false, so a failed check looks the same as a
	 * missing file.
	 */
	public static boolean fileExists(String filename)
		throws SecurityException
	{
		try {
			FileService fserv = DGYUtil.getFileService();
			return fserv.fileExists(filename);
		}
		catch(ServiceException se) {
			MessageTrace.trace(se.getMessage());
			return false;
		}
	}

	/**
	 * Only an existing regular file is scheduled for deletion at exit. A missing name or a
	 * directory is only traced, and service errors are traced here instead of reaching the caller.
	 */
	public static void deleteFileOnExit(String fileName)
		throws ServiceException
	{
		try {
			FileService fserv = DGYUtil.getFileService();
			SystemUtilService sserv = DGYUtil.getSystemUtilService();
			if (!fserv.fileExists(fileName)) {
				MessageTrace.trace("File " + fileName + " does not exist");
			} else if (fserv.isFile(fileName)) {
				sserv.deleteFileOnExit(fileName);
			} else {
				MessageTrace.trace("Unable to delete " + fileName + " since it is not a file");
			}
		}
		catch (ServiceException se) {
			MessageTrace.trace(se.getMessage());
		}
	}

	/**
	 * Same rules as deleteFileOnExit, but the file is removed at once through FileService.
	 */
	public static void deleteFile(String fileName)
		throws ServiceException
	{
		try {
			FileService fserv = DGYUtil.getFileService();
			if (!fserv.fileExists(fileName)) {
				MessageTrace.trace("File " + fileName + " does not exist");
			} else if (fserv.isFile(fileName)) {
				fserv.deleteFile(fileName);
			} else {
				MessageTrace.trace("Unable to delete " + fileName + " since it is not a file");
			}
		}
		catch (ServiceException se) {
			MessageTrace.trace(se.getMessage());
		}
	}

	/**
	 * Applies the same existence and regular-file checks to the source name only; overwrite is
	 * passed straight to FileService.moveFile.
	 */
	public static void moveFile(String oldFileName, String newFileName, boolean overwrite)
		throws ServiceException
	{
		try {
			FileService fserv = DGYUtil.getFileService();
			if (!fserv.fileExists(oldFileName)) {
				MessageTrace.trace("File " + oldFileName + " does not exist");
			} else if (fserv.isFile(oldFileName)) {
				fserv.moveFile(oldFileName, newFileName, overwrite);
			} else {
				MessageTrace.trace("Unable to move " + oldFileName + " since it is not a file");
			}
		}
		catch (ServiceException se) {
			MessageTrace.trace(se.getMessage());
		}
	}

	/**
	 * Canonizes with the installer FileUtils, then rewrites separators to separatorChar, so init
	 * must have run first for the target's separator to be used.
	 */
	public static String canonizePath(String filename)
	{
		filename = FileUtils.canonizePath(filename);
		filename = FileUtils.normalizeFileName(filename, separatorChar);
		return filename;
	}

}
