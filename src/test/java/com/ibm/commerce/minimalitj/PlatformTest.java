/*
 * Runs platform classes directly on this machine: environment lookup through CPPAIX and
 * CPPDefault, directory trimming in Jfile, a registry lookup in CPPWIN32 and RunExec under heavy
 * error output.
 */
package com.ibm.commerce.minimalitj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The platform layer's plain Java parts, run on this machine.
public class PlatformTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void theShellOfAixAndOtherSystemsGivesTheEnvironment() {
      String home = System.getenv("HOME");

      String aix = new CPPAIX().getEnvironmentVariable("HOME");
      String other = new CPPDefault().getEnvironmentVariable("HOME");

      // Only containment of HOME is required of either answer.
      assertTrue(aix, aix != null && aix.indexOf(home) > -1);
      assertTrue(other, other != null && other.indexOf(home) > -1);
   }

   @Test
   public void aTrimmedDirectoryIsCorrectedFirst() {
      assertEquals("/tmp/a/b", Jfile.trimDirectory(" /tmp/a/b/ "));
      // Surrounding spaces and a trailing separator are removed, and backslashes come back as
      // slashes on this machine.
      assertEquals("/tmp/a/b", Jfile.trimDirectory("\\tmp\\a\\b\\"));
   }

   @Test
   public void aRegistryValueIsMissingWithoutTheWindowsLibrary() {
      // Without the Windows library the lookup returns null instead of throwing.
      assertNull(new CPPWIN32().getRegKeyValue(new RegistryObject()));
   }

   @Test(timeout = 20000)
   public void aCommandWritingMuchToItsErrorStreamEnds() throws Exception {
      File script = tmp.newFile("noisy.sh");
      // The script writes 2000 lines to stderr before its one stdout line; only stdout comes back,
      // and the 20-second timeout fails the test if the run stalls.
      Files.write(script.toPath(), "i=0\nwhile [ $i -lt 2000 ]; do\n  echo 'a line of error output, one of many' >&2\n  i=$((i+1))\ndone\necho done\n".getBytes());

      assertEquals("done\n", new RunExec().execGetOutput("sh " + script.getPath()));
   }
}
