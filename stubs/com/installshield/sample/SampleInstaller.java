/*
 * Sample installer: does the installer host's part, as the builder would from
 * an author's project, and no more. It joins the project's wizard beans
 * (InitializeToolkit first) with their properties and a product tree, runs the
 * build step, then runs the wizard: in a window, with -console, or -silent.
 * "-W beanId.property=value" changes a bean's property for the run.
 */
package com.installshield.sample;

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
        ((ProductService)w.getServices().getService(ProductService.NAME)).add(product);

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
