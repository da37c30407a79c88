package com.ibm.rtpwid.ismp;

import static org.junit.Assert.*;

import com.ibm.rtpwid.ismp.wizard.actions.ExecActionFromDirectory;
import com.ibm.rtpwid.ismp.wizard.conditions.AlreadyInstalledCondition;
import com.ibm.rtpwid.util.CommandLineParser;
import com.ibm.rtpwid.util.InvalidCommandLineException;
import com.installshield.sample.SampleInstaller;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the installer jobs rest on: string resolution, command lines, running commands, conditions. */
public class InstallerRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Wizard wizard;
	ExecActionFromDirectory exec;

	@Before
	public void setUp() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		wizard = SampleInstaller.createWizard();
		exec = (ExecActionFromDirectory) wizard.getWizardTree().getBean("listHome");
	}

	@Test
	public void resolveStringForms() throws Exception {
		WizardServices ws = wizard.getServices();
		assertNull(ws.resolveString(null));
		assertEquals("sampleProductUID at /opt/SampleProduct", ws.resolveString("$P(sampleProduct.key.UID) at $P( sampleProduct.installLocation )"));
		assertEquals("Cancel|OK", ws.resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , cancelButton)|$L(com.ibm.rtpwid.ismp.res.InstallToolkit,okButton)"));
		assertEquals("noSuchKey", ws.resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, noSuchKey)"));
		assertEquals(new File(System.getProperty("java.io.tmpdir")).getPath() + "/x", ws.resolveString("$D(temp)/x"));
		assertEquals("ls -l", ws.resolveString("$P($P(listHome.beanId).command) -l"));
		assertEquals("$X(a) costs $5 $D(nowhere)", ws.resolveString("$X(a) costs $5 $D(nowhere)"));
		assertEquals("$ShortPathName(/a)", ws.resolveString("$ShortPathName(/a)"));
		assertTrue(wizard.getBuilderSupport().build());
		assertEquals("/a", ws.resolveString("$ShortPathName(/a)"));
		File rules = tmp.newFile("rules.ini");
		Files.write(rules.toPath(), "p.x = \"found {java.file.separator}\"\n".getBytes());
		assertEquals("found / and ", ws.resolveString("$DependencyChecker(" + rules + ", p, x) and $DependencyChecker(" + rules + ",p,y)"));
	}

	@Test
	public void commandLineParsing() throws Exception {
		CommandLineParser p = new CommandLineParser();
		assertEquals(Arrays.asList("sh", "-c", "\"echo  a b\"", "x\"y z\""), Arrays.asList(p.parse(" sh  -c \"echo  a b\" x\"y z\" ", false)));
		assertEquals(Arrays.asList("a b", "c"), Arrays.asList(p.parse("\"a b\" c", true)));
		for (String bad : new String[] { "echo \"abc", "  " }) {
			try {
				p.parse(bad, false);
				fail(bad);
			} catch (InvalidCommandLineException e) {
			}
		}
	}

	@Test(timeout = 10000)
	public void execWithoutWaitReturnsAndStillWritesItsOutput() throws Exception {
		File out = new File(tmp.getRoot(), "out/o.txt");
		exec.setOneLineCommand("sh -c \"echo hi; sleep 3\"");
		exec.setStdoutDestination(out.getPath());
		exec.setWaitForCompletion(false);
		long start = System.currentTimeMillis();
		exec.execute(new WizardBeanEvent(wizard));
		assertTrue(System.currentTimeMillis() - start < 2500);
		while (!out.exists() || out.length() == 0)
			Thread.sleep(100);
		assertEquals("hi\n", new String(Files.readAllBytes(out.toPath())));
	}

	@Test(timeout = 10000)
	public void execWithoutWaitReturnsWhenTheCommandNeverStarts() throws Exception {
		exec.setWaitForCompletion(false);
		exec.setOneLineCommand("/no/such/command");
		exec.execute(new WizardBeanEvent(wizard));
		exec.setOneLineCommand("echo \"unbalanced");
		exec.execute(new WizardBeanEvent(wizard));
	}

	@Test
	public void execRunsABundledExecutable() throws Exception {
		File script = tmp.newFile("hello.sh");
		Files.write(script.toPath(), "echo hello from $0\n".getBytes());
		File out = new File(tmp.getRoot(), "o.txt");
		exec.setBundleExecutable(true);
		exec.setCommand(script.getPath());
		exec.setArguments(new String[0]);
		exec.setStdoutDestination(out.getPath());
		assertTrue(wizard.getBuilderSupport().build());
		script.delete();
		wizard.run(new String[] { "-silent" });
		String said = new String(Files.readAllBytes(out.toPath()));
		assertTrue(said, said.startsWith("hello from /") && said.endsWith("/hello.sh\n"));
	}

	@Test
	public void conditionDescribesItsEvaluation() {
		AlreadyInstalledCondition c = new AlreadyInstalledCondition();
		c.setBeanId("sampleProduct");
		assertEquals("sampleProduct must already be installed.", c.describe());
		c.setEvaluate(2);
		assertEquals("sampleProduct must not already be installed.", c.describe());
	}
}
