package com.ibm.commerce.depchecker.engine;

import com.ibm.commerce.depchecker.common.VersionTool;

/**
 * A condition on the properties found so far: a comparison of a property
 * with a value, or two constraints joined by AND or OR.  A comparison with
 * an undefined property doesn't hold.
 */
class Constraint {
   private String d_operator; // AND, OR, or a comparison operator
   private Constraint d_left = null;
   private Constraint d_right = null;
   private String d_product = null;
   private String d_property = null;
   private String d_value = null;
   private CheckResults d_results = null;

   // product.property operator value; the product java reads system properties
   Constraint(String product, String property, String operator, String value, CheckResults results) {
      d_product = product;
      d_property = property;
      d_operator = operator;
      d_value = value;
      d_results = results;
   }

   // left AND right, left OR right
   Constraint(Constraint left, String operator, Constraint right) {
      d_left = left;
      d_operator = operator;
      d_right = right;
   }

   boolean isSatisfied() {
      if (d_operator.equals("AND")) {
         return d_left.isSatisfied() && d_right.isSatisfied();
      }
      if (d_operator.equals("OR")) {
         return d_left.isSatisfied() || d_right.isSatisfied();
      }

      String actual = d_product.equals("java") ? System.getProperty(d_property)
                                               : d_results.getProperty(d_product, d_property);

      return (actual != null) && VersionTool.compare(actual, d_operator, d_value);
   }
}
