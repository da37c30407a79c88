package com.ibm.commerce.depchecker.common;

/**
 * One alternative of a grep expression: the text to find, and whether it
 * must be at the start and/or the end of the line.
 */
public class GrepToken
{
  private String d_key;
  private boolean d_matchStart;
  private boolean d_matchEnd;

  public GrepToken(String key, boolean matchStart, boolean matchEnd)
  {
    d_key = key;
    d_matchStart = matchStart;
    d_matchEnd = matchEnd;
  }

  public String getKey()
  {
    return d_key;
  }

  public boolean getMatchStart()
  {
    return d_matchStart;
  }

  public boolean getMatchEnd()
  {
    return d_matchEnd;
  }
}
