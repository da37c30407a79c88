package com.ibm.commerce.depchecker.common;

/**
 * Reads a string from left to right.  A pattern is literal text in which
 * a backslash makes the next character literal (so "\\{" is "{").
 */
public class StringParser
{
  private String d_text;
  private int d_pos = 0;

  public StringParser(String text)
  {
    d_text = text;
  }

  /**
  * Returns the text up to the next occurrence of the pattern and stops on
  * the pattern.  If the pattern doesn't occur, a
  * StringIndexOutOfBoundsException is thrown and the position is kept.
  */
  public String parseTo(String pattern)
  {
    int idx = d_text.indexOf(literal(pattern), d_pos);

    if (idx < 0) {
      throw new StringIndexOutOfBoundsException("No " + pattern + " after position " + d_pos + " of " + d_text);
    }

    String ret = d_text.substring(d_pos, idx);
    d_pos = idx;
    return ret;
  }

  /**
  * Moves past the pattern, which must be at the current position.
  */
  public void skipOver(String pattern)
  {
    String lit = literal(pattern);

    if (!d_text.startsWith(lit, d_pos)) {
      throw new StringIndexOutOfBoundsException("No " + pattern + " at position " + d_pos + " of " + d_text);
    }
    d_pos += lit.length();
  }

  /**
  * Returns the rest of the text, "" at the end.
  */
  public String parseToEnd()
  {
    String ret = d_text.substring(d_pos);
    d_pos = d_text.length();
    return ret;
  }

  /**
  * Returns the character at the current position without moving.
  * At the end a StringIndexOutOfBoundsException is thrown.
  */
  public char nextChar()
  {
    return d_text.charAt(d_pos);
  }

  /**
  * Returns the character before the current position.
  */
  public char lastChar()
  {
    return d_text.charAt(d_pos - 1);
  }

  public void skipWhitespace()
  {
    while ((d_pos < d_text.length()) && Character.isWhitespace(d_text.charAt(d_pos))) {
      d_pos ++;
    }
  }

  /**
  * Returns the text a pattern stands for.
  */
  static String literal(String pattern)
  {
    StringBuffer buff = new StringBuffer();

    for (int i = 0; i < pattern.length(); i ++) {
      if ((pattern.charAt(i) == '\\') && (i + 1 < pattern.length())) {
        i ++;
      }
      buff.append(pattern.charAt(i));
    }

    return buff.toString();
  }
}
