package com.ibm.commerce.depchecker.tools;

/**
 * Tells which platform DepChecker runs on.
 */

public class Platform {

   //---------------------------------------------------------------------------
   public static boolean isWindows() {
   //---------------------------------------------------------------------------
      return System.getProperty("os.name").startsWith("Windows");
   }

   /**
    * true on OS/400, or when MetaChecker checks an iSeries system (-os400)
    */
   //---------------------------------------------------------------------------
   public static boolean isOs400() {
   //---------------------------------------------------------------------------
      return System.getProperty("os.name").equalsIgnoreCase("OS/400") ||
             Boolean.getBoolean("com.ibm.commerce.depchecker.force_iSeries");
   }
}
