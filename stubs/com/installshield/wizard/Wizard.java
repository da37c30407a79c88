/*
 * Stand-in for InstallShield MultiPlatform's Wizard (the installer host): runs
 * the beans of its tree in order, the startup beans first, skipping a bean
 * while one of its conditions is false. Its face is a window, the console with
 * -console, or none with -silent. "-W beanId.property=value" sets a property of
 * a bean before the run, "-P beanId.property=value" one of a product bean;
 * "-options file" takes the file's -W and -P lines. A panel is shown as a page the user
 * leaves with Next, Back (to the last page shown that may still be shown) or
 * Cancel. At the end the files marked for deletion on exit are deleted, the
 * wizard tells whether a reboot is required, and "-options-template file" or
 * "-options-record file" writes the beans' options file entries (with
 * placeholders, or with the values of this run).
 */
package com.installshield.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.LogUtils;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Stack;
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
    private boolean exited;
    private int exitCode;

    public Wizard(String title) {
        this.title = title;
        LogUtils.setLog(log);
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
        String options = null;
        int optionsType = 0;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-console"))
                console = true;
            else if (args[i].equalsIgnoreCase("-silent"))
                silent = true;
            else if (args[i].equals("-W") && i + 1 < args.length)
                setProperty(args[++i], false);
            else if (args[i].equals("-P") && i + 1 < args.length)
                setProperty(args[++i], true);
            else if (args[i].equals("-options") && i + 1 < args.length)
                readOptions(args[++i]);
            else if (args[i].startsWith("-options-") && i + 1 < args.length) {
                optionsType = args[i].equals("-options-template") ? 1 : 2;
                options = args[++i];
            }
        }
        ui = silent ? null : console ? (WizardUI)new ConsoleWizardUI() : new AWTWizardUI(title);
        WizardBeanEvent event = new WizardBeanEvent(this);
        Vector all = new Vector(startupBeans);
        all.addAll(tree.beans);
        Stack shown = new Stack();
        for (int i = 0; i < all.size() && !exited; i++) {
            WizardBean bean = (WizardBean)all.elementAt(i);
            if (!conditionsHold(bean)) {
                log.logEvent(this, "dbg", "Skipping " + bean.getBeanId() + ": a condition is false");
                continue;
            }
            String name = bean.getBeanId().length() > 0 ? bean.getBeanId() : bean.getClass().getName();
            log.logEvent(this, "dbg", "Running " + name);
            try {
                if (ui != null && bean instanceof WizardPanel) {
                    int choice = show((WizardPanel)bean, event, !shown.isEmpty());
                    if (choice == WizardUI.BACK) {
                        int back = i;
                        while (!shown.isEmpty() && !conditionsHold((WizardBean)all.elementAt(back = ((Integer)shown.pop()).intValue())))
                            back = i;
                        i = back - 1;
                    } else if (choice == WizardUI.CANCEL)
                        exit(1);
                    else if (choice == WizardUI.NEXT)
                        shown.push(Integer.valueOf(i));
                    continue;
                }
                if (ui != null)
                    ui.showStatus("Running " + name);
                bean.execute(event);
            } catch (RuntimeException e) {
                log.logEvent(bean, "err", e);
            }
        }
        String end = title + (exited ? " was cancelled." : " has finished.");
        try {
            SystemUtilService sys = (SystemUtilService)services.getService(SystemUtilService.NAME);
            sys.deleteFilesOnExit();
            if (sys.isRebootRequired())
                end += " A reboot is required to complete the installation.";
        } catch (ServiceException e) {
            // no bean asked for it: nothing to delete, no reboot asked for
        }
        log.logEvent(this, "msg1", end);
        if (options != null)
            writeOptions(options, optionsType, all);
        if (ui != null)
            ui.finished(end);
    }

    /* One visit of a page: the user's choice, or -1 when queryEnter turned the visit down. */
    private int show(WizardPanel p, WizardBeanEvent event, boolean back) {
        if (!p.initialized) {
            p.initialized = true;
            p.initialize();
        }
        ui.showPanel(p, back);
        if (!p.queryEnter(event))
            return -1;
        if (!p.created && ui instanceof AWTWizardUI) {
            p.created = true;
            p.createUI(event);
        }
        p.entered(event);
        int choice;
        while ((choice = ui.getChoice(p)) == WizardUI.NEXT && !p.queryExit(event) && !exited)
            ;
        return choice;
    }

    /* Ends the run after the bean at work. */
    public void exit(int code) {
        log.logEvent(this, "msg1", "Exit " + code);
        exitCode = code;
        exited = true;
    }

    public int getExitCode() {
        return exitCode;
    }

    private boolean conditionsHold(WizardBean bean) {
        for (int i = 0; i < bean.conditions.size(); i++)
            if (!((WizardBeanCondition)bean.conditions.elementAt(i)).evaluate())
                return false;
        return true;
    }

    /* beanId.property=value, of a wizard bean or (product) of a product bean */
    private void setProperty(String option, boolean product) {
        int dot = option.indexOf('.'), eq = option.indexOf('=');
        boolean set = false;
        if (dot > 0 && eq > dot) {
            String id = option.substring(0, dot), name = option.substring(dot + 1, eq), value = option.substring(eq + 1);
            try {
                if (product)
                    ((ProductService)services.getService(ProductService.NAME)).setProductBeanProperty(null, id, name, value);
                set = product || tree.getBean(id) != null && WizardServices.setBeanProperty(tree.getBean(id), name, value);
            } catch (ServiceException e) {
                log.logEvent(this, "err", e);
            }
        }
        if (!set)
            log.logEvent(this, "err", "Cannot set " + (product ? "-P " : "-W ") + option);
    }

    /* The -W and -P lines of an options file; a value may be quoted. */
    private void readOptions(String file) {
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("-W ") || line.startsWith("-P "))
                    setProperty(line.substring(3).trim().replaceFirst("=\"(.*)\"$", "=$1"), line.charAt(1) == 'P');
            }
            in.close();
        } catch (IOException e) {
            log.logEvent(this, "err", e);
        }
    }

    /* The beans' options file entries: 1 with placeholders, 2 with the values of this run. */
    private void writeOptions(String file, int valueType, Vector beans) {
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            for (int i = 0; i < beans.size(); i++) {
                OptionsTemplateEntry[] e = ((WizardBean)beans.elementAt(i)).getOptionsTemplateEntries(valueType);
                for (int j = 0; j < e.length; j++)
                    out.println("\n### " + e[j].getTitle() + "\n# " + e[j].getDocumentation().replaceAll("<br/>", "\n# ") + "\n\n" + e[j].getValue());
            }
            out.close();
        } catch (IOException e) {
            log.logEvent(this, "err", e);
        }
    }
}
