/*
 * Sample installer: does the installer host's part, as the builder would from
 * an author's project, and no more. It joins the project's wizard beans
 * (InitializeToolkit first) with their properties and a product tree whose
 * components use the project's product actions, runs the build step, then
 * runs the wizard: in a window, with -console, or -silent. Its pages ask for
 * install options, features, a license file and WebSphere Studio, and, where
 * a WebSphere Application Server is found (see WASUtil), for its security
 * user and application server; pages without a console form are skipped on the
 * console, and a silent run executes them as any other bean. Its
 * installProduct bean installs the product; the uninstaller it writes
 * uninstalls it. "-W beanId.property=value" changes a bean's
 * property for the run, "-P" a product bean's.
 */
package com.installshield.sample;

import com.ibm.rtpwid.ismp.product.actions.InstallArchive;
import com.ibm.rtpwid.ismp.product.actions.InstallArchiveSet;
import com.ibm.rtpwid.ismp.product.actions.LogText;
import com.ibm.rtpwid.ismp.product.actions.Os400ClCommand;
import com.ibm.rtpwid.ismp.product.actions.Os400SavedProduct;
import com.ibm.rtpwid.ismp.product.actions.RegisterOrUnregisterGskit;
import com.ibm.rtpwid.ismp.wizard.actions.DeleteFileOnExit;
import com.ibm.rtpwid.ismp.wizard.actions.EclipsePreReq;
import com.ibm.rtpwid.ismp.wizard.actions.ExecActionFromDirectory;
import com.ibm.rtpwid.ismp.wizard.actions.ForceReboot;
import com.ibm.rtpwid.ismp.wizard.actions.InitializeToolkit;
import com.ibm.rtpwid.ismp.wizard.actions.LogTextWA;
import com.ibm.rtpwid.ismp.wizard.actions.RemoveComponent;
import com.ibm.rtpwid.ismp.wizard.actions.ResetProductBeanProperties;
import com.ibm.rtpwid.ismp.wizard.actions.SetWinUninstallPropertyValues;
import com.ibm.rtpwid.ismp.wizard.actions.UpdateUserInputPanelListField;
import com.ibm.rtpwid.ismp.wizard.conditions.AlreadyInstalledCondition;
import com.ibm.rtpwid.ismp.wizard.panels.ApplicationServer;
import com.ibm.rtpwid.ismp.wizard.panels.BlankTextValidator;
import com.ibm.rtpwid.ismp.wizard.panels.EclipseError;
import com.ibm.rtpwid.ismp.wizard.panels.EclipsePanel;
import com.ibm.rtpwid.ismp.wizard.panels.FeatureSelection;
import com.ibm.rtpwid.ismp.wizard.panels.FindFile;
import com.ibm.rtpwid.ismp.wizard.panels.SecurityPanel;
import com.ibm.rtpwid.ismp.wizard.panels.WritableDirectoryValidator;
import com.ibm.rtpwid.util.WASUtil;
import com.installshield.product.ProductBean;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputPanel;

import java.io.File;

public class SampleInstaller {

    public static Wizard createWizard() throws ServiceException {
        Wizard w = new Wizard("Sample Product Installer");

        ProductService ps = (ProductService)w.getServices().getService(ProductService.NAME);
        ProductBean product = feature(ps, null, "sampleProduct", "Sample Product", "");
        product.setInstallLocation("$D(install)/SampleProduct");
        product.setKey(new SoftwareObjectKey("sampleProductUID", null));
        product.setExtendedProperty("edition", "Express");
        ProductBean component = component(ps, product, "sampleComponent", "");

        LogText logText = new LogText();
        logText.setLogText("Installing $P(sampleProduct.displayName) $P(sampleProduct.edition)");
        add(ps, component, logText, "logInstall");

        InstallArchiveSet libraries = new InstallArchiveSet();
        libraries.setArchiveDirectory("target/lib");
        add(ps, component(ps, component, "sampleLibraries", "lib"), libraries, "installLibraries");

        InstallArchive toolkit = new InstallArchive();
        toolkit.setArchiveFile("target/install-toolkit-1.0-SNAPSHOT.jar");
        add(ps, component(ps, component, "sampleToolkit", "classes"), toolkit, "installToolkit");

        ProductBean os400 = component(ps, component, "sampleOs400", "");
        Os400ClCommand crtlib = new Os400ClCommand();
        crtlib.setCommandText("QSYS/CRTLIB LIB(SAMPLE)");
        crtlib.setRuntime(Os400ClCommand.INSTALLANDREPLACETIME);
        crtlib.setInstallStatusText("Creating the library SAMPLE");
        add(ps, os400, crtlib, "createLibrary");
        Os400ClCommand dltlib = new Os400ClCommand();
        dltlib.setCommandText("QSYS/DLTLIB LIB(SAMPLE)");
        dltlib.setRuntime(Os400ClCommand.UNINSTALLTIME);
        add(ps, os400, dltlib, "deleteLibrary");
        Os400SavedProduct saved = new Os400SavedProduct();
        saved.setProductID("5799SMP");
        saved.setSavfName("SMPSAV");
        add(ps, os400, saved, "restoreProgram");

        RegisterOrUnregisterGskit gskit = new RegisterOrUnregisterGskit();
        gskit.setGskitVersion("7");
        gskit.setProductName("SampleProduct");
        gskit.setInstallCommand("echo");
        gskit.setInstallArguments(new String[] { "GSKit registered for", "$P(registerGskit.productName)" });
        gskit.setStdoutDestination("$D(temp)/sampleinstaller/gskit.out");
        add(ps, component(ps, component, "sampleGskit", ""), gskit, "registerGskit");
        feature(ps, product, "server", "Server", "The server and its configuration.");
        feature(ps, product, "samples", "Samples", "Sample applications; they need the server.");
        feature(ps, product, "plugin", "WebSphere Studio plug-in", "Tools for the product in WebSphere Studio.");
        feature(ps, product, "pluginHelp", "Plug-in help", "The help of the plug-in; it goes with the plug-in.");
        feature(ps, product, "lite", "Lite client", "A small client, instead of the server and the plug-in.");

        InitializeToolkit init = new InitializeToolkit();
        init.setLogText("Sample Product Installer");
        init.setBuildidFile("buildid.properties");
        add(w, init, "initializeToolkit");

        LogTextWA fresh = new LogTextWA();
        fresh.setLogText("Installing $P(sampleProduct.displayName) into $P(sampleProduct.installLocation)");
        whenInstalled(add(w, fresh, "logFreshInstall"), 2);

        LogTextWA system = new LogTextWA();
        system.setLogText("This machine: $DependencyChecker(, system, os); Java prerequisite: $DependencyChecker(, prereq, java)");
        add(w, system, "logSystem");

        UpdateUserInputPanelListField editions = new UpdateUserInputPanelListField();
        editions.setUserInputPanelBeanID("installOptions");
        editions.setUserInputPanelBeanPropertyName("edition");
        editions.setUserInputPanelItemList("Express;Standard;Enterprise");
        add(w, editions, "listEditions");

        UserInputPanel options = new UserInputPanel();
        options.setTitle("Install Options");
        options.setFields(new UserInputField[] { field("userName", "Your name:", BlankTextValidator.class),
            field("workDirectory", "Working directory:", WritableDirectoryValidator.class), field("edition", "Edition:", null) });
        add(w, options, "installOptions");

        FeatureSelection features = new FeatureSelection();
        features.setTitle("Features");
        features.setCaption("Choose the features to install.");
        features.setFeatures(new String[] { "server+[!lite]", ">samples-[*server]", "plugin+[&pluginHelp][!lite]", ">pluginHelp+", "lite-[!server][!plugin]" });
        notOnConsole(add(w, features, "features"));

        FindFile license = new FindFile();
        license.setTitle("License File");
        license.setCaptionText("The product needs the license file you were given.");
        license.setLabelText("License file:");
        license.setErrorMessage("Enter the path of the license file.");
        add(w, license, "findLicense");

        EclipsePreReq studio = new EclipsePreReq();
        add(w, studio, "eclipsePreReq");
        EclipsePanel eclipse = new EclipsePanel();
        eclipse.setTitle("WebSphere Studio");
        eclipse.setInfoText("Choose the WebSphere Studio product to add the plug-in to.");
        eclipse.setTargetBeanID("plugin");
        eclipse.setPrereqBeanID("eclipsePreReq");
        whenStudio(notOnConsole(add(w, eclipse, "eclipse")), studio, "true");
        EclipseError noStudio = new EclipseError();
        noStudio.setTitle("WebSphere Studio");
        noStudio.setInfoText("Enter the directory of the WebSphere Studio product to add the plug-in to.");
        noStudio.setTargetBeanID("plugin");
        noStudio.setPrereqBeanID("eclipsePreReq");
        whenStudio(add(w, noStudio, "eclipseError"), studio, "false");
        noStudio.addCondition(new WizardBeanCondition() { // it takes only a folder with plugins: asked for the plug-in alone
            public boolean evaluateTrueCondition() {
                return getWizardBean().resolveString("$P(plugin.active)").equals("true");
            }
        });

        SecurityPanel security = new SecurityPanel();
        security.setTitle("WebSphere Application Server Security");
        whenWAS(notOnConsole(add(w, security, "wasSecurity")), true);
        ApplicationServer server = new ApplicationServer();
        server.setTitle("Application Server");
        server.setAppServerCaption("Choose the application server or server group to deploy to:");
        server.setVirtualHostCaption("Choose its virtual host:");
        server.setShowAppServerGroup("true");
        whenWAS(notOnConsole(add(w, server, "applicationServer")), false);

        LogTextWA chosen = new LogTextWA();
        chosen.setLogText("Chosen: server $P(server.active), samples $P(samples.active), plug-in $P(plugin.active) in $P(plugin.installLocation),"
            + " license $P(findLicense.filePathName), application server $P(applicationServer.appServer) on $P(applicationServer.virtualHost)");
        add(w, chosen, "logChoices");

        ResetProductBeanProperties reset = new ResetProductBeanProperties();
        reset.setProductBeanId("sampleProduct");
        whenInstalled(add(w, reset, "resetProductProperties"), 1);

        LogTextWA again = new LogTextWA();
        again.setLogText("$P(sampleProduct.displayName) is already installed in $P(sampleProduct.installLocation)");
        whenInstalled(add(w, again, "logReinstall"), 1);

        RemoveComponent remove = new RemoveComponent();
        remove.setProductBeanId("sampleProduct");
        remove.setTargetUID("sampleComponentUID");
        whenInstalled(add(w, remove, "removeComponent"), 1);

        add(w, new InstallAction(), "installProduct");

        ExecActionFromDirectory exec = new ExecActionFromDirectory();
        exec.setCommand("ls");
        exec.setArguments(new String[] { "-l", "$D(home)" });
        exec.setExecuteDirectory("$D(temp)");
        exec.setStdoutDestination("$D(temp)/sampleinstaller/ls.out");
        exec.setStderrDestination("$D(temp)/sampleinstaller/ls.err");
        exec.setDescription("Listing $D(home)");
        add(w, exec, "listHome");

        DeleteFileOnExit delete = new DeleteFileOnExit();
        delete.setFileName("$D(temp)/sampleinstaller/ls.err");
        add(w, delete, "deleteErrorOutput");

        SetWinUninstallPropertyValues uninstall = new SetWinUninstallPropertyValues();
        uninstall.setUninstallPropertyName("DisplayName");
        uninstall.setUninstallPropertyValue("$P(sampleProduct.displayName)");
        add(w, uninstall, "setUninstallDisplayName");

        add(w, new ForceReboot(), "forceReboot");
        return w;
    }

    private static WizardBean add(Wizard w, WizardBean bean, String id) {
        bean.setBeanId(id);
        w.add(bean);
        return bean;
    }

    /* A component with the key <id>UID, in the location given below its parent's. */
    private static ProductBean component(ProductService ps, ProductBean parent, String id, String location) {
        ProductBean c = new ProductBean();
        c.setDisplayName(id);
        c.setInstallLocation(location);
        c.setKey(new SoftwareObjectKey(id + "UID", null));
        return add(ps, parent, c, id);
    }

    private static ProductBean add(ProductService ps, ProductBean parent, ProductBean bean, String id) {
        bean.setBeanId(id);
        ps.add(parent, bean);
        return bean;
    }

    private static ProductBean feature(ProductService ps, ProductBean parent, String id, String name, String description) {
        ProductBean b = new ProductBean();
        b.setDisplayName(name);
        b.setDescription(description);
        return add(ps, parent, b, id);
    }

    private static UserInputField field(String name, String caption, Class validator) {
        UserInputField f = new UserInputField();
        f.setName(name);
        f.setCaption(caption);
        f.setValidatorClass(validator == null ? "" : validator.getName());
        return f;
    }

    /* The page has no console form: the console skips it. */
    private static WizardBean notOnConsole(WizardBean bean) {
        bean.addCondition(new WizardBeanCondition() {
            public boolean evaluateTrueCondition() {
                return !(getWizardBean().getWizard().getUI() instanceof ConsoleWizardUI);
            }
        });
        return bean;
    }

    /* The page is shown when the prerequisite bean found WebSphere Studio ("true") or not ("false"). */
    private static void whenStudio(WizardBean bean, final EclipsePreReq studio, final String found) {
        bean.addCondition(new WizardBeanCondition() {
            public boolean evaluateTrueCondition() {
                return studio.getSEclipseInstalled().equals(found);
            }
        });
    }

    /* The page is shown when WebSphere Application Server is here (and its security is on). */
    private static void whenWAS(WizardBean bean, final boolean security) {
        bean.addCondition(new WizardBeanCondition() {
            public boolean evaluateTrueCondition() {
                WASUtil was = new WASUtil();
                return new File(was.getAppServerRoot()).isDirectory() && (!security || was.isSecurityEnabled());
            }
        });
    }

    /* The bean runs only when the product is installed (evaluate 1) or not (2). */
    private static void whenInstalled(WizardBean bean, int evaluate) {
        AlreadyInstalledCondition c = new AlreadyInstalledCondition();
        c.setBeanId("sampleProduct");
        c.setEvaluate(evaluate);
        bean.addCondition(c);
    }

    public static void main(String[] args) throws Exception {
        Wizard w = createWizard();
        if (!w.getBuilderSupport().build()) {
            System.err.println("The build was cancelled: see log.txt");
            System.exit(1);
        }
        w.run(args);
        System.exit(w.getExitCode());
    }
}
