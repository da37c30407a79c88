package com.ibm.commerce.depchecker.common;

import com.ibm.commerce.depchecker.tools.FSUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Null-tolerant string helpers, plus a line-based grep whose patterns come from tokenize.
 */
public class StringUtils
{
  final private static String COPYRIGHT = " Licensed Materials - Property of Sample Vendor " +
  "(c) Copyright Sample Vendor 1997, 2002.  All Rights Reserved.   US Government " +
  "Users Restricted Rights - Use, duplication or  disclosure restricted by GSA ADP" +
  " Schedule Contract with Sample Vendor.";
  
  /**
  * Returns a non-null string.  If the input is null, then a blank
  * string is returned.  If non-null, the original string is returned.
  *
  * @param s A String
  * @return A String
  */
  public static String safeString(String s)
  {
    return ((s != null)?s:"");
  }

  /**
  * Extracts the first version number (digits separated by single dots)
  * from a string.  Scanning stops at the first other character, or at
  * a second dot in a row, after the number has begun.  A trailing dot
  * is dropped.
  * <p>
  * If no digits are found, "0" is returned.
  *
  * @param s A String
  * @return A String
  */
  public static String clipVersion(String s)
  {
    StringBuffer verBuf = new StringBuffer();
    boolean saving = false;
    String dot = ".";

    if (s == null) return "0";

    // A space is never a dot, so with no digits the trailing-dot check below does nothing.
    char lastCh = ' ';

    for (int i = 0; i < s.length(); i ++) {
      char ch = s.charAt(i);

      if (Character.isDigit(ch)) {
        verBuf.append(ch);
        lastCh = ch;
        saving = true;
      } else if (saving && (dot.indexOf(ch) == 0)) {

        // A second dot in a row ends the number: "1..2" gives "1".
        if (dot.indexOf(lastCh) == 0) {
          break;
        }

        verBuf.append(ch);
        lastCh = ch;
      } else if (saving) {
        // Any other character ends the number once it has begun: "v1.2.3-beta" gives "1.2.3", and
        // the leading "v" is skipped.
        break;
      }
    }

    // lastCh is a dot only if the scan stopped right after one: "1.x" collects "1." and returns
    // "1".
    if (dot.indexOf(lastCh) == 0) {
      verBuf.setLength(verBuf.length() - 1);
    }

    if (verBuf.length() == 0) {
      // Appends the int 0, giving "0" when no digit was seen.
      verBuf.append(0);
    }

    return verBuf.toString();
  }

  /**
  * Trims the string.  This will handle all cases, even null.
  *
  * @param arg A String
  * @return A String
  */
  public static String trim(String arg)
  {
    if (isEmptyString(arg)) return "";
    return arg.trim();
  }

  /**
  * Returns true if a String is equal to another String.  It will
  * handle both cases where one or both of the Strings are null.
  *
  * @param s1 A String to be compared
  * @param s2 A String to be compared
  * @return true if they're equal, false otherwise.
  */
  public static boolean equals(String s1, String s2)
  {
    if (s1 == null) {
      if (s2 == null) return true;
      return false;
    }

    // String.equals returns false when s2 is null.
    return s1.equals(s2);
  }

  /**
  * Retrieves a substring of the 1st parameter that exists between
  * the 2nd and 3rd parameters.  If any of them are empty, then
  * nothing will be clipped.  Note that this will handle special
  * "end-of-string" characters ($ is end-of-record, \$ is escaped
  * end-of-record, and \\$ is an escaped escaped end-of-record).
  *
  * @param src A String to be searched.
  * @param begin A String representing the start of the substring
  * @param end A String representing the end of the substring
  * @return A String
  */
  public static String clipBetween(String src, String begin, String end)
 {
   // clipAfter runs first; if begin is absent, the whole source is then clipped at end.
   return clipBefore(clipAfter(src, begin), end);
 }


  /**
  * Retrieves a substring of the 1st parameter becore the string
  * defined by the 2nd parameter.  If any of them are empty, then
  * nothing will be clipped.
  *
  * @param src A String to be searched.
  * @param end A String representing the end of the substring
  * @return A String
  */
 public static String clipBefore(String src, String end)
 {
   if (isEmptyString(src)) return "";
   if (isEmptyString(end)) return src;

   // See if we need to handle a special case with the end-of-record "$" char
   if (end.equals("$")) {
     // A bare "$" means end of record: only trailing CR and LF characters are stripped and nothing
     // is searched.
     while (src.endsWith("\n") || src.endsWith("\r")) {
       src = src.substring(0, src.length() - 1);
     }
     return src;
   } else if (end.equals("\\$")) {
     // "\$" searches for a literal "$", and "\\$" for a literal "\$".
     end = "$";
   } else if (end.equals("\\\\$")) {
     end = "\\$";
   }

   int idx = src.indexOf(end);
   // If end is absent the source is returned unchanged.
   if (idx >= 0) src = src.substring(0, idx);
   return src;
 }

  /**
  * Retrieves a substring of the 1st parameter after the string
  * defined by the 2nd parameter.  If the 2nd parameter is empty,
  * then nothing will be clipped.
  *
  * @param src A String to be searched.
  * @param begin A String representing the start of the substring
  * @return A String
  */
 public static String clipAfter(String src, String begin)
 {
   if (isEmptyString(src)) return "";
   if (isEmptyString(begin)) return src;

   int idx = src.indexOf(begin);
   if (idx >= 0) {
     return src.substring(idx + begin.length());
   }
   return src;
 }

 /**
  * Purges all instances of the defined String in the source string.
  *
  * @param src A String to be searched.
  * @param str The String to be removed
  * @return A String
  */
 public static String removeAll(String src, String str)
 {
   if (isEmptyString(src)) return "";
   if (isEmptyString(str)) return src;

   int idx = src.indexOf(str);
   if (idx == -1) return src;

   StringBuffer buff = new StringBuffer();
   int point = 0;

   while (idx != -1) {
     buff.append(src.substring(point, idx));
     // Matches are non-overlapping, left to right: removing "aa" from "aaa" leaves "a".
     point = idx + str.length();
     idx = src.indexOf(str, point);
   }
   buff.append(src.substring(point));

   return buff.toString();
 }

 /**
  * Replaces all instances of one string with another in the specified
  * source string.
  *
  * @param src A String to be searched.
  * @param oldsub The sub-string to be removed
  * @param newsub The new sub-string to be placed
  * @return A String
  */
 public static String replaceAll(String src, String oldsub, String newsub)
 {
   if (isEmptyString(src)) return "";
   if (isEmptyString(oldsub)) return src;
   // A null replacement deletes the matches.
   newsub = safeString(newsub);

   int idx = src.indexOf(oldsub);
   if (idx < 0) return src;

   StringBuffer buff = new StringBuffer();
   int point = 0;

   while (idx != -1) {
     buff.append(src.substring(point, idx));
     buff.append(newsub);
     point = idx + oldsub.length();
     // Searching resumes in src past the match, so text inserted by newsub is never rescanned.
     idx = src.indexOf(oldsub, point);
   }
   buff.append(src.substring(point));

   return buff.toString();
 }

 /**
  * Retrieves a String containing only numeric digits of a base String.
  *
  * @param input The base String to search digits in.
  * @return A String of all the digits in the original String.
  */
 public static String getDigits(String input)
 {
   input = safeString(input);
   StringBuffer buff = new StringBuffer();

   for (int i = 0; i < input.length(); i ++) {
     if (Character.isDigit(input.charAt(i))) {
       buff.append(input.charAt(i));
     }
   }

   return buff.toString();
 }

  /**
   * Test whether the passed in string is empty or null.
   *
   * @param s The string to test
   * @return This method returns true if the string is empty
   *         (either nonexistent or having zero length), else false.
   */
  public static boolean isEmptyString(String s)
  {
    if ((s == null) || (s.length() == 0)) return true;
    return false;
  }

  /**
   * Test whether the passed in string is not empty, i.e. the string
   * has length > 0.
   *
   * @param s The string to test
   * @return This method returns true if the string is neither null
   *         nor of zero length, else false.
   */
  public static boolean isValidString(String s) {
    if ((s == null) || (s.length() == 0)) return false;
    return true;
  }

/**
  * Spawns off a simple grep call, where the key does not contain any
  * regexp commands.  The key is used as a single literal token.
  *
  * @param buffer The input buffer to be processed
  * @param key The search string
  * @return A string with the matching lines, each ended by the
  *         platform-specific line separator.
  */
  public static String simpleGrep(String buffer, String key)
  {
    // Make sure that there's something to grep
    if (buffer.length() < key.length()) {
      return "";
    }

    // Both arguments must be non-null, since the length check above dereferences them. The key is
    // taken literally, including |, ^, $ and backslashes.
    GrepToken[] tokens = new GrepToken[1];
    tokens[0] = new GrepToken(key, false, false);
    return grep(buffer, tokens);
  }

  /**
   * Interprets a string buffer and returns a return carriage-separated
   * string containing all matches.  If a line is found that matches
   * multiple tokens, only the first match is reported.  It's way
   * more efficient to require the searcher to do the tokenizing first.
   *
   * @param buffer The input buffer to be processed
   * @param key The search string
   * @return A string with the matching lines, each ended by the
   *         platform-specific line separator.
   */
   public static String grep(String buffer, String key)
   {
     // Make sure that there's something to grep
     if (buffer.length() < key.length()) {
       return "";
     }

     // A key that tokenizes to nothing, such as "" or "^", yields no tokens, so no line matches.
     GrepToken[] tokens = tokenize(key);
     return grep(buffer, tokens);
  }

 /**
  * Interprets a string buffer and returns a return carriage-separated
  * string containing all matches.  If a line is found that matches
  * multiple tokens, only the first match is reported.  It's way
  * more efficient to require the searcher to do the tokenizing first.
  *
  * @param buffer The input buffer to be processed
  * @param tokens An array of tokens that will be used as search key(s)
  * @return A platform-specific string with all the matches.
  */
  public static String grep(String buffer, GrepToken[] tokens)
  {
    StringWriter ret = new StringWriter();
    PrintWriter pw = new PrintWriter(ret);
    buffer = safeString(buffer);

    try {
      BufferedReader reader = new BufferedReader(new StringReader(buffer));

      String line = null;

      // readLine drops line terminators, so anchored tokens compare against the bare line text.
      while (reader.ready() && ((line = reader.readLine()) != null)) {
        boolean lineMatches = false;

        for (int i = 0; i < tokens.length; i ++) {
          if ((tokens[i] != null) && (tokens[i].getKey() != null)) {
            String key = tokens[i].getKey();

            boolean start = tokens[i].getMatchStart();
            boolean end = tokens[i].getMatchEnd();

            if (key == null) {
              lineMatches = false;
            } else if (start && end) {
              lineMatches = line.equals(key);
            } else if (start) {
              lineMatches = line.startsWith(key);
            } else if (end) {
              lineMatches = line.endsWith(key);
            } else {
              // An empty unanchored key matches every line.
              lineMatches = (line.indexOf(key) >= 0);
            }

            // Tokens are alternatives; one match is enough.
            if (lineMatches) {
              break;
            }
          }
        }

        if (lineMatches) {
          // println ends each match with the platform line separator, whatever endings the input
          // used.
          pw.println(line);
        }
      }
    } catch (IOException ioe) {
      // Reading from an in-memory string does not fail.
    }

    return ret.toString();
  }
  
  /**
  * Replaces the escape sequences \n, \r and \\ with the characters
  * they stand for.  Any other escape sequence is removed entirely.
  */  
  public static String interpret(String s){
      s = safeString(s);
      // Nothing to unescape.
      if( s.indexOf("\\")<0 )return s;
      // Replace each backslash and the character after it, left to right;
      // a backslash at the very end is dropped.
      StringBuffer sb = new StringBuffer(s);
      for(int i=0;i<sb.length();i++){
          if( sb.charAt(i) == '\\' ){
              sb.deleteCharAt(i);
              // A lone trailing backslash has just been deleted and nothing follows to interpret.
              if( i == sb.length() )break;
              // After the delete, i points at the escaped character. An escaped backslash is left
              // as one backslash and stepped over, so it never starts a new escape.
              char c = sb.charAt(i);
              if( c == 'n' ){
                  sb.replace(i, i+1, FSUtils.LINESEP);
                  // Moves past the inserted separator so its characters are not rescanned.
                  i += FSUtils.LINESEP.length()-1;
              }else if( c == 'r' ){
                  sb.setCharAt(i, '\r');
              }else if( c != '\\' ){
                  sb.deleteCharAt(i);
                  // Both characters are gone, so backslash followed by t yields nothing; stepping
                  // back makes the loop re-examine the character that shifted into place.
                  i--;
              }
          }
      }
      s=sb.toString();
      return s;      
  }

  /**
  * Returns true if the String starts with the specified String.
  *
  * @param s1 A String
  * @param s2 A String
  * @return true if it starts with
  */
  public static boolean startsWith(String s1, String s2)
  {
    if (s1 == null) {
      if (s2 == null) return true;
      return false;
    }

    // s2 must be non-null when s1 is, as String.startsWith throws NullPointerException on null.
    return s1.startsWith(s2);
  }

 /**
  * Returns true if the string ends with a specified string.
  *
  * @param s1 A String
  * @param s2 A String
  * @return true if it ends with
  */
  public static boolean endsWith(String s1, String s2)
  {
    if (s1 == null) {
      if (s2 == null) return true;
      return false;
    }

    // s2 must be non-null when s1 is, as String.endsWith throws NullPointerException on null.
    return s1.endsWith(s2);
  }

 /**
  * This function accepts a simple search expression and returns an
  * array of tokens.  The vertical bar (|) separates alternatives
  * (a line matches if it matches any token).  A leading caret (^)
  * anchors a token at the start of the line, and a dollar sign ($)
  * anchors it at the end; anything after the $ up to the next | is
  * ignored.  A backslash escapes \, |, ^ and $; any other escaped
  * character is dropped.
  *
  * @param key The expression to search for
  * @return an array of GrepTokens describing the expression
  */
  public static GrepToken[] tokenize(String key)
  {
    // Key will look like:
    //  aardvark|bat|catheter - match any of them
    //  ^co|che$ - match lines starting with co or ending with che
    //  co\|mfort - match co|mfort
    ArrayList tokens = new ArrayList();
    StringBuffer currKey = new StringBuffer();
    boolean special = false;
    boolean matchStart = false;
    boolean matchEnd = false;

    for (int i = 0; i < key.length(); i ++) {
      String ch = key.substring(i, i + 1);

      if (special) {
        // After a $, escaped characters are dropped like any other until the next |.
        if (!matchEnd && (ch.equals("\\") ||
            ch.equals("|") ||
            ch.equals("^") ||
            ch.equals("$"))) {
          currKey.append(ch);
        }

        special = false;
      } else if (ch.equals("\\")) {
        // A trailing backslash sets this flag and is then dropped.
        special = true;
      } else if (ch.equals("|")) {
        // Tokens are added here even when empty, so "|x" yields an empty token that matches every
        // line, and "^$|x" yields one that matches only empty lines.
        tokens.add(new GrepToken(currKey.toString(), matchStart, matchEnd));
        currKey.setLength(0);
        matchStart = false;
        matchEnd = false;
      } else if (ch.equals("^")) {
        // A caret anchors only at the start of a token; "a^b" keeps it literally.
        if (currKey.length() == 0) {
          matchStart = true;
        } else {
          currKey.append(ch);
        }
      } else if (ch.equals("$")) {
        matchEnd = true;
      } else if (!matchEnd) {
        currKey.append(ch);
      }
    }

    // The final token is kept only if non-empty: "x|" gives one token and "^" gives none.
    if (currKey.length() > 0) {
      tokens.add(new GrepToken(currKey.toString(), matchStart, matchEnd));
    }

    GrepToken[] ret = new GrepToken[tokens.size()];
    tokens.toArray(ret);
    return ret;
  }
}
