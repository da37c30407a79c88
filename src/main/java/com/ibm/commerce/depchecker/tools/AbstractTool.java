package com.ibm.commerce.depchecker.tools;

import com.ibm.commerce.depchecker.engine.toolkit.ToolkitInterface;

/**
 * Base of the tools that use the platform services.  DepCheck sets the
 * toolkit that all of them share.
 */

public abstract class AbstractTool {
   protected static ToolkitInterface toolkit = null;

   //---------------------------------------------------------------------------
   public static void setToolkit(ToolkitInterface t) {
   //---------------------------------------------------------------------------
      toolkit = t;
   }
}
