package com.ibm.commerce.depchecker.common;

import java.util.StringTokenizer;

/**
 * Compares versions: numbers separated by dots, such as 5.1.0.2.
 */
public class VersionTool
{
  /**
  * Returns true if the string is a version.
  */
  public static boolean isVersion(String s)
  {
    return (s != null) && s.matches("\\d{1,18}(\\.\\d{1,18})*");
  }

  /**
  * Compares v1 with v2 by the operator (=, !=, &lt;, &lt;=, &gt; or &gt;=).
  * Versions compare number by number, a missing number counting as 0
  * (5.0 = 5); other strings compare as text.
  */
  public static boolean compare(String v1, String op, String v2)
  {
    int c = (isVersion(v1) && isVersion(v2)) ? compareVersions(v1, v2) : v1.compareTo(v2);

    if (op.equals("=")) return (c == 0);
    if (op.equals("!=")) return (c != 0);
    if (op.equals("<")) return (c < 0);
    if (op.equals("<=")) return (c <= 0);
    if (op.equals(">")) return (c > 0);
    if (op.equals(">=")) return (c >= 0);

    throw new IllegalArgumentException("Unknown operator " + op);
  }

  private static int compareVersions(String v1, String v2)
  {
    StringTokenizer st1 = new StringTokenizer(v1, ".");
    StringTokenizer st2 = new StringTokenizer(v2, ".");

    while (st1.hasMoreTokens() || st2.hasMoreTokens()) {
      long n1 = st1.hasMoreTokens() ? Long.parseLong(st1.nextToken()) : 0;
      long n2 = st2.hasMoreTokens() ? Long.parseLong(st2.nextToken()) : 0;

      if (n1 != n2) return (n1 < n2) ? -1 : 1;
    }

    return 0;
  }
}
