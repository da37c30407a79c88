/*
 * Stand-in for InstallShield MultiPlatform's Wizard (the installer host): runs
 * the beans of its tree in order, the startup beans first, skipping a bean
 * while one of its conditions is false. Its face is a window, the console with
 * -console, or none with -silent. "-W beanId.property=value" sets a property of
 * a bean before the run, "-P beanId.property=value" one of a product bean.
 * At the end the files marked for deletion on exit are deleted and the wizard
 * tells whether a reboot is required.
 */
package com.installshield.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.util.Vector;

public class Wizard {

    private String title;
    private WizardTree tree = new WizardTree();
    private Vector startupBeans = new Vector();
    private String[] args = new String[0];
    private WizardUI ui;
    LogService log = new LogService(new File(System.getProperty("user.dir"), "log.txt"));
    private WizardServices services = new WizardServices(this, log);
    WizardBuilderSupport builder = new WizardBuilderSupport(this);

    public Wizard(String title) {
        this.title = title;
    }

    public void add(WizardBean bean) {
        bean.wizard = this;
        tree.add(bean);
    }

    public void addStartupBean(WizardBean bean) {
        bean.wizard = this;
        startupBeans.addElement(bean);
    }

    Vector getStartupBeans() {
        return startupBeans;
    }

    public WizardTree getWizardTree() {
        return tree;
    }

    public WizardServices getServices() {
        return services;
    }

    public WizardUI getUI() {
        return ui;
    }

    public String[] getCommandLineArgs() {
        return args;
    }

    public WizardBuilderSupport getBuilderSupport() {
        return builder;
    }

    /* Runs the wizard with the given command line. */
    public void run(String[] args) {
        this.args = args;
        boolean console = false, silent = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-console"))
                console = true;
            else if (args[i].equalsIgnoreCase("-silent"))
                silent = true;
            else if (args[i].equals("-W") && i + 1 < args.length)
                setProperty(args[++i]);
            else if (args[i].equals("-P") && i + 1 < args.length)
                setProductProperty(args[++i]);
        }
        ui = silent ? null : console ? (WizardUI)new ConsoleWizardUI() : new AWTWizardUI(title);
        WizardBeanEvent event = new WizardBeanEvent(this);
        Vector all = new Vector(startupBeans);
        all.addAll(tree.beans);
        for (int i = 0; i < all.size(); i++) {
            WizardBean bean = (WizardBean)all.elementAt(i);
            if (!conditionsHold(bean)) {
                log.logEvent(this, "dbg", "Skipping " + bean.getBeanId() + ": a condition is false");
                continue;
            }
            String name = bean.getBeanId().length() > 0 ? bean.getBeanId() : bean.getClass().getName();
            log.logEvent(this, "dbg", "Running " + name);
            if (ui != null)
                ui.showStatus("Running " + name);
            try {
                bean.execute(event);
            } catch (RuntimeException e) {
                log.logEvent(bean, "err", e);
            }
        }
        String end = title + " has finished.";
        try {
            SystemUtilService sys = (SystemUtilService)services.getService(SystemUtilService.NAME);
            sys.deleteFilesOnExit();
            if (sys.isRebootRequired())
                end += " A reboot is required to complete the installation.";
        } catch (ServiceException e) {
            // no bean asked for it: nothing to delete, no reboot asked for
        }
        log.logEvent(this, "msg1", end);
        if (ui != null)
            ui.finished(end);
    }

    private boolean conditionsHold(WizardBean bean) {
        for (int i = 0; i < bean.conditions.size(); i++)
            if (!((WizardBeanCondition)bean.conditions.elementAt(i)).evaluate())
                return false;
        return true;
    }

    /* beanId.property=value */
    private void setProperty(String option) {
        int dot = option.indexOf('.'), eq = option.indexOf('=');
        WizardBean bean = dot < 0 || eq < dot ? null : tree.getBean(option.substring(0, dot));
        if (bean == null || !WizardServices.setBeanProperty(bean, option.substring(dot + 1, eq), option.substring(eq + 1)))
            log.logEvent(this, "err", "Cannot set -W " + option);
    }

    private void setProductProperty(String option) {
        int dot = option.indexOf('.'), eq = option.indexOf('=');
        try {
            ((ProductService)services.getService(ProductService.NAME)).setProductBeanProperty(null,
                option.substring(0, dot), option.substring(dot + 1, eq), option.substring(eq + 1));
        } catch (Exception e) {
            log.logEvent(this, "err", "Cannot set -P " + option);
        }
    }
}
