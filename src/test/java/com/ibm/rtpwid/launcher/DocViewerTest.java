/*
 * Checks that DocViewer maps file suffixes to type codes, with an upper-case PDF suffix still
 * giving 0, and that the Linux API's Java command starts with a colon-separated classpath holding
 * utils.jar.
 */
package com.ibm.rtpwid.launcher;

import static org.junit.Assert.*;

import org.junit.Test;

public class DocViewerTest {

  @Test
  public void tellsTheDocumentTypeBySuffix() {
    DocViewer dv = new DocViewer(null);
    assertEquals(0, dv.determineDocType("guide.PDF"));
    assertEquals(1, dv.determineDocType("readme.htm"));
    assertEquals(3, dv.determineDocType("book.inf"));
    assertEquals(2, dv.determineDocType("notes.txt"));
  }

  @Test
  public void linuxJavaCommandHasALinuxClasspath() {
    assertTrue(new LINApi().getShellCmdJava().startsWith("java -classpath .:utils.jar"));
  }
}
