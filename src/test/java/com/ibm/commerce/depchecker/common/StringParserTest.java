/*
 * Checks how StringParser behaves after a failed search and at the end of its input, and how
 * StringUtils.interpret treats backslashes.
 */
package com.ibm.commerce.depchecker.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

// What RuleParser relies on at the end of its input
public class StringParserTest {

   @Test
   public void aMissingPatternThrowsAndKeepsThePosition() {
      StringParser p = new StringParser("wc.version {x}");

      assertEquals("wc", p.parseTo("."));
      p.skipOver(".");
      // No second dot follows, so parseTo throws, yet the next parseTo still starts just after the
      // first dot: a failed search keeps the position.
      try {
         p.parseTo(".");
         fail();
      } catch (IndexOutOfBoundsException e) {
      }
      assertEquals("version ", p.parseTo("\\{"));
      p.skipOver("\\{");
      assertEquals('{', p.lastChar());
      assertEquals("x}", p.parseToEnd());
      // At the end, parseToEnd returns an empty string, while nextChar throws.
      assertEquals("", p.parseToEnd());
      p.skipWhitespace();
      try {
         p.nextChar();
         fail();
      } catch (IndexOutOfBoundsException e) {
      }
   }

   @Test
   public void interpretKeepsAnEscapedBackslashAndDropsALastOne() {
      // In source, "a\\\\b" is a, two backslashes, b; interpret keeps one backslash and drops a
      // lone trailing one.
      assertEquals("a\\b", StringUtils.interpret("a\\\\b"));
      assertEquals("end", StringUtils.interpret("end\\"));
   }
}
