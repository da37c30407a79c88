/*
 * Builds a DepCheck from a control text held in memory, then either runs check and reads the
 * properties it sets, or catches the DepCheckException the constructor throws. Results are read
 * per product: for a key such as c.z, the part before the dot names the product and the part after
 * it names the property. A key with three parts, such as r.one.v, is set only when the constraint
 * named in its middle part holds. The tests cover the order in which rules resolve, undefined
 * values in comparisons, version comparison, failing tool functions, command time-outs, syntax
 * errors and file handles.
 */
package com.ibm.commerce.depchecker.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.commerce.depchecker.trace.TraceController;
import com.ibm.commerce.depchecker.trace.Tracer;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import org.junit.Test;

public class DepCheckTest {

   /**
    * The control text is parsed here, at construction, so syntax errors surface from this call
    * rather than from check.
    */
   private static DepCheck depCheck(String control) throws DepCheckException {
      return new DepCheck(new ByteArrayInputStream(control.getBytes()), new Tracer(new TraceController()),
                          "com.ibm.commerce.depchecker.engine.toolkit.ITJToolkitInterface");
   }

   private static CheckResults check(String control) throws DepCheckException {
      return depCheck(control).check();
   }

   @Test
   public void rulesRunOnceTheirConstraintsAndVariablesHold() throws Exception {
      // c.z needs b.x, which needs a.y, and both are defined after c.z, yet z becomes b1/1, so
      // definition order does not matter. r.one.v is set because CONSTRAINT.one (a.y=1) holds,
      // while r.two.w stays unset because CONSTRAINT.two fails.
      CheckResults r = check("CONSTRAINT.one = \"a.y=1\"\n"
            + "CONSTRAINT.two = \"a.y=2\"\n"
            + "r.one.v = \"{c.z}\"\n"
            + "r.two.w = \"never\"\n"
            + "c.z = \"{b.x}/{a.y}\"\n"
            + "b.x = \"b{a.y}\"\n"
            + "a.y = \"1\"\n"
            + "a.dir = \"C:\\Program Files\\$1\"\n"
            + "b.bin = \"{a.dir}\\bin\"\n");

      assertEquals("b1/1", r.getProductProperties("c").getProperty("z"));
      assertEquals("b1/1", r.getProductProperties("r").getProperty("v"));
      assertNull(r.getProductProperties("r").getProperty("w"));
      // The $1 and the backslashes in a.dir pass through unchanged into b.bin.
      assertEquals("C:\\Program Files\\$1\\bin", r.getProductProperties("b").getProperty("bin"));
   }

   @Test
   public void comparisonsWithAnUndefinedPropertyAreFalse() throws Exception {
      Properties p = check("a.y = \"1\"\n"
            + "CONSTRAINT.ne = \"no.such!=1\"\n"
            + "CONSTRAINT.or = \"no.such=1 OR a.y=1\"\n"
            + "CONSTRAINT.and = \"a.y=1 AND no.such!=2\"\n"
            + "CONSTRAINT.prec = \"a.y=1 OR no.such=1 AND no.such=1\"\n"
            + "r.ne.a = \"x\"\nr.or.b = \"x\"\nr.and.c = \"x\"\nr.prec.d = \"x\"\nr.e = \"{no.such}\"\n")
            .getProductProperties("r");

      // ne fails, since undefined != 1 is still false. The or rule holds through a.y, and the and
      // rule fails on its undefined half. prec holds, which shows that AND binds tighter than OR:
      // true OR (false AND false). r.e refers to an undefined property and is left unset.
      assertEquals("{b=x, d=x}", new java.util.TreeMap(p).toString());
   }

   @Test
   public void versionsCompareByNumber() throws Exception {
      // 1.10 > 1.9 holds, so the parts compare as numbers and not as text, and 1.10 equals 1.10.0.
      // The text rule holds with an empty right side under >=.
      Properties p = check("a.v = \"1.10\"\n"
            + "CONSTRAINT.newer = \"a.v>1.9\"\n"
            + "CONSTRAINT.same = \"a.v=1.10.0\"\n"
            + "CONSTRAINT.text = \"java.os.name>=\"\n"
            + "r.newer.n = \"x\"\nr.same.s = \"x\"\nr.text.t = \"x\"\n")
            .getProductProperties("r");

      assertEquals("{n=x, s=x, t=x}", new java.util.TreeMap(p).toString());
   }

   @Test
   public void aFailingFunctionLeavesItsPropertyUndefined() throws Exception {
      Properties p = check("a.bad = MiscTool.max(\"1\", \"z\")\n"
            + "a.after = \"{a.bad}\"\n"
            + "a.good = MiscTool.max(\"1\", \"2\")\n"
            + "a.void = MiscTool.setDefaultMaxExecWait(\"10\")\n")
            .getProductProperties("a");

      // max of 1 and z fails, so bad is unset, and after, which refers to bad, is unset too. A
      // method with no result leaves an empty value.
      assertEquals("{good=2, void=}", new java.util.TreeMap(p).toString());
   }

   @Test
   public void aCommandPastItsTimeOutIsWhollyStopped() throws Exception {
      // The command sleeps 2 seconds under a 1-second limit; the empty result shows that the echo
      // after the sleep never wrote its output.
      Properties p = check("a.out = MiscTool.exec(\"sleep 2; echo late\", \"1\")\n").getProductProperties("a");

      assertEquals("", p.getProperty("out"));
   }

   @Test
   public void errorsInTheControlFileNameTheirLine() throws Exception {
      String[][] cases = {
         {"# comment\n\na.b = \"ok\"\nnovalue\n", "Line 4: syntax error: novalue"},
         {"a.b = f(5)", "Line 1: syntax error"},
         {"a.nosuch.b = \"x\"", "Line 1: unknown constraint nosuch"},
         {"CONSTRAINT.c = \"a.b!\"", "Line 1: bad comparison a.b!"},
         {"a.b = MiscTool.nosuch(\"x\")", "Line 1: no function MiscTool.nosuch with 1 parameters"},
      };

      for (int i = 0; i < cases.length; i++) {
         try {
            depCheck(cases[i][0]);
            fail(cases[i][0]);
         } catch (DepCheckException e) {
            // Only a prefix is compared, so a message may carry more detail after it.
            assertTrue(e.getMessage(), e.getMessage().startsWith(cases[i][1]));
         }
      }
   }

   @Test
   public void readingAFileLeavesItClosed() throws Exception {
      java.io.File f = java.io.File.createTempFile("depcheck", ".txt");
      f.deleteOnExit();
      java.nio.file.Files.write(f.toPath(), "one\ntwo\n".getBytes());
      String read = " = FSUtils.readFile(\"" + f.getPath() + "\")\n";
      // This first run happens before counting, so descriptors opened only on first use are
      // already in the baseline.
      check("a.text" + read);
      // /proc/self/fd lists this process's open file descriptors, so this test needs Linux.
      int open = new java.io.File("/proc/self/fd").list().length;

      Properties p = check("a.text" + read + "b.text" + read).getProductProperties("b");

      // Each line read comes back ending in the platform's line separator.
      assertEquals("one" + System.lineSeparator() + "two" + System.lineSeparator(), p.getProperty("text"));
      assertEquals(open, new java.io.File("/proc/self/fd").list().length);
   }

   @Test
   public void anXMLToolAnswersEachLookupAfresh() {
      com.ibm.commerce.depchecker.tools.XMLTool xml = new com.ibm.commerce.depchecker.tools.XMLTool();
      String doc = "<root><e>one</e><f>two</f></root>";

      // One document queried by two paths gives two different answers, so no earlier lookup result
      // is reused.
      assertEquals("one", xml.tagValueFromString(doc, "root e", null));
      assertEquals("two", xml.tagValueFromString(doc, "root f", null));
      assertTrue(!xml.tagExistsInString(doc, "root zz"));
   }
}
