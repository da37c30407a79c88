/*
 * An EntityResolver that looks for an entity's file in dir under the last segment of its system
 * id, and otherwise leaves resolution to the parser.
 */
package com.ibm.commerce.depchecker.tools;

import java.io.File;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Finds the entities (DTDs) that an XML file names in the file's own
 * directory.
 */

public class XMLToolResolver implements EntityResolver {
   /**
    * Joined to the file name by plain concatenation, so it must end with a separator.
    */
   private String dir = null;

   //---------------------------------------------------------------------------
   public XMLToolResolver(String dir) {
   //---------------------------------------------------------------------------
      this.dir = dir;
   }

   //---------------------------------------------------------------------------
   public InputSource resolveEntity(String publicId, String systemId) {
   //---------------------------------------------------------------------------
      File f = new File(dir + systemId.substring(systemId.lastIndexOf('/') + 1));

      // For the system id a/b/c.dtd the file is dir + c.dtd; an id with no slash is used whole.
      if (f.exists()) {
         // A URI string, since InputSource takes a system id.
         return new InputSource(f.toURI().toString());
      }
      return null;                                  // the parser's own way
   }
}
