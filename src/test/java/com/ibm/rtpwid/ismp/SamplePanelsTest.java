/*
 * Runs the sample installer's pages in two ways. In its AWT window, the run is on a background
 * thread and is driven through the navigation controller, checkboxes and dialogs. On the console,
 * typed answers are fed through System.in. The window helpers poll every 50 ms: showing finds the
 * visible page among a fixed list of ids, goTo presses Next and fills required fields until a page
 * shows, press waits for the page to hide, and dialog waits for a non-frame window. tearDown
 * closes the window so the run thread ends, and the 60-second rule ends any poll that never
 * succeeds.
 */
package com.ibm.rtpwid.ismp;

import static org.junit.Assert.*;

import com.ibm.rtpwid.ismp.wizard.actions.EclipsePreReq;
import com.ibm.rtpwid.ismp.wizard.panels.EclipsePanel;
import com.ibm.rtpwid.ismp.wizard.panels.FeatureSelection;
import com.ibm.rtpwid.ismp.wizard.panels.SelectionPanel;
import com.ibm.rtpwid.util.WASUtil;
import com.installshield.product.service.product.ProductService;
import com.installshield.sample.SampleInstaller;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.awt.AWTWizardUI;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** One test per page of the sample installer, run in its window (driven as a user would) or on the console. */
public class SamplePanelsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	Wizard wizard;
	/**
	 * Set only by start; when non-null, tearDown must close the window and join the thread.
	 */
	Thread run;
	File was, license;

	@Before
	public void setUp() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		was = new File(tmp.getRoot(), "was");
		System.setProperty("was.install.root", was.getPath());
		license = tmp.newFile("license.txt");
		wizard = SampleInstaller.createWizard();
		((ProductService) wizard.getServices().getService(ProductService.NAME)).setProductBeanProperty(null, "sampleProduct",
			"installLocation", tmp.getRoot() + "/product");
		assertTrue(wizard.getBuilderSupport().build());
	}

	@After
	public void tearDown() throws Exception {
		if (run != null) {
			AWTWizardUI ui = (AWTWizardUI) wizard.getUI();
			// Closing the frame ends the wizard run, which lets join return.
			ui.getFrame().dispatchEvent(new WindowEvent(ui.getFrame(), WindowEvent.WINDOW_CLOSING));
			run.join();
		}
		System.clearProperty("was.install.root");
	}

	/** The stand-in WebSphere: its security (user wasadmin, password "secret") and its node description. */
	void writeWAS(boolean security) throws Exception {
		new File(was, "properties").mkdirs();
		new File(was, "bin").mkdirs();
		Files.write(new File(was, "properties/sas.server.props").toPath(), ("com.ibm.CORBA.securityEnabled=" + security
			+ "\ncom.ibm.CORBA.loginUserid=wasadmin\ncom.ibm.CORBA.loginPassword={xor}LDo8LTor\n").getBytes());
		// The escaped space in the key makes the group name Group One;
		// applicationServerListsTheServersAndHostsOfTheNode shows which listed entries the page
		// keeps.
		Files.write(new File(was, "bin/admin.config").toPath(), ("com.ibm.ejs.sm.adminServer.nodeName=sample\n"
			+ "com.ibm.ejs.sm.adminServer.bootstrapPort=900\nwscp.ApplicationServer=Default Server, clone1, other/Remote\n"
			+ "wscp.ServerGroup.Group\\ One=clone1, SAMPLE/clone2\nwscp.VirtualHost=default_host, admin_host\n").getBytes());
	}

	void start(String... args) {
		// The wizard runs on its own thread, so the test thread stays free to drive the window.
		run = new Thread(() -> wizard.run(args));
		run.start();
	}

	String property(String p) {
		// Resolving a $P form reads any bean property as a string.
		return wizard.getServices().resolveString("$P(" + p + ")");
	}

	WizardPanel showing() throws Exception {
		// A page missing from this list is never found, so only the timeout ends the wait.
		for (;; Thread.sleep(50))
			for (String id : new String[] { "installOptions", "features", "findLicense", "eclipse", "eclipseError", "wasSecurity", "applicationServer" }) {
				WizardPanel p = (WizardPanel) wizard.getWizardTree().getBean(id);
				if (p.getPane().isShowing())
					return p;
			}
	}

	/** Goes on with Next until the page shows, filling in the pages on the way. */
	WizardPanel goTo(String id) throws Exception {
		for (WizardPanel p = showing(); ; p = showing()) {
			if (p.getBeanId().equals(id))
				return p;
			ArrayList<TextField> t = all(p.getPane(), TextField.class);
			// These are the fields each page needs before Next goes on: user name and directory,
			// the license path, and a directory given a plugins folder before it is typed.
			if (p.getBeanId().equals("installOptions")) {
				t.get(0).setText("Ann");
				t.get(1).setText(tmp.getRoot().getPath());
			} else if (p.getBeanId().equals("findLicense"))
				t.get(0).setText(license.getPath());
			else if (p.getBeanId().equals("eclipseError")) {
				new File(tmp.getRoot(), "studio/plugins").mkdirs();
				t.get(0).setText(tmp.getRoot() + "/studio");
			}
			press(p, "next");
		}
	}

	/** Presses the page's Back, Next or Cancel button and waits for the page to go. */
	void press(WizardPanel p, String button) throws Exception {
		AWTWizardUI.NavigationController nav = ((AWTWizardUI) wizard.getUI()).getNavigationController();
		// Any label other than next or back presses Cancel.
		Component b = button.equals("next") ? nav.next() : button.equals("back") ? nav.back() : nav.cancel();
		nav.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
		// If a validator keeps the page, this wait lasts until the timeout.
		while (p.getPane().isShowing())
			Thread.sleep(50);
	}

	/** Clicks the button of a dialog once it shows, or closes it (null). */
	static void dialog(String label) throws Exception {
		for (;; Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && !(w instanceof Frame) && label == null) {
					w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
					return;
				} else if (w.isShowing() && !(w instanceof Frame))
					for (Component b : all(w, Component.class))
						if (b instanceof Button && ((Button) b).getLabel().equals(label)) {
							((Button) b).dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
							return;
						} else if (b instanceof AbstractButton && label.equals(((AbstractButton) b).getText())) {
							((AbstractButton) b).doClick();
							return;
						}
	}

	/**
	 * Searches depth-first, so the tests can pick a field by index, as t.get(0) for the first text
	 * field.
	 */
	static <T> ArrayList<T> all(Container c, Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(all((Container) k, type));
		}
		return found;
	}

	/** A user's click on the checkbox. */
	static void click(Checkbox c) {
		// setState fires no listeners, so each listener is called by hand with the new state.
		c.setState(!c.getState());
		for (ItemListener l : c.getItemListeners())
			l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, c.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	/** Runs the sample on the console with the answers; returns what it printed. */
	String console(String answers, String... args) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(answers.getBytes()));
		System.setOut(new PrintStream(printed));
		try {
			// copyOf pads with nulls up to args.length + 1, and arraycopy fills slots 1 onward, so
			// two arguments give -console followed by both.
			String[] all = Arrays.copyOf(new String[] { "-console" }, args.length + 1);
			System.arraycopy(args, 0, all, 1, args.length);
			wizard.run(all);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void featureSelectionSetsEachFeaturesActiveAndBackClearsThem() throws Exception {
		start();
		WizardPanel p = goTo("features");
		ArrayList<SelectionPanel> rows = all(p.getPane(), SelectionPanel.class);
		// Row 4 is lite. Clicking it clears the other features, so after Back clears every flag,
		// Next sets only lite.active to true.
		click(rows.get(4).getCheckbox());
		press(p, "back");
		for (String f : new String[] { "server", "samples", "plugin", "pluginHelp", "lite" })
			assertEquals(f, "false", property(f + ".active"));
		press(goTo("features"), "next");
		assertEquals("false false false false true", property("server.active") + " " + property("samples.active") + " "
			+ property("plugin.active") + " " + property("pluginHelp.active") + " " + property("lite.active"));
	}

	@Test
	public void featureRulesFollowExcludeAndParent() throws Exception {
		FeatureSelection features = (FeatureSelection) wizard.getWizardTree().getBean("features");
		features.initialize();
		ArrayList<Checkbox> c = new ArrayList<Checkbox>();
		for (SelectionPanel row : all(features.getContentPane(), SelectionPanel.class))
			c.add(row.getCheckbox());
		Checkbox server = c.get(0), samples = c.get(1), plugin = c.get(2), lite = c.get(4);
		// From 10110, clearing server also clears samples. Selecting samples sets server again,
		// and clearing plugin clears everything. lite clears the rest, and selecting plugin then
		// clears lite and brings pluginHelp back.
		assertEquals("10110", states(c));
		click(samples);
		click(server);
		assertEquals("00110", states(c));
		click(samples);
		assertEquals("11110", states(c));
		click(samples);
		click(plugin);
		assertEquals("00000", states(c));
		click(plugin);
		click(server);
		click(samples);
		click(lite);
		assertEquals("00001", states(c));
		click(plugin);
		assertEquals("00110", states(c));
	}

	@Test
	public void featureWithoutMarkAfterAMinusIsSelected() throws Exception {
		FeatureSelection features = (FeatureSelection) wizard.getWizardTree().getBean("features");
		features.setFeatures(new String[] { "server-", "plugin" });
		features.initialize();
		ArrayList<Checkbox> c = new ArrayList<Checkbox>();
		for (SelectionPanel row : all(features.getContentPane(), SelectionPanel.class))
			c.add(row.getCheckbox());
		// server, with its trailing minus, starts cleared, while plugin, with no mark, starts
		// selected.
		assertEquals("01", states(c));
	}

	static String states(ArrayList<Checkbox> c) {
		String s = "";
		for (Checkbox b : c)
			s += b.getState() ? "1" : "0";
		return s;
	}

	@Test
	public void eclipsePanelSetsTheChosenProductsLocation() throws Exception {
		File studio = tmp.newFolder("IBM");
		File ad = new File(studio, "Application Developer/plugins"), sd = new File(studio, "WebSphere Studio/Site Developer/plugins");
		assertTrue(ad.mkdirs() && sd.mkdirs());
		writeWAS(false);
		start("-W", "eclipsePreReq.studioDirectory=" + studio);
		WizardPanel p = goTo("eclipse");
		List list = all(p.getPane(), List.class).get(0);
		// One entry is listed per plugins folder under the studio directory.
		assertEquals(Arrays.asList("WebSphere Studio Application Developer 4.x", "WebSphere Studio Site Developer 5.x"), Arrays.asList(list.getItems()));
		list.select(1);
		press(p, "next");
		// The location is the parent of the chosen plugins folder, with a separator added.
		assertEquals(sd.getParent() + File.separator, property("plugin.installLocation"));
		assertEquals("true", property("eclipsePreReq.SEclipseInstalled"));
		press(showing(), "back");
		// The delete succeeds only because plugins is empty; after it, Next sets SEclipseInstalled
		// to false and leads to eclipseError.
		assertTrue(ad.delete());
		press(goTo("eclipse"), "next");
		assertEquals("false", property("eclipsePreReq.SEclipseInstalled"));
		assertEquals("eclipseError", showing().getBeanId());
	}

	@Test
	public void eclipsePanelWithoutProductsEntersWithItsMessage() throws Exception {
		EclipsePreReq studio = (EclipsePreReq) wizard.getWizardTree().getBean("eclipsePreReq");
		studio.setStudioDirectory(tmp.newFolder("noStudio").getPath());
		studio.execute(null);
		// With no products found, the page must still be entered.
		assertTrue(((EclipsePanel) wizard.getWizardTree().getBean("eclipse")).entered(new WizardBeanEvent(wizard)));
	}

	@Test
	public void securityPanelChecksTheUserAndPasswordOfTheServer() throws Exception {
		writeWAS(true);
		start();
		WizardPanel p = goTo("wasSecurity");
		ArrayList<TextField> t = all(p.getPane(), TextField.class);
		t.get(0).setText("wasadmin");
		t.get(1).setText("wrong");
		AWTWizardUI.NavigationController nav = ((AWTWizardUI) wizard.getUI()).getNavigationController();
		// The wrong password is tried twice, once answering the error dialog with OK and once
		// closing it, and the page must stay each time.
		for (String close : new String[] { "OK", null }) {
			nav.actionPerformed(new ActionEvent(nav.next(), ActionEvent.ACTION_PERFORMED, ""));
			dialog(close);
			// This gives a page change time to happen, should the dialog answer have let one
			// through.
			Thread.sleep(300);
			assertEquals("wasSecurity", showing().getBeanId());
		}
		t.get(1).setText("secret");
		press(p, "next");
		assertEquals("applicationServer", showing().getBeanId());
		// WASUtil then reports the login that the page accepted.
		assertEquals("wasadmin secret", new WASUtil().getUsername() + " " + new WASUtil().getPassword());
	}

	@Test
	public void securityPanelChecksTheUserAndPasswordOfASilentInstall() throws Exception {
		writeWAS(true);
		wizard.run(new String[] { "-silent", "-W", "wasSecurity.loginUserid=wasadmin", "-W", "wasSecurity.loginPassword=wrong" });
		String log = new String(Files.readAllBytes(new File("log.txt").toPath()));
		// In a silent run, the rejected login goes to the log as an error.
		assertTrue(log, log.contains("SecurityPanel, err, Error:  WAS userid and password could not be verified"));
	}

	@Test
	public void applicationServerListsTheServersAndHostsOfTheNode() throws Exception {
		writeWAS(false);
		start();
		WizardPanel p = goTo("applicationServer");
		ArrayList<List> lists = all(p.getPane(), List.class);
		// Server groups come first, with a prefix, and only Default Server appears from the server
		// list.
		assertEquals(Arrays.asList("Server group: Group One", "Default Server"), Arrays.asList(lists.get(0).getItems()));
		assertEquals(Arrays.asList("default_host", "admin_host"), Arrays.asList(lists.get(1).getItems()));
		lists.get(1).select(1);
		press(p, "next");
		// Picking a group sets isAppServerGroup, and the host chosen at index 1 becomes
		// virtualHost.
		assertEquals("Group One true admin_host", property("applicationServer.appServer") + " "
			+ property("applicationServer.isAppServerGroup") + " " + property("applicationServer.virtualHost"));
	}

	@Test
	public void validatorsKeepTheUserOnTheInstallOptions() throws Exception {
		File dir = new File(tmp.getRoot(), "new/dir");
		// The answers try an empty user name, then the license file and a path under it as the
		// directory, both refused, then a directory not yet made, which passes. The counts check
		// one prompt and two refusals.
		String said = console("\n\n\n1\nAnn\n" + license + "\n\n1\n\n" + license + "/sub\n\n1\n\n" + dir + "\n\n1\n" + license + "\n1\n\n1\n");
		assertEquals(1, said.split("Enter a value for userName\\.").length - 1);
		assertEquals(2, said.split("The directory cannot be written to").length - 1);
		assertTrue(said.contains("License File"));
	}

	@Test
	public void updateUserInputPanelListFieldListsTheItems() throws Exception {
		String said = console("Ann\n" + tmp.getRoot() + "\n3\n1\n" + license + "\n1\n\n1\n",
			"-W", "listEditions.userInputPanelItemList=A,B,C", "-W", "listEditions.separator=,");
		assertTrue(said, said.contains("Edition:\n  1. A\n  2. B\n  3. C\n"));
	}

	@Test
	public void findFileAsksAgainForAnEmptyPath() throws Exception {
		String said = console("Ann\n" + tmp.getRoot() + "\n\n1\n\n1\n" + license + "\n1\n\n1\n");
		assertTrue(said.contains("License File: Enter the path of the license file."));
		// The empty answer makes the page ask again, and the next answer becomes filePathName.
		assertEquals(license.getPath(), property("findLicense.filePathName"));
	}

	@Test
	public void eclipseErrorSetsTheLocationTyped() throws Exception {
		File studio = tmp.newFolder("studio"), none = tmp.newFolder("none");
		assertTrue(new File(studio, "plugins").mkdir());
		String said = console("Ann\n" + tmp.getRoot() + "\n\n1\n" + license + "\n1\n" + none + "\n1\n" + studio + "\n1\n");
		assertEquals(1, said.split("The path entered was not valid").length - 1);
		// none has no plugins folder and is refused once; studio is accepted and stored with a
		// separator added.
		assertEquals(studio + File.separator, property("plugin.installLocation"));
		assertEquals("false", property("eclipsePreReq.SEclipseInstalled"));
	}
}
