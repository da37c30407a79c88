/*
 * Stand-in for InstallShield MultiPlatform's ProductBuilderSupport (the
 * installer host's build step for product beans): it puts a product action's
 * files into the installer as numbered resources, notes those the uninstaller
 * leaves out, and passes required services and log events on to the wizard's
 * build step.
 */
package com.installshield.product;

import com.installshield.archive.index.ArchiveIndexEntry;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.IOException;

public class ProductBuilderSupport {

    private WizardBuilderSupport support;
    private ProductTree tree;

    ProductBuilderSupport(WizardBuilderSupport support, ProductTree tree) {
        this.support = support;
        this.tree = tree;
    }

    public ArchiveIndexEntry putNormalResource(String file, String resourceId) throws IOException {
        support.putResource(file, resourceId);
        tree.resources.addElement(resourceId);
        tree.resourceURLs.put(resourceId, new File((String)support.resources.get(resourceId)).toURI().toURL());
        return new ArchiveIndexEntry(tree.resources.size() - 1);
    }

    public void excludeUninstallerResource(String resourceId) {
        tree.excluded.addElement(resourceId);
    }

    public void putRequiredService(String name) {
        support.putRequiredService(name);
    }

    public void logEvent(Object source, String type, Object message) {
        support.logEvent(source, type, message);
    }
}
