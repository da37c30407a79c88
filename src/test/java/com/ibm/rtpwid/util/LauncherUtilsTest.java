/*
 * Checks LauncherUtils.normalizeString and JarResources. With user.dir at /cd/launchpad, %R
 * becomes /cd/. %L2, %L3 and %L4 become the two-letter language, the three-letter language and the
 * locale, which is just de for German. Both settings are JVM-wide and restored in finally.
 */
package com.ibm.rtpwid.util;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class LauncherUtilsTest {

  @Test
  public void normalizeStringFillsInTheMediumAndLocaleTokens() {
    String dir = System.getProperty("user.dir");
    Locale locale = Locale.getDefault();
    try {
      System.setProperty("user.dir", "/cd/launchpad");
      Locale.setDefault(Locale.CANADA_FRENCH);
      assertEquals("/cd/doc/fr/fra/fr_CA/x", LauncherUtils.normalizeString("%Rdoc/%L2/%L3/%L4/x"));
      Locale.setDefault(Locale.GERMAN);
      assertEquals("de de", LauncherUtils.normalizeString("%L2 %L4"));
    } finally {
      System.setProperty("user.dir", dir);
      Locale.setDefault(locale);
    }
  }

  @Test
  public void jarResourcesGiveTheImagesTheJarHolds() {
    JarResources jar = new JarResources("launchpad/LauncherRes.jar");
    assertEquals(677, new javax.swing.ImageIcon(jar.getImage("en/banner.jpg")).getIconWidth());
    // Both a missing entry and a missing jar give null rather than an exception.
    assertNull(jar.getImage("xx/banner.jpg"));
    assertNull(new JarResources("launchpad/missing.jar").getImage("banner.jpg"));
  }
}
