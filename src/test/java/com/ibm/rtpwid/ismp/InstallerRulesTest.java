/*
 * setUp gives each test a wizard from SampleInstaller, with user.home and the product location in
 * a temporary folder, plus its listHome bean as an exec action. The Os400 action tests run each
 * call inside cl, which swaps System.err for a buffer and keeps the text after each "(no
 * connection): " marker. Inside cl, tried accepts the ProductException that every such command
 * raises. The last test builds an archive, cancels the install at its second file and checks that
 * nothing is left behind.
 */
package com.ibm.rtpwid.ismp;

import static org.junit.Assert.*;

import com.ibm.rtpwid.ismp.product.actions.InstallArchiveSet;
import com.ibm.rtpwid.ismp.product.actions.Os400ClCommand;
import com.ibm.rtpwid.ismp.product.actions.Os400SavedProduct;
import com.ibm.rtpwid.ismp.wizard.actions.ExecActionFromDirectory;
import com.ibm.rtpwid.ismp.wizard.conditions.AlreadyInstalledCondition;
import com.ibm.rtpwid.util.CommandLineParser;
import com.ibm.rtpwid.util.InvalidCommandLineException;
import com.installshield.product.OperationState;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.ProductTree;
import com.installshield.product.service.product.ProductService;
import com.installshield.sample.SampleInstaller;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.WizardServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the installer jobs rest on: string resolution, command lines, running commands, conditions, product actions. */
public class InstallerRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Wizard wizard;
	ExecActionFromDirectory exec;

	@Before
	public void setUp() throws Exception {
		// user.home is redirected before the wizard exists, so files written under the home, such
		// as vpd.txt, land in the temporary folder.
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		wizard = SampleInstaller.createWizard();
		((ProductService) wizard.getServices().getService(ProductService.NAME)).setProductBeanProperty(null, "sampleProduct",
			"installLocation", tmp.getRoot() + "/product");
		// The exec tests reconfigure this bean and run it directly.
		exec = (ExecActionFromDirectory) wizard.getWizardTree().getBean("listHome");
	}

	@Test
	public void resolveStringForms() throws Exception {
		WizardServices ws = wizard.getServices();
		assertNull(ws.resolveString(null));
		// $P(bean.property) reads a bean property, and spaces inside the parentheses are ignored.
		assertEquals("sampleProductUID of Sample Product", ws.resolveString("$P(sampleProduct.key.UID) of $P( sampleProduct.displayName )"));
		// $L(bundle, key) reads a resource, ignoring spaces around the comma; a missing key
		// resolves to the key itself.
		assertEquals("Cancel|OK", ws.resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , cancelButton)|$L(com.ibm.rtpwid.ismp.res.InstallToolkit,okButton)"));
		assertEquals("noSuchKey", ws.resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, noSuchKey)"));
		assertEquals(new File(System.getProperty("java.io.tmpdir")).getPath() + "/x", ws.resolveString("$D(temp)/x"));
		// Forms nest: the inner $P gives listHome, and the outer $P then reads listHome.command,
		// which is ls.
		assertEquals("ls -l", ws.resolveString("$P($P(listHome.beanId).command) -l"));
		// Unknown forms, a $ not followed by a form, and $D with an unknown name all stay as
		// written.
		assertEquals("$X(a) costs $5 $D(nowhere)", ws.resolveString("$X(a) costs $5 $D(nowhere)"));
		// $ShortPathName stays unresolved until the build; afterwards it resolves, here to the
		// path itself.
		assertEquals("$ShortPathName(/a)", ws.resolveString("$ShortPathName(/a)"));
		assertTrue(wizard.getBuilderSupport().build());
		assertEquals("/a", ws.resolveString("$ShortPathName(/a)"));
		File rules = tmp.newFile("rules.ini");
		Files.write(rules.toPath(), "p.x = \"found {java.file.separator}\"\n".getBytes());
		// $DependencyChecker(file, product, property) runs the rules file and returns one result.
		// {java.file.separator} gives /, and the undefined property y gives an empty string.
		assertEquals("found / and ", ws.resolveString("$DependencyChecker(" + rules + ", p, x) and $DependencyChecker(" + rules + ",p,y)"));
	}

	@Test
	public void commandLineParsing() throws Exception {
		CommandLineParser p = new CommandLineParser();
		// Runs of spaces separate words. A quoted part stays in one word, quotes and inner spaces
		// included, even when joined to other text as in x"y z". With true, the quotes are
		// removed.
		assertEquals(Arrays.asList("sh", "-c", "\"echo  a b\"", "x\"y z\""), Arrays.asList(p.parse(" sh  -c \"echo  a b\" x\"y z\" ", false)));
		assertEquals(Arrays.asList("a b", "c"), Arrays.asList(p.parse("\"a b\" c", true)));
		// An unclosed quote and a blank line are both invalid.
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
		// The command sleeps 3 seconds, so returning within 2.5 shows that execute did not wait
		// for it.
		assertTrue(System.currentTimeMillis() - start < 2500);
		// The output still arrives later, in an out directory the test never made.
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
		// The build has bundled the script, so deleting the file here shows that the run uses the
		// bundled copy; $0 then names a path ending in hello.sh.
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
		// Evaluate 2 changes the wording to "must not".
		c.setEvaluate(2);
		assertEquals("sampleProduct must not already be installed.", c.describe());
	}
	/**
	 * Like Runnable, but allowed to throw, so lambdas can call install and uninstall.
	 */
	interface Call {
		void run() throws Exception;
	}

	/** The CL commands that reach the OS/400 stand-in during the call. */
	static String cl(Call call) throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush passes each line to the buffer at once, and the finally restores the real
		// stream even if the call fails.
		System.setErr(new PrintStream(out, true));
		try {
			tried(call);
		} finally {
			System.setErr(err);
		}
		String commands = "";
		for (String line : out.toString().split("\n"))
			if (line.contains("(no connection): "))
				commands += line.substring(line.indexOf("(no connection): ") + 17);
		return commands;
	}

	/** Runs the call; a CL command that reached the stand-in fails it, as no command completes there. */
	static void tried(Call call) throws Exception {
		// Any ProductException must be the CL failure; every other exception passes up to the
		// test.
		try {
			call.run();
		} catch (ProductException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("CL command failed"));
		}
	}

	ProductTree productTree() throws Exception {
		return ((ProductService) wizard.getServices().getService(ProductService.NAME)).getProductTree();
	}

	@Test
	public void os400ClCommandRunsAtTheTimesItsRuntimeSelects() throws Exception {
		Os400ClCommand c = (Os400ClCommand) productTree().getBean("createLibrary");
		ProductActionSupport s = new ProductActionSupport(new OperationState());
		String ran = "";
		// Changing the text before each call labels which of install, uninstall and replace sent a
		// command. The seven runtimes in turn give I, U, IU, R, IR, UR and IUR, which is binary
		// counting over install, uninstall and replace.
		for (int runtime = Os400ClCommand.INSTALLTIME; runtime <= Os400ClCommand.INSTALLUNINSTALLANDREPLACETIME; runtime++) {
			c.setRuntime(runtime);
			ran += cl(() -> {
				c.setCommandText("I");
				tried(() -> c.install(s));
				c.setCommandText("U");
				tried(() -> c.uninstall(s));
				c.setCommandText("R");
				tried(() -> c.replace(null, s));
			}) + " ";
		}
		assertEquals("I U IU R IR UR IUR ", ran);
	}

	@Test
	public void os400SavedProductComposesItsCommands() throws Exception {
		Os400SavedProduct p = (Os400SavedProduct) productTree().getBean("restoreProgram");
		ProductActionSupport s = new ProductActionSupport(new OperationState());
		p.setRstobj("*LNG");
		p.setRstLang("2924");
		p.setMoreRestoreParms("$P(sampleProduct.edition)");
		// RSTOBJ and LNG come from the setters, and the extra parameters are resolved, with
		// $P(sampleProduct.edition) giving Express.
		assertEquals("QSYS/RSTLICPGM LICPGM(5799SMP) DEV(*SAVF) SAVF(QGPL/SMPSAV) OPTION(*BASE) RSTOBJ(*LNG) LNG(2924) Express", cl(() -> p.install(s)));
		// While the option is *BASE, uninstall deletes OPTION(*ALL) and keeps the language.
		assertEquals("QSYS/DLTLICPGM LICPGM(5799SMP) OPTION(*ALL) LNG(2924) ", cl(() -> p.uninstall(s)));
		p.setRstobj("*PGM");
		p.setOption("2");
		// Replace sends the same restore command as install; with RSTOBJ(*PGM), no LNG appears in
		// the restore or in the delete that follows.
		assertEquals("QSYS/RSTLICPGM LICPGM(5799SMP) DEV(*SAVF) SAVF(QGPL/SMPSAV) OPTION(2) RSTOBJ(*PGM) Express", cl(() -> p.replace(null, s)));
		assertEquals("QSYS/DLTLICPGM LICPGM(5799SMP) OPTION(2) ", cl(() -> p.uninstall(s)));
		p.setDeleteOnUninstall(false);
		// With deletion turned off, uninstall sends no command.
		assertEquals("", cl(() -> p.uninstall(s)));
	}

	@Test
	public void aCancelledInstallIsRolledBack() throws Exception {
		File archives = tmp.newFolder("archives"), location = new File(tmp.getRoot(), "p");
		// Each entry holds its own name as content, as zip writes it.
		SampleInstallerJobsTest.zip(new File(archives, "a.zip"), "a/x.txt", "a/y.txt", "z.txt");
		ProductTree tree = productTree();
		tree.getBean(null).setInstallLocation(location.getPath());
		((InstallArchiveSet) tree.getBean("installLibraries")).setArchiveDirectory(archives.getPath());
		assertTrue(wizard.getBuilderSupport().build());
		// The second status detail is taken as the second file; setting canceled there makes
		// install return false.
		OperationState cancelAtTheSecondFile = new OperationState() {
			int files;

			public void setStatusDetail(String detail) {
				super.setStatusDetail(detail);
				if (++files == 2)
					setCanceled(true);
			}
		};
		assertFalse(tree.install(cancelAtTheSecondFile));
		// Rollback must remove the location and leave no vpd.txt under the home.
		assertFalse(location.exists());
		assertFalse(new File(System.getProperty("user.home"), "vpd.txt").exists());
	}
}
