/*
 * Stand-in for InstallShield MultiPlatform's WizardBuilderSupport (the installer
 * host's build step): build() runs each bean's and condition's build and
 * records what they ask the installer to hold: classes, archives with their
 * filters, packages, resources, required services, string resolver methods
 * (startup beans go to the wizard); resources are copied into a folder of
 * the installer's own. A bean may cancel the build.
 */
package com.installshield.wizard;

import com.installshield.archive.ArchiveFilter;
import com.installshield.wizard.service.StringResolverMethodDef;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.Vector;

public class WizardBuilderSupport {

    private Wizard wizard;
    boolean built;
    private boolean buildCanceled;
    public Vector classes = new Vector();
    public Vector packages = new Vector();
    public Hashtable archives = new Hashtable();
    public Hashtable resources = new Hashtable();
    private File resourceDir;
    public Vector requiredServices = new Vector();

    WizardBuilderSupport(Wizard wizard) {
        this.wizard = wizard;
    }

    /* Runs the build step; false if a bean cancelled it. */
    public boolean build() {
        Vector beans = wizard.getWizardTree().beans;
        for (int i = 0; i < beans.size(); i++)
            build((WizardBean)beans.elementAt(i));
        for (int i = 0; i < wizard.getStartupBeans().size(); i++)
            build((WizardBean)wizard.getStartupBeans().elementAt(i));
        built = true;
        return !buildCanceled;
    }

    private void build(WizardBean bean) {
        bean.build(this);
        for (int c = 0; c < bean.conditions.size(); c++)
            ((WizardBeanCondition)bean.conditions.elementAt(c)).build(this);
    }

    public Wizard getWizard() {
        return wizard;
    }

    /**
     * This stub only records the class name, while the real builder copies the class into the
     * installer archive.
     */
    public void putClass(String className) throws IOException {
        classes.addElement(className);
    }

    public void putPackage(String packageName, boolean recursive) throws IOException {
        packages.addElement(packageName + (recursive ? ".**" : ".*"));
    }

    public void putArchive(String archive, ArchiveFilter filter) throws IOException {
        archives.put(archive, filter);
    }

    /* Copies the file into the installer's resources. */
    public void putResource(String sourceFile, String resourceName) throws IOException {
        if (resourceDir == null)
            resourceDir = Files.createTempDirectory("installer").toFile();
        File copy = new File(resourceDir, resourceName);
        copy.getParentFile().mkdirs();
        resourceDir.deleteOnExit();
        copy.getParentFile().deleteOnExit();
        Files.copy(new File(sourceFile).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        copy.deleteOnExit();
        resources.put(resourceName, copy.getPath());
    }

    public void putRequiredService(String name) {
        if (!requiredServices.contains(name))
            requiredServices.addElement(name);
    }

    public void putStringResolverMethod(StringResolverMethodDef def) throws IOException {
        wizard.getServices().addStringResolverMethod(def);
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.log.logEvent(source, type, message);
    }

    public void setBuildCanceled(boolean canceled) {
        buildCanceled = canceled;
    }
}
