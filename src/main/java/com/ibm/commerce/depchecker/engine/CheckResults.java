package com.ibm.commerce.depchecker.engine;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The properties that the rules found, by product.
 */
public class CheckResults {
   private Vector d_products = new Vector(); // In the order they were found
   private Hashtable d_properties = new Hashtable(); // Product -> Properties

   public String[] getProducts() {
      String[] ret = new String[d_products.size()];
      d_products.copyInto(ret);
      return ret;
   }

   // Returns the product's properties, empty for an unknown product
   public Properties getProductProperties(String product) {
      Properties props = (Properties) d_properties.get(product);
      return (props != null) ? props : new Properties();
   }

   // Returns null if the property isn't defined
   String getProperty(String product, String property) {
      return getProductProperties(product).getProperty(property);
   }

   void setProperty(String product, String property, String value) {
      if (!d_properties.containsKey(product)) {
         d_products.addElement(product);
         d_properties.put(product, new Properties());
      }
      getProductProperties(product).setProperty(property, value);
   }
}
