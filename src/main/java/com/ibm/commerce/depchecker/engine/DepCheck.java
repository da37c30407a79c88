package com.ibm.commerce.depchecker.engine;

import com.ibm.commerce.depchecker.engine.toolkit.ToolkitInterface;
import com.ibm.commerce.depchecker.tools.AbstractTool;
import com.ibm.commerce.depchecker.trace.Tracer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Vector;

/**
 * DepCheck evaluates the rules of a control file.
 * <p>
 * Each line is a rule (see RuleParser); blank lines and lines starting
 * with # are skipped.  A rule of the product CONSTRAINT names a constraint:
 * <code>CONSTRAINT.name = "expression"</code> (see ConstraintParser), which
 * later rules can put between the dots of their left side.  A function is
 * a public method of a class in the tools package, named as Tool.method,
 * that takes the rule's parameters as Strings.
 * <p>
 * A rule runs once its named constraints hold and all its {variables} are
 * defined.  Rules run until none of the rest can.
 */
public class DepCheck {
   private static final String CONSTRAINT_PRODUCT = "CONSTRAINT";
   private static final String TOOL_PACKAGE = "com.ibm.commerce.depchecker.tools.";

   private Tracer d_tracer = null;
   private CheckResults d_results = new CheckResults();
   private ConstraintRegistry d_registry = new ConstraintRegistry();
   private Vector d_rules = new Vector(); // Rules not run yet

   // A rule of the control file, with what it waits for
   private static class Rule {
      int line;
      String text;
      RuleParser parser;
      Vector constraints = new Vector();
      Method function = null;
   }

   public DepCheck(InputStream controlFile, Tracer tracer, String toolkitInterfaceClass) throws DepCheckException {
      d_tracer = tracer;

      try {
         AbstractTool.setToolkit((ToolkitInterface) Class.forName(toolkitInterfaceClass).newInstance());
      }
      catch (Exception e) {
         throw new DepCheckException("Couldn't load the toolkit " + toolkitInterfaceClass, e);
      }

      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(controlFile));
         String line;
         int lineNumber = 0;

         while ((line = reader.readLine()) != null) {
            lineNumber++;
            line = line.trim();

            if ((line.length() > 0) && !line.startsWith("#")) {
               i_addRule(lineNumber, line);
            }
         }
      }
      catch (IOException e) {
         throw new DepCheckException("Couldn't read the control file", e);
      }

      d_tracer.trace("Read " + d_rules.size() + " rules");
   }

   // Runs the rules until none of the rest can run
   public CheckResults check() throws DepCheckException {
      boolean progress = true;

      while (progress) {
         progress = false;

         Enumeration e = ((Vector) d_rules.clone()).elements();
         while (e.hasMoreElements()) {
            Rule rule = (Rule) e.nextElement();

            if (i_isReady(rule)) {
               d_rules.removeElement(rule);
               i_run(rule);
               progress = true;
            }
         }
      }

      Enumeration e = d_rules.elements();
      while (e.hasMoreElements()) {
         Rule rule = (Rule) e.nextElement();
         d_tracer.trace("Line " + rule.line + " not run, its constraints don't hold: " + rule.text);
      }

      return d_results;
   }

   private void i_addRule(int lineNumber, String text) throws DepCheckException {
      Rule rule = new Rule();
      rule.line = lineNumber;
      rule.text = text;

      try {
         rule.parser = new RuleParser(text);

         if (rule.parser.getProduct().equals(CONSTRAINT_PRODUCT)) {
            if (!rule.parser.isAssignment() || rule.parser.constraints().hasMoreElements()) {
               throw new DepCheckException("a constraint is CONSTRAINT.name = \"expression\"");
            }
            d_registry.register(rule.parser.getProperty(), ConstraintParser.parse(rule.parser.getValue(), d_results, d_registry));
            return;
         }

         Enumeration e = rule.parser.constraints();
         while (e.hasMoreElements()) {
            rule.constraints.addElement(ConstraintParser.parse((String) e.nextElement(), d_results, d_registry));
         }

         e = rule.parser.implicitConstraints(d_results);
         while (e.hasMoreElements()) {
            rule.constraints.addElement(e.nextElement());
         }

         if (rule.parser.isFunction()) {
            rule.function = i_findFunction(rule.parser.getFunction(), rule.parser.getParameters().length);
         }
      }
      catch (DepCheckException e) {
         throw new DepCheckException("Line " + lineNumber + ": " + e.getMessage() + ": " + text);
      }
      catch (RuntimeException e) {
         throw new DepCheckException("Line " + lineNumber + ": syntax error: " + text);
      }

      d_rules.addElement(rule);
   }

   // Finds Tool.method taking the given number of Strings
   private Method i_findFunction(String function, int parameters) throws DepCheckException {
      int dot = function.lastIndexOf('.');
      Class[] types = new Class[parameters];

      for (int i = 0; i < parameters; i++) {
         types[i] = String.class;
      }

      try {
         return Class.forName(TOOL_PACKAGE + function.substring(0, dot)).getMethod(function.substring(dot + 1), types);
      }
      catch (Exception e) {
         throw new DepCheckException("no function " + function + " with " + parameters + " parameters");
      }
   }

   private boolean i_isReady(Rule rule) {
      Enumeration e = rule.constraints.elements();
      while (e.hasMoreElements()) {
         if (!((Constraint) e.nextElement()).isSatisfied()) {
            return false;
         }
      }
      return true;
   }

   private void i_run(Rule rule) throws DepCheckException {
      RuleParser parser = rule.parser;
      parser.substituteVariables(d_results);

      String value = parser.getValue();

      if (parser.isFunction()) {
         value = i_call(rule);
      }

      if (value != null) {
         d_results.setProperty(parser.getProduct(), parser.getProperty(), value);
         d_tracer.trace("Line " + rule.line + ": " + parser.getProduct() + "." + parser.getProperty() + " = " + value);
      }
   }

   // Returns the function's result as text, or null if it has none
   private String i_call(Rule rule) {
      Method m = rule.function;

      try {
         Object tool = Modifier.isStatic(m.getModifiers()) ? null : m.getDeclaringClass().newInstance();
         Object ret = m.invoke(tool, (Object[]) rule.parser.getParameters());

         if (m.getReturnType() == Void.TYPE) {
            return "";
         }
         if (ret != null) {
            return String.valueOf(ret);
         }
         d_tracer.trace("Line " + rule.line + ": " + rule.parser.getFunction() + " gave no value");
      }
      catch (InvocationTargetException e) {
         d_tracer.trace("Line " + rule.line + ": " + rule.parser.getFunction() + " failed: " + e.getTargetException());
      }
      catch (Exception e) {
         d_tracer.trace("Line " + rule.line + ": " + rule.parser.getFunction() + " failed: " + e);
      }

      return null;
   }
}
