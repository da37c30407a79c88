/*
 * Stand-in for InstallShield MultiPlatform's WizardPanel (the installer host):
 * a page of the wizard. The wizard initializes it once, then on each visit
 * asks queryEnter (false skips the page), creates its window form once, tells
 * it entered, and on Next asks queryExit (false keeps the user on the page).
 * Without a face (-silent) it is executed like an action instead.
 */
package com.installshield.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;

public class WizardPanel extends WizardBean {

    private String title = "";
    private transient Panel pane;
    boolean initialized, created;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /* What the window shows of this page. */
    public Container getPane() {
        if (pane == null)
            pane = new Panel(new BorderLayout());
        return pane;
    }

    public void initialize() {
    }

    public boolean queryEnter(WizardBeanEvent event) {
        return true;
    }

    protected void createUI(WizardBeanEvent event) {
    }

    public boolean entered(WizardBeanEvent event) {
        return true;
    }

    public boolean queryExit(WizardBeanEvent event) {
        return true;
    }

    /* The page on the console: asks its questions. */
    public void consoleInteraction() {
    }
}
