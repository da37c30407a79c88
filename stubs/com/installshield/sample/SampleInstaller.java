/*
 * Sample installer: does the installer host's part, as the builder would from
 * an author's project, and no more. It joins the project's wizard beans
 * (InitializeToolkit first) with their properties and a product tree whose
 * components use the project's product actions, runs the build step, then
 * runs the wizard: in a window, with -console, or -silent. Its installProduct
 * bean installs the product; the uninstaller it writes uninstalls it.
 * "-W beanId.property=value" changes a bean's property for the run, "-P" a
 * product bean's.
 */
package com.installshield.sample;

import com.ibm.rtpwid.ismp.product.actions.InstallArchive;
import com.ibm.rtpwid.ismp.product.actions.InstallArchiveSet;
import com.ibm.rtpwid.ismp.product.actions.LogText;
import com.ibm.rtpwid.ismp.product.actions.Os400ClCommand;
import com.ibm.rtpwid.ismp.product.actions.Os400SavedProduct;
import com.ibm.rtpwid.ismp.product.actions.RegisterOrUnregisterGskit;
import com.ibm.rtpwid.ismp.wizard.actions.DeleteFileOnExit;
import com.ibm.rtpwid.ismp.wizard.actions.ExecActionFromDirectory;
import com.ibm.rtpwid.ismp.wizard.actions.ForceReboot;
import com.ibm.rtpwid.ismp.wizard.actions.InitializeToolkit;
import com.ibm.rtpwid.ismp.wizard.actions.LogTextWA;
import com.ibm.rtpwid.ismp.wizard.actions.RemoveComponent;
import com.ibm.rtpwid.ismp.wizard.actions.ResetProductBeanProperties;
import com.ibm.rtpwid.ismp.wizard.actions.SetWinUninstallPropertyValues;
import com.ibm.rtpwid.ismp.wizard.conditions.AlreadyInstalledCondition;
import com.installshield.product.ProductBean;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.ServiceException;

public class SampleInstaller {

    public static Wizard createWizard() throws ServiceException {
        Wizard w = new Wizard("Sample Product Installer");

        ProductBean product = new ProductBean();
        product.setBeanId("sampleProduct");
        product.setDisplayName("Sample Product");
        product.setInstallLocation("$D(install)/SampleProduct");
        product.setKey(new SoftwareObjectKey("sampleProductUID", null));
        product.setExtendedProperty("edition", "Express");
        ProductService ps = (ProductService)w.getServices().getService(ProductService.NAME);
        ps.add(null, product);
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
        System.exit(0);
    }
}
