/*
 * A FileFilter that keeps every directory, so a search can go down into it, and any file whose
 * name equals fileName exactly, case included.
 */
package com.ibm.commerce.depchecker.tools;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories, to search in, and the files of a given name.
 */

public class FinderFilter implements FileFilter {
   /**
    * Compared with File.getName, so it is a bare name; null matches no file.
    */
   private String fileName = null;

   //---------------------------------------------------------------------------
   public FinderFilter(String fileName) {
   //---------------------------------------------------------------------------
      this.fileName = fileName;
   }

   //---------------------------------------------------------------------------
   public boolean accept(File f) {
   //---------------------------------------------------------------------------
      return f.isDirectory() || f.getName().equals(fileName);
   }
}
