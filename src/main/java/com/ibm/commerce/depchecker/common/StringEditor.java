package com.ibm.commerce.depchecker.common;

/**
 * Edits a string.  Patterns are those of StringParser.
 */
public class StringEditor
{
  private String d_text;

  public StringEditor(String text)
  {
    d_text = text;
  }

  /**
  * Replaces every occurrence of the pattern by the replacement, taken
  * as it is.
  */
  public void replace(String pattern, String replacement)
  {
    d_text = StringUtils.replaceAll(d_text, StringParser.literal(pattern), replacement);
  }

  public String toString()
  {
    return d_text;
  }
}
