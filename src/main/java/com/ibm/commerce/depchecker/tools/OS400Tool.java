/*
 * Keeps one AS400 system in a static field, shared by all callers in the JVM until setSystem
 * replaces it.
 */
package com.ibm.commerce.depchecker.tools;

import com.ibm.as400.access.AS400;

/**
 * Holds the iSeries system that MetaChecker checks (-os400).
 */

public class OS400Tool extends AbstractTool {
   /**
    * Null until setSystem is called.
    */
   private static AS400 s_system = null;

   //---------------------------------------------------------------------------
   public static void setSystem(AS400 system) {
   //---------------------------------------------------------------------------
      s_system = system;
   }
}
