/*
 * Parses one dependency rule of the form left side = "quoted value" or left side =
 * function("param", ...). The left side is split into a product, intermediate dotted qualifiers
 * kept as constraints, and a final property. The constructor does all the parsing and collects
 * each distinct {variable} found in the value or the parameters. Callers then use
 * substituteVariables to fill those variables in, and implicitConstraints to get one always-true
 * constraint per variable.
 */
package com.ibm.commerce.depchecker.engine;

import com.ibm.commerce.depchecker.common.StringEditor;
import com.ibm.commerce.depchecker.common.StringParser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class RuleParser {
   private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. 1997, 2002.  All Rights Reserved.   US Government Users Restricted Rights - Use, duplication or  disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   private String d_product = null; // Left-hand side product
   private String d_property = null; // Left-hand side property
   /**
    * Unescaped text of a quoted right side; null for function rules, which is what isAssignment
    * tests.
    */
   private String d_value = null;
   private String d_function = null;
   /**
    * Created only when the right side is a function call, so getParameters depends on isFunction
    * being true.
    */
   private Vector d_parameters = null;
   /**
    * Holds the dotted segments between the product and the property, such as "b" and "c" in
    * "a.b.c.prop".
    */
   private Vector d_constraints = new Vector();
   private Vector d_variables = new Vector(); // Names found as {variable}

   // Parses a rule
   RuleParser(String rule) throws DepCheckException {
      i_parseRule(rule);
   }

   Enumeration constraints() {
      return d_constraints.elements();
   }

   String getProduct() {
      return d_product;
   }

   String getProperty() {
      return d_property;
   }

   String getValue() {
      return d_value;
   }

   String getFunction() {
      return d_function;
   }

   boolean isFunction() {
      return (d_function != null);
   }

   boolean isAssignment() {
      return (d_value != null);
   }

   // Make an explicit "m!=0 OR m=0" constraint for each variable m
   Enumeration implicitConstraints(CheckResults results) throws DepCheckException {
      Vector iConstraints = new Vector();
      // A fresh registry is used for each call, so the returned constraints share only this
      // registry.
      ConstraintRegistry reg = new ConstraintRegistry();

      Enumeration e = d_variables.elements();

      while (e.hasMoreElements()) {
         String variable = (String) e.nextElement();

         // For variable "p.ver" this parses "p.ver!=0 OR p.ver=0", which holds for any value and
         // so only makes the variable's property take part in checking.
         Constraint c = ConstraintParser.parse(variable + "!=0 OR " + variable + "=0", results, reg);

         iConstraints.addElement(c);
      }

      return iConstraints.elements();
   }

   void substituteVariables(CheckResults results) throws DepCheckException {
      Hashtable variables = new Hashtable();
      Enumeration e = d_variables.elements();
      while (e.hasMoreElements()) {
         String key = (String) e.nextElement();

         StringParser parser = new StringParser(key);
         // The key is split at the dot: "java.version" gives product "java" and property
         // "version".
         String prod = parser.parseTo(".");
         parser.skipOver(".");
         String prop = parser.parseToEnd();

         String value;

         // The product "java" reads JVM system properties and yields an empty string when the
         // property is unset; other products are looked up in the check results.
         if (prod.equals("java"))
         value = System.getProperty(prop, "");
         else
         value = results.getProductProperties(prod).getProperty(prop);

         variables.put(key, value);
      }

      // Only one target is rewritten: the parameter list for function rules, or the quoted value
      // otherwise.
      if (isFunction())
      i_updateParameters(variables);
      else
      d_value = i_replaceVariables(d_value, variables);
   }

   // Returns the parameters to a function.
   String[] getParameters() {
      String[] ret = new String[d_parameters.size()];

      int i = 0;

      Enumeration e = d_parameters.elements();
      while (e.hasMoreElements()) {
         ret[i++] = (String) e.nextElement();
      }

      return ret;
   }

   // RULE -> LHS = QUOTED_VALUE
   // | LHS = FUNCTION ( PARAMS )
   private void i_parseRule(String rule) throws DepCheckException {

      StringParser lineParser = new StringParser(rule);

      // The rule is split at the '=' character. Whitespace after it is skipped so that the right
      // side starts at a quote or at the function name.
      String leftSide = lineParser.parseTo("=").trim();
      lineParser.skipOver("=");
      lineParser.skipWhitespace();

      String rightSide = lineParser.parseToEnd();

      i_parseLeftSide(new StringParser(leftSide));
      i_parseRightSide(new StringParser(rightSide));
   }

   // LHS -> PRODUCT . { PRODUCT . } PROPERTY
   private void i_parseLeftSide(StringParser parser) {
      d_product = parser.parseTo(".");

      try {
         // Each further '.' adds one segment as a constraint. An IndexOutOfBoundsException from
         // the parser at end of input also ends the loop and is ignored.
         while (parser.nextChar() == '.') {
            parser.skipOver(".");
            d_constraints.addElement(parser.parseTo("."));
         }
      }
      catch (IndexOutOfBoundsException e) {
      }

      d_property = parser.parseToEnd();
   }

   // RHS -> "..."
   // | FUNC (.,.)
   private void i_parseRightSide(StringParser parser) {
      // A leading double quote marks an assignment; anything else is read as a function call.
      if (parser.nextChar() == '\"') {
         d_value = i_getQuotedString(parser);
         i_parseVariables(new StringParser(d_value));
      }
      else {
         i_parseFunctionCall(parser);
      }
   }

   // Find all the {variables} in a string
   private void i_parseVariables(StringParser parser) {
      try {
         // This loop has no normal exit: it ends only when the parser throws
         // IndexOutOfBoundsException because no further brace is found.
         while (true) {
            parser.parseTo("\\{");
            parser.skipOver("\\{");
            String variable = parser.parseTo("}");

            // Duplicates are skipped so each variable is looked up once and gets one implicit
            // constraint.
            if (!d_variables.contains(variable)) {
               d_variables.addElement(variable);
            }
         }
      }
      catch (IndexOutOfBoundsException e) {
      }
   }

   private void i_parseFunctionCall(StringParser parser) {
      d_parameters = new Vector();

      d_function = parser.parseTo("(").trim();
      parser.skipOver("(");

      // Each pass reads one quoted parameter, then skips whitespace and an optional comma, until
      // ')' comes next.
      while (parser.nextChar() != ')') {
         // Advances to the opening quote, which i_getQuotedString then skips itself.
         parser.parseTo("\"");
         d_parameters.addElement(i_getQuotedString(parser));
         parser.skipOver("\"");
         parser.skipWhitespace();

         if (parser.nextChar() == ',') {
            parser.skipOver(",");
         }
      }

      // Look for variables in the parameters
      Enumeration e = d_parameters.elements();

      while (e.hasMoreElements()) {
         i_parseVariables(new StringParser((String) e.nextElement()));
      }
   }

   // Substitute qualified values into the parameters
   private void i_updateParameters(Hashtable variables) {
      Vector newParameters = new Vector();

      Enumeration params = d_parameters.elements();
      while (params.hasMoreElements()) {
         newParameters.addElement(i_replaceVariables((String) params.nextElement(), variables));
      }

      // The collection is swapped for a new one rather than edited while it is being enumerated.
      d_parameters = newParameters;
   }

   // Substitute qualified values into the parameter
   private String i_replaceVariables(String input, Hashtable variables) {
      StringEditor edit = new StringEditor(input);

      Enumeration vars = variables.keys();
      while (vars.hasMoreElements()) {
         String key = (String) vars.nextElement();

         String val = (String) variables.get(key);

         // Every "{key}" pattern is replaced by the looked-up value, so a value containing braces
         // is not itself scanned for variables again.
         edit.replace("\\{" + key + "}", val);
      }

      return edit.toString();
   }

   // QUOTED_STRING -> "..."
   // | QUOTED_STRING"..."QUOTED_STRING
   // | QUOTED_STRING\"QUOTED_STRING
   private String i_getQuotedString(StringParser parser) {
      parser.skipOver("\"");

      StringBuffer buff = new StringBuffer();

      boolean end = false;

      while (!end) {
         buff.append(parser.parseTo("\""));

         // A backslash before a quote means an escaped quote. The backslash is dropped, a quote is
         // kept and reading goes on, so a\"b becomes a"b.
         if (parser.lastChar() == '\\') {
            buff.setLength(buff.length() - 1);
            buff.append("\"");
            parser.skipOver("\"");
         }
         else {
            end = true;
         }
      }

      buff.append(parser.parseTo("\""));

      return buff.toString();
   }
}
