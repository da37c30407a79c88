package com.ibm.commerce.depchecker.tools;

/**
 * The free space, in bytes, of the file system that holds a path.
 */

public class Freespace extends AbstractTool {
   private String fs = null;

   //---------------------------------------------------------------------------
   public Freespace(String fs) {
   //---------------------------------------------------------------------------
      this.fs = fs;
   }

   //---------------------------------------------------------------------------
   public long getFreeSpace() {
   //---------------------------------------------------------------------------
      return toolkit.filesystemGetFreespace(fs);
   }
}
