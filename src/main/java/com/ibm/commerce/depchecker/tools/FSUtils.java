package com.ibm.commerce.depchecker.tools;

import com.ibm.commerce.depchecker.common.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * This class provides methods to process strings as if they were pathnames.
 *
 */
public class FSUtils
{
   private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. 1997, 2002.  All Rights Reserved.   US Government Users Restricted Rights - Use, duplication or  disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * On OS/400 the separator is always '/', whatever File.separatorChar holds.
     */
    public static char getSeparatorChar() {
        return (Platform.isOs400() ? '/' : File.separatorChar);
    }

	/*****************************************************************
	 *
	 * List all the files of a directory as a string, each file will
	 * be segregated by the delimiter parameter
	 *                                                               *
	 * @param directory name
	 * @param delimiter 
	 *
	 * @return string with all the files separated by the delimiter
	 *
	 **************************************************************/
   public static String listDir(String dirname, String delim)
   {
      // Every accepted name is followed by the delimiter, including the last, e.g. "a.txt;b.txt;".
      // A path that is not a directory gives "".
      StringBuffer found = new StringBuffer();

      File dir = new File(dirname);
      if (!dir.isDirectory()) {
         return found.toString();
      }
      if (StringUtils.isEmptyString(delim))
         delim = LINESEP;
	   
      String[] list = dir.list();
      // list() returns null when the directory cannot be read, which this method turns into an
      // exception rather than an empty result.
      if (list == null)
         throw new RuntimeException("Couldn't read " + dirname);
      for (int i=0; i<list.length; i++) {
         File f = new File(dir, list[i]);
         if (!f.isDirectory()) {   // only show files
            found.append(list[i]);
            found.append(delim);
         }
      }

      return found.toString();
   }

	/*****************************************************************
	 *
	 * From a list of file names separated by semicolons returns the
	 * first existing file
	 *                                                               *
	 * @param filenames file1;file2;file3;file4...fileN
	 *
	 * @return the name of the first existing file.
	 *
	 **************************************************************/
   public static String firstFile(String list)
   {
   	// StringTokenizer skips empty tokens, so "a;;b" checks only "a" and "b". The method returns ""
   	// when none of the files exists.
   	StringTokenizer st = new StringTokenizer(list, ";");
   	String file;
   	
   	while(st != null && st.hasMoreTokens()) 
   	{
   		file = st.nextToken();
   		
   		if (file != null && new File(file).exists())
         {
            return file;
         }	
	}
    return "";
   }

	/******************************************************************
         * Gets the file separator that is used by the given platform. "\\"
         * for Windows and "/" for UNIX
	 *                                                                *
	 * @return the file separator used on the given platform.
	 ******************************************************************/
    public static String getSeparator(){
    	return String.valueOf(getSeparatorChar());
    }

	/******************************************************************
	 * The lineseparator defined in the properties
	 *******************************************************************/	
   public final static String LINESEP = System.getProperty("line.separator");
	
	/*******************************************************************
	 * Ends a String with the correct file separator
	 * 
	 * @param the input string
	 * 
	 * @return the String ending with file separator
	 ********************************************************************/
    public static String endWithSlash(String dir){
    	
    	String out = StringUtils.safeString(dir);
    	
    	// On Windows a trailing '/' also counts, so "C:/dir/" is returned unchanged.
    	if(!endsWithFilesep(out))
    		out = out + getSeparator();
    	return out;
    }
	/*******************************************************************
	 * Removes any trailing file separators from a String
	 * 
	 * @param the input string
	 * 
	 * @return the String not ending with file separator
	 ********************************************************************/
    public static String doNotEndWithSlash(String dir){
    	
    	dir = StringUtils.safeString(dir);
    	
    	// All trailing separators are removed, e.g. "a//" becomes "a" and "/" becomes "".
    	while(endsWithFilesep(dir))
    		dir = dir.substring(0, dir.length()-1);
    	return dir;
    }
    
	/*******************************************************************
	 * Look if the File Ends with the file separator depending on the OS
	 * 
	 * @param String File name
	 * @return true if the filename has a file separator, false otherwise.
	 *******************************************************************/
    
   public static boolean endsWithFilesep(String dir){
    	
    	if (Platform.isWindows())
    		return(dir.endsWith(getSeparator()) || dir.endsWith("/"));
    	else
    		return(dir.endsWith(getSeparator()));
    }
   
	/*******************************************************************
	 * A wrapper
	 *******************************************************************/
   public static String formCorrectDirectory(String dir)
   {
      // An empty string stays empty and gets no separator.
      if (dir.length() == 0)
         return "";
      dir = formCorrectFile(dir);
      if (dir.endsWith(getSeparator()))
         return dir;
      else
         return dir+getSeparator();
   }
   
   /**
    * Forms a correct path/filename depending on the OS
    * @param fileName
    * @return (String) The file name changed depending of the OS
    */
    public static String formCorrectFile(String fileName){
    	
    	// Both '/' and '\' are turned into the platform separator, e.g. on Windows "a/b\c" becomes
    	// "a\b\c".
    	char sepChar = getSeparatorChar();
    	if (sepChar != '/')
    		fileName = fileName.replace('/', sepChar);
    	if (sepChar != '\\')
    		fileName = fileName.replace('\\', sepChar);
    	return fileName;
    }	
	
    /*******************************************************************
     * Finds every occurrence of "\" in the String dir and replaces
     * it with "\\" and returns the resulting string. This resulting
     * string is used because the "\" character has some special escape
     * sequence properties in Java.
     *
     * @param dir
     *	      The directory to check.
     * @return Either the original String dir in which every "\" has
     *         been replaced with "\\" or null.
     ********************************************************************/
    public static String doubleSlash(String dir) {
        if (dir == null)
            return null;
        else {
            StringBuffer buffer = new StringBuffer();
            int index = 0;
            int begin = 0;
            int size = dir.length();
            int tmpIndex = 0;
            // begin always equals tmpIndex here. The loop copies the text up to each backslash and
            // then appends two backslashes, e.g. a\b becomes a\\b. A trailing backslash ends the
            // loop because index then reaches size.
            while (index < size)
            {
                tmpIndex = index;
                index = dir.indexOf("\\", index);
                if (index < 0)
                {
                    buffer.append(dir.substring(tmpIndex, size));
                    break;
                }
                buffer.append(dir.substring(begin, index)).append("\\\\");
                begin = ++index;
            }
            return buffer.toString();
        }
    }
   
    /**
     * Validates a directory. Currently does NOT follow POSIX specifications
     * 
     * @param directory name
     * @return true if valid, false if bad.
     */
    public static boolean isValidDirectoryName(String dir)
    {
        String valid = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_0123456789\\/.-";
        // On Windows ':' and space are also allowed, for drive letters and for spaces in names.
        if(Platform.isWindows())
            valid+=": ";
        return isValidDirectoryName(dir, valid);
    }

    /**
     * Validates a directory. Checks to see if each character is contained in the string
     * valid, which contains all of the valid characters.
     * 
     * @param directory name
     * @param The string of valid characters
     * @return true if valid, false if bad
     */
    public static boolean isValidDirectoryName(String dir, String valid)
    {
        // An empty name has no bad character and is reported as valid.
        boolean isValid = true;
        
        for(int i=0; i<dir.length(); i++)
        {
            if(valid.indexOf(dir.charAt(i)) < 0)
            {
                isValid = false;
                break;
            }
        }
        
        return isValid;
    }
    
    public static String fileExists(String file) {
       boolean exists = new File(file).exists();

       // The result is the text "true" or "false", not a boolean.
       return exists ? "true" : "false";
    }

    public static String readFile(String filepath) {
       StringBuffer contents = new StringBuffer();
       BufferedReader buff = null;

       try {
          // A missing file raises FileNotFoundException, an IOException, so it also yields "".
          // Every line read, including the last, is followed by LINESEP.
          buff = new BufferedReader(new FileReader(filepath));

          while (buff.ready()) {
             contents.append(buff.readLine()).append(LINESEP);
          }

          return contents.toString();
       }
       catch (IOException ioe) {
          return "";
       }
       finally {
          if (buff != null) {
             try {
                buff.close();
             } catch (IOException ioe) {}
          }
       }
    }


    public static String find(String dir, String file) {
       File found = searchFile(new File(dir), file);

       // The absolute path of the first match, or "" when nothing is found.
       return (found != null) ? found.getAbsolutePath() : "";
    }

    public static File searchFile(File dir, String file) {
       File thefile = null;

       // listFiles returns null for a path that is not a directory or cannot be read. The search
       // then returns null.
       File[] found = dir.listFiles(new FinderFilter(file));

       if (found == null)
          return null;

       // The search is depth-first in listing order. A matching directory is searched recursively,
       // and the first non-directory match found is returned.
       for (int i = 0; i < found.length; i++) {
          if (found[i].isDirectory()) {
             thefile = searchFile(found[i], file);
          }
          else {
             thefile = found[i];
          }

          if (thefile != null)
             break;
       }

       return thefile;
    }

    public static String dirname(String file) {
       // Worked cases on Windows: "C:\a\b.txt" gives "C:\a", "C:\a" gives "C:\", "C:" gives "C:\",
       // and "b.txt" gives ".\". On Unix "/a" gives "/".
       String path = formCorrectFile(file);

       String separator = getSeparator();

       if (path.endsWith(separator))
          path = path.substring(0, path.length() - 1);

       int idx = path.lastIndexOf(separator);

       if (idx >= 0)
          path = path.substring(0, idx);
       else if (path.length() > 0 && !path.endsWith(":"))
          path = ".";           // a bare name, not the root or a drive: the current directory

       // A result with no separator left, such as "", "." or a drive, gets one appended.
       if (path.lastIndexOf(separator) < 0)
          path = path + separator;

       return path;
    }

    public static String filename(String file) {
       String path = formCorrectFile(file);

       try {
          File f = new File(path);
          // getName gives the last path element, e.g. "b.txt" for "C:\a\b.txt".
          return f.getName();
       }
       catch (Exception e) {
          return file;
       }
    }

}
