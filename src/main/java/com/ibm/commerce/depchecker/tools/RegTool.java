package com.ibm.commerce.depchecker.tools;

import com.ibm.commerce.depchecker.common.StringUtils;
import com.ibm.commerce.depchecker.common.VersionTool;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * General purpose tool for accessing windows registry values not
 * covered elsewhere.
 */

public class RegTool extends AbstractTool {
   /**
    * Static, so setKeyRoot on any instance changes the root for every RegTool call, the static
    * ones included. Each method resets the toolkit root because other tools also set it.
    */
   private static String keyRoot = "HKEY_LOCAL_MACHINE";

   /**
    * returns the value of a registry key
    */
   //---------------------------------------------------------------------------
   public static String getRegKey(String key) {
   //---------------------------------------------------------------------------
      toolkit.registrySetRoot(keyRoot);             // default root node
      // The value is cast to String, so a value of another type throws ClassCastException.
      return (String)toolkit.registryGetValue(key);
   }

   /**
    * returns all registry keys that contain a given string as a Vector
    * ie. getRegKeysContaining("SOFTWARE\","bea");
    */
   //---------------------------------------------------------------------------
   public Vector getRegKeysContaining(String key, String subString) {
   //---------------------------------------------------------------------------
      Vector returnVector = new Vector();
      String subKey = null;
      toolkit.registrySetRoot(keyRoot);             // default root node
      Enumeration e = toolkit.registryGetChildren(key);
      while (e.hasMoreElements()) {
         subKey = (String)e.nextElement();
         if ( subKey.indexOf(subString) != -1) {
            // key and subKey are joined with nothing between, so key must end in a backslash, e.g.
            // "SOFTWARE\\" + "bea". Matching is case-sensitive.
            returnVector.addElement(key+subKey);
         }
      }
      return returnVector;
   }

   /**
    * returns all registry keys that contain one of two strings as a Vector
    */
   //---------------------------------------------------------------------------
   public Vector getRegKeysContaining(String key, String sub1, String sub2) {
   //---------------------------------------------------------------------------
      Vector returnVector = new Vector();
      // Keys matching sub1 come first, then those matching only sub2.
      Vector sub1Vector = getRegKeysContaining(key, sub1);
      returnVector.addAll(sub1Vector);
      Vector sub2Vector = getRegKeysContaining(key, sub2);
      for (int i = 0; i < sub2Vector.size(); i++) {
         if (!returnVector.contains(sub2Vector.elementAt(i)))
            returnVector.addElement(sub2Vector.elementAt(i));   // a key containing both is listed once
      }
      return returnVector;
   }

   /**
    * returns true if the given registry key is valid
    */
   //---------------------------------------------------------------------------
   public static boolean regKeyExists(String key) {
   //---------------------------------------------------------------------------
      toolkit.registrySetRoot(keyRoot);
      // An empty key gives false without consulting the registry.
      if (!StringUtils.isEmptyString(key) && toolkit.registryKeyExists(key)) {
         return true;
      }
      return false;
   }

   /**
    * Checks a list of semicolon delimited registry keys
    * returns the first one found
    */
   //---------------------------------------------------------------------------
   public static String getFirstKey(String keylist, String test) {
   //---------------------------------------------------------------------------
      boolean checkForValue = (test == null ? false : test.equals("value"));
      // Keys are split on ';', and empty entries are skipped. With test "value" a key also needs a
      // non-empty value. "" is returned when no key qualifies.
      StringTokenizer st = new StringTokenizer(keylist,";");
      String key = null;
      while (st.hasMoreTokens()) {
         key = st.nextToken();
         if (regKeyExists(key)) {
            if (checkForValue) {
               try {
                  if (StringUtils.isValidString(getRegKey(key))) {
                     return key;
                  }
               } catch (RuntimeException e) {}       // no value: try the next key
            } else {
               return key;
            }
         }
      }
      return "";
   }

   /**
    * Checks all of the sub branches underneath the key and returns
    * the one with the highest number.
    */
   //---------------------------------------------------------------------------
   public String getVersionSubKey(String key) {
   //---------------------------------------------------------------------------
      String high = "0";
      String ver = null;
      toolkit.registrySetRoot(keyRoot);             // default root node
      Enumeration e = toolkit.registryGetChildren(key);
      // A key with no children throws. If none of its children is a version above "0", the result
      // is "0".
      if (e.hasMoreElements()) {
        while (e.hasMoreElements()) {
         ver = (String)e.nextElement();
         if ((VersionTool.isVersion(ver)) && (VersionTool.compare(ver,">",high))) {
            high = ver;
         }
       }
       return high;
      }
      throw new RuntimeException("Key "+key+" has no children");
   }

   /**
    * Checks all the sub branches underneath the key and returns
    * true if one is found.
    */
   //---------------------------------------------------------------------------
   public boolean versionSubKeyExists(String key) {
   //---------------------------------------------------------------------------
      try {
         // Any failure, including a key with no children, gives false. A highest version of "0"
         // also gives false.
         String sub = getVersionSubKey(key);
         return VersionTool.compare(sub, ">", "0");
      } catch (Exception e) {
         return false;
      }

   }

   /**
    * Returns the number of children (values) underneath a key.
    */
   //---------------------------------------------------------------------------
   public String getNumChildren(String key) {
   //---------------------------------------------------------------------------
      int numKids = 0;
      toolkit.registrySetRoot(keyRoot);             // default root node
      Enumeration e = toolkit.registryGetChildren(key);
      while (e.hasMoreElements()) {
         e.nextElement();
         numKids++;
      }
      return (Integer.toString(numKids));
   }

   /***
    * Changes  the root registry node
    */
   //---------------------------------------------------------------------------
   public void setKeyRoot(String root) {
   //---------------------------------------------------------------------------
      keyRoot = root;
   }

}
