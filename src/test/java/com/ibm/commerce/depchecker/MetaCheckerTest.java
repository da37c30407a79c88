/*
 * Runs MetaChecker in a fresh JVM whose working directory is a temporary folder, then checks its
 * printed report and its trace file. Each test writes its inputs into that folder first: a control
 * file of name = value or name = Tool.call(...) lines, a registry file under home/bin, XML files,
 * or a fake df. The run helper points HOME and PATH into the folder, so MetaChecker reads those
 * files instead of the machine's own. The report is expected to group values by the part of the
 * key before its first dot, with sorted keys in each group.
 */
package com.ibm.commerce.depchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs MetaChecker as a user does, in a folder of its own.
public class MetaCheckerTest {

   /**
    * Each test gets its own empty folder, removed afterwards; metacheck_0.trace is written there
    * too.
    */
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   private String write(String name, String text) throws Exception {
      File f = new File(tmp.getRoot(), name);
      // Creates the parent folders, so names such as home/bin/jitk.db work; the returned path goes
      // into the control files.
      f.getParentFile().mkdirs();
      Files.write(f.toPath(), text.getBytes());
      return f.getPath();
   }

   /**
    * Uses the same java and classpath as the test; args follow the class name.
    */
   private String run(String... args) throws Exception {
      List cmd = new java.util.ArrayList(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), MetaChecker.class.getName()));
      cmd.addAll(Arrays.asList(args));
      // Stderr is merged into the output string.
      ProcessBuilder pb = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true);
      pb.environment().put("HOME", new File(tmp.getRoot(), "home").getPath());
      // commands of the folder's bin first
      pb.environment().put("PATH", new File(tmp.getRoot(), "bin") + File.pathSeparator + System.getenv("PATH"));
      Process p = pb.start();
      // Reads all output before waitFor, so a full pipe cannot block the child.
      String out = new String(p.getInputStream().readAllBytes());
      // A nonzero exit fails the test, with the output as the message.
      assertEquals(out, 0, p.waitFor());
      return out;
   }

   @Test
   public void checksAControlFile() throws Exception {
      // the registry of a non-Windows system: $HOME/bin/jitk.db
      write("home/bin/jitk.db", "SOFTWARE/IBM/DB2/8.1/Path=/opt/db2v8\nSOFTWARE/IBM/DB2/9.7/Path=/opt/db2v9\n"
            + "SOFTWARE/IBM/HTTP/conf/Port=80\n");
      String xml = write("data/server.xml", "<config><server port=\"80\">one</server><server>two</server><ssl/></config>");
      String control = write("check.ini", "# test\n"
            + "CONSTRAINT.db9 = \"db.version>=9.5\"\n"
            + "wc.db9.db = \"DB2 {db.version} at {db.path}, {wc.name} for {java.user.name}\"\n"
            + "wc.name = \"WC\"\n"
            + "\n"
            + "db.version = RegTool.getVersionSubKey(\"SOFTWARE\\IBM\\DB2\")\n"
            + "db.path = RegTool.getRegKey(\"SOFTWARE\\IBM\\DB2\\{db.version}\\Path\")\n"
            + "db.first = RegTool.getFirstKey(\"SOFTWARE\\IBM\\DB2;SOFTWARE\\IBM\\DB2\\8.1\\Path\", \"value\")\n"
            + "db.http = RegTool.versionSubKeyExists(\"SOFTWARE\\IBM\\HTTP\")\n"
            + "tool.max = MiscTool.max(\"7\", \"12\")\n"
            + "tool.pay = MiscTool.clipPayServerVersion(\"Payment Server Version 2.2.1 build 5\")\n"
            + "tool.bad = MiscTool.max(\"7\", \"x\")\n"
            + "tool.servers = XMLTool.tagValue(\"" + xml + "\", \"config server\", \",\")\n"
            + "tool.ssl = XMLTool.tagExists(\"" + xml + "\", \"config ssl\")\n"
            + "tool.file = FSUtils.listDir(\"" + xml + "\", \",\")\n"
            + "NOLOG.x = \"hidden\"\n");

      String out = run(control);

      // The constraint holds because 9.7 >= 9.5, so wc.db9.db appears as db under wc, with
      // {java.user.name} resolved to the user.name property.
      assertTrue(out, out.startsWith("DepCheck running\n*** wc\n"
            + "db = DB2 9.7 at /opt/db2v9, WC for " + System.getProperty("user.name") + "\nname = WC\n\n"));
      // Expects 9.7 chosen over 8.1, the second key of the list, and false for HTTP, whose only
      // subkey is conf.
      assertTrue(out, out.contains("*** db\nfirst = SOFTWARE\\IBM\\DB2\\8.1\\Path\nhttp = false\npath = /opt/db2v9\nversion = 9.7\n"));
      // max gives 12, a numeric comparison where text order would give 7; tagValue ends with the
      // separator; listDir of a plain file gives nothing.
      assertTrue(out, out.contains("*** tool\nfile = \nmax = 12\npay = 2.2.1\nservers = one,two,\nssl = true\n"));
      // NOLOG keys and the failed tool.bad are left out.
      assertTrue(out, !out.contains("NOLOG") && !out.contains("bad"));
      String trace = new String(Files.readAllBytes(new File(tmp.getRoot(), "metacheck_0.trace").toPath()));
      assertTrue(trace, trace.contains("Line 12: MiscTool.max failed: java.lang.RuntimeException"));
   }

   @Test
   public void checksThisMachineWithTheShippedControlFile() throws Exception {
      // With no arguments, the shipped control file is used.
      String out = run();

      assertTrue(out, out.contains("*** prereq\nadmin = "));
      assertTrue(out, out.contains("\njava = ok: Java 17\n"));
      assertTrue(out, out.contains("\nos = ok: " + System.getProperty("os.name")));
      assertTrue(new File(tmp.getRoot(), "metacheck_0.trace").length() > 0);
   }

   @Test
   public void reportsTheOs400SystemItCouldNotReach() throws Exception {
      String out = run("-os400", "sys", "user", "pw");

      assertTrue(out, out.contains("*** prereq\n"));
      // The unreachable system is reported as the last line, yet the exit code is still 0.
      assertTrue(out, out.endsWith("Error: no connection was established to OS/400\n"));
   }

   @Test
   public void toolsGiveWholeValuesAndNoneFromAWrongKey() throws Exception {
      // DB2 keys, none of them a DB2 product's
      write("home/bin/jitk.db", "SOFTWARE/IBM/DB2/Tools/CurrentVersion/Version=2\n"
            + "SOFTWARE/IBM/DB2/Tools/CurrentVersion/Release=0\nSOFTWARE/IBM/DB2/Tools/CurrentVersion/Modification=3\n");
      String xml = write("data/names.xml", "<config><name>Tom &amp; Jerry</name><name>Tweety</name></config>");
      String control = write("check.ini", "t.db2 = MiscTool.getDb2VersionWin()\n"
            + "t.name = XMLTool.tagValue(\"" + xml + "\", \"config name\", \"\")\n"
            + "t.names = XMLTool.tagValue(\"" + xml + "\", \"config name\", \",\")\n"
            + "t.dir = FSUtils.dirname(\"names.xml\")\n");

      String out = run(control);

      // &amp; comes back as &; an empty separator gives only the first value; a bare file name
      // gives ./; t.db2 gets no line from the Tools keys.
      assertTrue(out, out.contains("*** t\ndir = ./\nname = Tom & Jerry\nnames = Tom & Jerry,Tweety,\n\n"));
   }

   @Test
   public void readsTheFreeSpaceOfAFileSystemWhoseNameDfWraps() throws Exception {
      // a df that puts a long file system name on a line of its own
      File df = new File(write("bin/df", "#!/bin/sh\n"
            + "echo 'Filesystem           1K-blocks      Used Available Use% Mounted on'\n"
            + "echo '/dev/mapper/a-very-long-volume-group-name-root'\n"
            + "echo '                      41152736  20000000  19040000  52% /'\n"));
      // Must be executable to be run from the PATH ahead of the real df.
      df.setExecutable(true);
      String control = write("check.ini", "disk.free = MiscTool.getFreespace(\"/\")\n");

      String out = run(control);

      // The wrapped name is followed by its numbers: 19040000 free 1K blocks times 1024 gives
      // 19496960000 bytes.
      assertTrue(out, out.contains("*** disk\nfree = " + 19040000L * 1024 + "\n"));
   }
}
