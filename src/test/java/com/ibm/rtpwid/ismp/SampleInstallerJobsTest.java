package com.ibm.rtpwid.ismp;

import static org.junit.Assert.*;

import com.ibm.rtpwid.util.DGYFileUtil;
import com.ibm.rtpwid.util.DGYUtil;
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
		System.setProperty("user.home", home.getPath());
		wizard = SampleInstaller.createWizard();
		assertTrue(wizard.getBuilderSupport().build());
		location = tmp.newFolder("SampleProduct").getPath();
		((ProductService) wizard.getServices().getService(ProductService.NAME))
			.setProductBeanProperty(null, "sampleProduct", "installLocation", location);
	}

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

	/** Registers the product, its component and two levels below it. */
	void registerProduct() throws Exception {
		String l = "\t" + location + "\t";
		Files.write(new File(home, "vpd.txt").toPath(), ("sampleProductUID" + l + "Product\t\t\n"
			+ "sampleComponentUID" + l + "Component\tsampleProductUID\t" + location + "\n"
			+ "a" + l + "A\tsampleComponentUID\t" + location + "\n"
			+ "a1" + l + "A1\ta\t" + location + "\n"
			+ "other" + l + "Other\t\t\n").getBytes());
	}

	@Test
	public void initializeToolkitSetsUpTheToolkit() throws Exception {
		assertEquals(11, wizard.getBuilderSupport().requiredServices.size());
		assertTrue(wizard.getBuilderSupport().classes.contains("com.ibm.rtpwid.ismp.util.DebugCommandLine"));
		String log = run();
		assertTrue(log.contains("Initializing RtpWid Install Toolkit"));
		assertTrue(log.contains("DebugCommandLine, dbg, Command line argument 0: -silent"));
		assertTrue(DGYUtil.isInitialized());
		assertEquals(DGYUtil.SILENT, DGYUtil.getInstallMode());
		assertEquals(DGYUtil.getLocalOSTag(), DGYUtil.getOSTag());
		assertNotNull(DGYUtil.getProductService());
		assertEquals(File.separator, DGYFileUtil.separator);
		assertEquals("/a b", wizard.getServices().resolveString("$ShortPathName( /a b )"));
	}

	@Test
	public void execActionFromDirectoryRunsInItsDirectoryIntoFiles() throws Exception {
		File dir = tmp.newFolder("run");
		run("-W", "listHome.oneLineCommand=sh -c \"pwd; echo oops >&2; exit 3\"",
			"-W", "listHome.executeDirectory=" + dir, "-W", "listHome.stdoutDestination=" + dir + "/out/o.txt",
			"-W", "listHome.stderrDestination=" + dir + "/out/e.txt");
		assertEquals(dir.getCanonicalPath() + "\n", read(new File(dir, "out/o.txt")));
		assertEquals("oops\n", read(new File(dir, "out/e.txt")));
		assertEquals("3", wizard.getServices().resolveString("$P(listHome.returnValue)"));
	}

	@Test
	public void deleteFileOnExitDeletesAtTheEnd() throws Exception {
		File f = tmp.newFile("f.txt");
		run("-W", "deleteErrorOutput.fileName=" + f);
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
		assertTrue(log.contains("Installing Sample Product"));
		assertFalse(log.contains("is already installed"));
		registerProduct();
		log = run().substring(log.length());
		assertFalse(log.contains("Installing Sample Product"));
		assertTrue(log.contains("Sample Product is already installed in " + location));
	}

	@Test
	public void removeComponentRemovesAllBelowTheUID() throws Exception {
		registerProduct();
		run();
		String vpd = read(new File(home, "vpd.txt"));
		assertTrue(vpd.contains("sampleProductUID") && vpd.contains("sampleComponentUID") && vpd.contains("other"));
		assertFalse(vpd.contains("\nA\t") || vpd.contains("A1"));
	}

	@Test
	public void resetProductBeanPropertiesRestoresExtendedProperties() throws Exception {
		registerProduct();
		new File(location, "_uninst").mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(location, "_uninst/uninstall.dat")));
		zip.putNextEntry(new ZipEntry("product.xml"));
		zip.write(("<productTree><product><extendedProperty name=\"port\">8080</extendedProperty>"
			+ "<extendedProperty name=\"description\">Old</extendedProperty></product></productTree>").getBytes());
		zip.close();
		run();
		assertEquals("8080 Old", wizard.getServices().resolveString("$P(sampleProduct.port) $P(sampleProduct.description)"));
	}

	@Test
	public void setWinUninstallPropertyValuesWritesTheRegistry() throws Exception {
		run("-W", "setUninstallDisplayName.uninstallPropertyValue=$P(sampleProduct.displayName) 1.0");
		Properties reg = new Properties();
		reg.load(new FileInputStream(new File(home, "win32registry.properties")));
		assertEquals("Sample Product 1.0",
			reg.getProperty("4:SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\sampleProductUID\\DisplayName"));
	}
}
