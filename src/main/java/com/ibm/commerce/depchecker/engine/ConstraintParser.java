package com.ibm.commerce.depchecker.engine;

/**
 * Parses constraint expressions:
 * <pre>
 * EXPRESSION -> TERM { OR TERM }
 * TERM       -> FACTOR { AND FACTOR }
 * FACTOR     -> NAME
 *             | PRODUCT.PROPERTY OPERATOR VALUE
 * OPERATOR   -> = | != | &lt; | &lt;= | &gt; | &gt;=
 * </pre>
 * OR and AND stand between blanks.  NAME is a constraint of the registry.
 * VALUE is the rest of the factor, without the blanks around it.  Two
 * versions (numbers separated by dots) compare by number, other values as
 * text.  The product java reads system properties.
 */
class ConstraintParser {

   static Constraint parse(String expression, CheckResults results, ConstraintRegistry registry) throws DepCheckException {
      String operator = "OR";
      int idx = expression.indexOf(" OR ");

      if (idx < 0) {
         operator = "AND";
         idx = expression.indexOf(" AND ");
      }

      if (idx >= 0) {
         return new Constraint(parse(expression.substring(0, idx), results, registry), operator,
                               parse(expression.substring(idx + operator.length() + 2), results, registry));
      }

      return i_parseFactor(expression.trim(), results, registry);
   }

   private static Constraint i_parseFactor(String factor, CheckResults results, ConstraintRegistry registry) throws DepCheckException {
      int idx = 0;

      while ((idx < factor.length()) && ("=!<>".indexOf(factor.charAt(idx)) < 0)) {
         idx++;
      }

      if (idx == factor.length()) {
         Constraint named = registry.lookup(factor);
         if (named == null) {
            throw new DepCheckException("unknown constraint " + factor);
         }
         return named;
      }

      String left = factor.substring(0, idx).trim();
      String operator = factor.substring(idx, idx + 1);

      if ((idx + 1 < factor.length()) && (factor.charAt(idx + 1) == '=') && !operator.equals("=")) {
         operator += "=";
      }

      int dot = left.indexOf('.');

      if (operator.equals("!") || (dot <= 0) || (dot == left.length() - 1)) {
         throw new DepCheckException("bad comparison " + factor);
      }

      return new Constraint(left.substring(0, dot), left.substring(dot + 1), operator,
                            factor.substring(idx + operator.length()).trim(), results);
   }
}
