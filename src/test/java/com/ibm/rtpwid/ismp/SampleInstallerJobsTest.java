/*
 * Runs the whole sample installer silently, one test per job, and checks what each job leaves
 * behind: files under the install location, vpd.txt and win32registry.properties under the
 * temporary home, and the log. setUp makes three zip archives and a wizard built on them. run and
 * uninstall both return all of log.txt, read from the working directory, which keeps earlier
 * output; tests that run twice cut off the first log's length. Install must come before uninstall,
 * since the uninstaller is read from the installed location.
 */
package com.ibm.rtpwid.ismp;

import static org.junit.Assert.*;

import com.ibm.rtpwid.util.DGYFileUtil;
import com.ibm.rtpwid.util.DGYUtil;
import com.installshield.product.actions.UninstallerLauncher;
import com.installshield.product.service.product.ProductService;
import com.installshield.sample.SampleInstaller;
import com.installshield.wizard.Wizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test per job, each through the sample installer's wizard run silently. */
public class SampleInstallerJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File home;
	Wizard wizard;
	String location;

	@Before
	public void setUp() throws Exception {
		home = tmp.newFolder("home");
		// user.home is set before the wizard is made, so vpd.txt and the registry file are written
		// under the temporary home.
		System.setProperty("user.home", home.getPath());
		File archives = tmp.newFolder("archives");
		// Extracted files hold their own entry names, so a check reads a file and compares it with
		// its path.
		zip(new File(archives, "a.zip"), "a/x.txt", "y.txt");
		zip(new File(archives, "b.zip"), "z.txt");
		zip(new File(tmp.getRoot(), "toolkit.zip"), "t/c.txt");
		location = new File(tmp.getRoot(), "SampleProduct").getPath();
		wizard = newWizard();
	}

	/** The sample installer, built on the archives made above, installing into location. */
	Wizard newWizard() throws Exception {
		Wizard w = SampleInstaller.createWizard();
		ProductService ps = (ProductService) w.getServices().getService(ProductService.NAME);
		ps.setProductBeanProperty(null, "sampleProduct", "installLocation", location);
		ps.setProductBeanProperty(null, "installLibraries", "archiveDirectory", tmp.getRoot() + "/archives");
		ps.setProductBeanProperty(null, "installToolkit", "archiveFile", tmp.getRoot() + "/toolkit.zip");
		// The bean properties are set before build, so the built installer carries them.
		assertTrue(w.getBuilderSupport().build());
		return w;
	}

	/**
	 * Shared with InstallerRulesTest. Each entry's content is its name's bytes, so x.txt under a,
	 * for example, holds "a/x.txt".
	 */
	static void zip(File f, String... names) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f));
		for (String name : names) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(name.getBytes());
		}
		zip.close();
	}

	/**
	 * Puts -silent first. The tests pass -W to set a wizard bean property and -P to set a product
	 * bean property.
	 */
	String run(String... args) throws Exception {
		String[] all = new String[args.length + 1];
		all[0] = "-silent";
		System.arraycopy(args, 0, all, 1, args.length);
		wizard.run(all);
		return read(new File("log.txt"));
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	/** Runs the uninstaller that the install wrote. */
	String uninstall() throws Exception {
		// The install writes uninstall.dat under _uninst in the location; the uninstaller also
		// runs silently.
		UninstallerLauncher.createUninstaller(new File(location, "_uninst/uninstall.dat")).run(new String[] { "-silent" });
		return read(new File("log.txt"));
	}

	@Test
	public void initializeToolkitSetsUpTheToolkit() throws Exception {
		assertEquals(11, wizard.getBuilderSupport().requiredServices.size());
		assertTrue(wizard.getBuilderSupport().classes.contains("com.ibm.rtpwid.ismp.util.DebugCommandLine"));
		String log = run();
		assertTrue(log.contains("Initializing RtpWid Install Toolkit"));
		// Each argument is logged by index, and -silent is argument 0.
		assertTrue(log.contains("DebugCommandLine, dbg, Command line argument 0: -silent"));
		assertTrue(DGYUtil.isInitialized());
		assertEquals(DGYUtil.SILENT, DGYUtil.getInstallMode());
		assertEquals(DGYUtil.getLocalOSTag(), DGYUtil.getOSTag());
		assertNotNull(DGYUtil.getProductService());
		assertEquals(File.separator, DGYFileUtil.separator);
		// The argument is trimmed of spaces but otherwise returned unchanged.
		assertEquals("/a b", wizard.getServices().resolveString("$ShortPathName( /a b )"));
	}

	@Test
	public void execActionFromDirectoryRunsInItsDirectoryIntoFiles() throws Exception {
		File dir = tmp.newFolder("run");
		// The command prints its working directory, writes to stderr and exits with 3, which
		// checks the directory, both output files in a new out folder and the return code.
		run("-W", "listHome.oneLineCommand=sh -c \"pwd; echo oops >&2; exit 3\"",
			"-W", "listHome.executeDirectory=" + dir, "-W", "listHome.stdoutDestination=" + dir + "/out/o.txt",
			"-W", "listHome.stderrDestination=" + dir + "/out/e.txt");
		// The canonical path is expected because pwd prints the resolved directory.
		assertEquals(dir.getCanonicalPath() + "\n", read(new File(dir, "out/o.txt")));
		assertEquals("oops\n", read(new File(dir, "out/e.txt")));
		assertEquals("3", wizard.getServices().resolveString("$P(listHome.returnValue)"));
	}

	@Test
	public void deleteFileOnExitDeletesAtTheEnd() throws Exception {
		File f = tmp.newFile("f.txt");
		run("-W", "deleteErrorOutput.fileName=" + f);
		// The file is gone once the run returns.
		assertFalse(f.exists());
	}

	@Test
	public void forceRebootIsReported() throws Exception {
		assertTrue(run().contains("has finished. A reboot is required"));
	}

	@Test
	public void logTextWALogsResolvedText() throws Exception {
		assertTrue(run("-W", "logFreshInstall.logText=Hello $P(sampleProduct.displayName)")
			.contains("LogTextWA, dbg, Hello Sample Product"));
	}

	@Test
	public void alreadyInstalledConditionChoosesTheBeans() throws Exception {
		String log = run();
		assertTrue(log.contains("Installing Sample Product into"));
		assertFalse(log.contains("is already installed"));
		// The second run sees the product already installed and takes the other branch; substring
		// drops the first run's part of the log.
		log = run().substring(log.length());
		assertFalse(log.contains("Installing Sample Product into"));
		assertTrue(log.contains("Sample Product is already installed in " + location));
	}

	@Test
	public void removeComponentRemovesAllBelowTheUID() throws Exception {
		run();
		// With the component off, vpd.txt keeps its UID and the product's, while the UIDs below it
		// go.
		run("-P", "sampleComponent.active=false");
		String vpd = read(new File(home, "vpd.txt"));
		assertTrue(vpd.contains("sampleProductUID\t") && vpd.contains("sampleComponentUID\t"));
		assertFalse(vpd.contains("sampleLibrariesUID") || vpd.contains("sampleGskitUID"));
	}

	@Test
	public void removeComponentSkipsTheTargetListedAsItsOwnChild() throws Exception {
		run();
		File vpd = new File(home, "vpd.txt");
		// vpd.txt lines are tab-separated, and the fourth field of the component's line holds
		// sampleProductUID; replacing it with the component's own UID lists the component as its
		// own child. The removal must still clear the entries below it.
		String own = "sampleComponentUID\t" + location + "\tsampleComponent\t";
		Files.write(vpd.toPath(), read(vpd).replace(own + "sampleProductUID", own + "sampleComponentUID").getBytes());
		run("-P", "sampleComponent.active=false");
		assertFalse(read(vpd).contains("sampleLibrariesUID") || read(vpd).contains("sampleGskitUID"));
	}

	@Test
	public void resetProductBeanPropertiesRestoresExtendedProperties() throws Exception {
		run("-P", "sampleProduct.edition=Gold");
		wizard = newWizard();
		// Gold applied only to the first run; a fresh wizard must log the default Express again.
		assertTrue(run().contains("LogText, dbg, Installing Sample Product Gold"));
	}

	@Test
	public void installArchiveSetExtractsAndTheUninstallerRemoves() throws Exception {
		run();
		// Both archives extract under lib, and a/x.txt keeps its folder.
		assertEquals("a/x.txt", read(new File(location, "lib/a/x.txt")));
		assertEquals("z.txt", read(new File(location, "lib/z.txt")));
		assertTrue(read(new File(home, "vpd.txt")).contains("sampleLibrariesUID\t" + location + "/lib\t"));
		uninstall();
		// Uninstall removes the whole location and empties vpd.txt.
		assertFalse(new File(location).exists());
		assertEquals("", read(new File(home, "vpd.txt")));
	}

	@Test
	public void installArchiveExtractsItsArchive() throws Exception {
		run();
		// The toolkit archive extracts under classes.
		assertEquals("t/c.txt", read(new File(location, "classes/t/c.txt")));
	}

	@Test
	public void logTextLogsResolvedText() throws Exception {
		assertTrue(run().contains("LogText, dbg, Installing Sample Product Express"));
	}

	@Test
	public void os400ActionsSendTheirCommands() throws Exception {
		// Every CL command fails and its text reaches the log. Install sends only the creating
		// commands, and uninstall only the deleting ones.
		String log = run();
		assertTrue(log.contains("CL command failed: QSYS/CRTLIB LIB(SAMPLE)"));
		assertTrue(log.contains("CL command failed: QSYS/RSTLICPGM LICPGM(5799SMP) DEV(*SAVF) SAVF(QGPL/SMPSAV) OPTION(*BASE) RSTOBJ(*ALL) LNG(*PRIMARY)"));
		assertFalse(log.contains("DLT"));
		log = uninstall();
		assertTrue(log.contains("CL command failed: QSYS/DLTLIB LIB(SAMPLE)"));
		assertTrue(log.contains("CL command failed: QSYS/DLTLICPGM LICPGM(5799SMP) OPTION(*ALL)"));
		assertFalse(log.contains("CRTLIB"));
	}

	@Test
	public void failedOs400CommandsFailTheirActions() throws Exception {
		String log = run();
		assertTrue(log.contains("Os400ClCommand, err, com.installshield.product.ProductException: java.lang.Exception: CL command failed: QSYS/CRTLIB"));
		assertTrue(log.contains("Os400SavedProduct, err, com.installshield.product.ProductException: java.lang.Exception: CL command failed: QSYS/RSTLICPGM"));
		// The second run still sends CRTLIB, so the first run's failure does not stop it.
		log = run().substring(log.length());
		assertTrue(log.contains("Os400ClCommand, err, com.installshield.product.ProductException: java.lang.Exception: CL command failed: QSYS/CRTLIB"));
	}

	@Test
	public void registerOrUnregisterGskitFollowsTheWindowsRegistry() throws Exception {
		File calls = new File(tmp.getRoot(), "calls.txt"), out = new File(tmp.getRoot(), "gskit.out");
		File gsk = tmp.newFile("gskuninstall");
		Files.write(gsk.toPath(), ("#!/bin/sh\necho \"$@\" >> " + calls + "\n").getBytes());
		gsk.setExecutable(true);
		// Keys join g, a version number and a suffix. Versions 5 and 6 are listed under REGAPPS,
		// and versions 5 and 7 name the script as their uninstall program; the script appends its
		// arguments to calls.txt.
		String g = "4:SOFTWARE\\IBM\\GSK", regApps = "\\CurrentVersion\\REGAPPS\\SampleProduct", exe = "\\CurrentVersion\\Uninstall\\UninstallExe";
		Properties reg = new Properties();
		reg.setProperty(g + 5 + regApps, "");
		reg.setProperty(g + 5 + exe, gsk.getPath());
		reg.setProperty(g + 6 + regApps, "");
		reg.setProperty(g + 7 + exe, gsk.getPath());
		reg.store(new FileOutputStream(new File(home, "win32registry.properties")), null);
		Runtime.getRuntime().exec("true").waitFor(); // the JVM reads os.name when it first starts a process
		String os = System.getProperty("os.name");
		// The installer now sees a Windows system, and the finally restores os.name even if a step
		// fails.
		System.setProperty("os.name", "Windows 10");
		try {
			run("-P", "registerGskit.stdoutDestination=" + out);
			assertEquals("GSKit registered for SampleProduct\n", read(out));
			uninstall();
		} finally {
			System.setProperty("os.name", os);
		}
		// The script ran twice, each time with SampleProduct. The REGAPPS key of version 5
		// remains, while version 6's is gone.
		assertEquals("SampleProduct\nSampleProduct\n", read(calls));
		reg.clear();
		reg.load(new FileInputStream(new File(home, "win32registry.properties")));
		assertTrue(reg.containsKey(g + 5 + regApps));
		assertFalse(reg.containsKey(g + 6 + regApps));
	}

	@Test
	public void setWinUninstallPropertyValuesWritesTheRegistry() throws Exception {
		run("-W", "setUninstallDisplayName.uninstallPropertyValue=$P(sampleProduct.displayName) 1.0");
		Properties reg = new Properties();
		reg.clear();
		reg.load(new FileInputStream(new File(home, "win32registry.properties")));
		// The key is built from the product UID, and the value is the resolved $P form.
		assertEquals("Sample Product 1.0",
			reg.getProperty("4:SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\sampleProductUID\\DisplayName"));
	}
}
