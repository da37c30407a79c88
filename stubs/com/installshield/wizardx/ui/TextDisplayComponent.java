/*
 * Stand-in for InstallShield MultiPlatform's TextDisplayComponent (the
 * installer host): a text on a page, on as many lines as it needs (or one),
 * printed on the console.
 */
package com.installshield.wizardx.ui;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.awt.FlowLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;

public class TextDisplayComponent extends Panel implements ConsoleUIComponent {

    private String text;
    private boolean multiLine;

    public TextDisplayComponent(String text, boolean multiLine) {
        super(new BorderLayout());
        this.text = text;
        this.multiLine = multiLine;
    }

    public void createComponentUI() {
        removeAll();
        add(multiLine ? (Component)new FlowLabel(text) : new Label(text), BorderLayout.CENTER);
    }

    public void consoleInteraction() {
        new TTYDisplay().printLine(text);
    }
}
