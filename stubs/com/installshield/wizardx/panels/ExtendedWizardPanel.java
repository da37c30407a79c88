/*
 * Stand-in for InstallShield MultiPlatform's ExtendedWizardPanel (the
 * installer host): a wizard panel whose components go in its content pane.
 * On the console its components that have a console form
 * (ConsoleUIComponent) ask their questions in turn.
 */
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizardx.ui.ConsoleUIComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

public class ExtendedWizardPanel extends WizardPanel {

    private transient Panel contentPane = new Panel();

    public ExtendedWizardPanel() {
        getPane().add(contentPane, BorderLayout.CENTER);
    }

    public Container getContentPane() {
        return contentPane;
    }

    public boolean isConsoleInteraction() {
        return getWizard().getUI() instanceof ConsoleWizardUI;
    }

    public void consoleInteraction() {
        Component[] c = contentPane.getComponents();
        for (int i = 0; i < c.length; i++)
            if (c[i] instanceof ConsoleUIComponent)
                ((ConsoleUIComponent)c[i]).consoleInteraction();
    }
}
