/*
 * Stand-in for InstallShield MultiPlatform's GenericUserInputPanel (the
 * installer host): a page of input fields, each under its caption, built
 * anew on each visit as an action may have changed the fields. On Next the
 * value of each field goes, as a String[], to the InputFieldValidator its
 * field names; false keeps the user on the page. On the console the fields
 * are asked in turn.
 */
package com.installshield.wizardx.panels;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnLayout;

import java.awt.Choice;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextField;

public class GenericUserInputPanel extends ExtendedWizardPanel {

    private UserInputField[] fields = new UserInputField[0];

    public UserInputField[] getFields() {
        return fields;
    }

    public void setFields(UserInputField[] fields) {
        this.fields = fields;
    }

    public boolean entered(WizardBeanEvent event) {
        if (isConsoleInteraction())
            return true;
        Container c = getContentPane();
        c.removeAll();
        c.setLayout(new ColumnLayout(5));
        for (int i = 0; i < fields.length; i++) {
            UserInputField f = fields[i];
            c.add(new Label(resolveString(f.getCaption())));
            if (f.choices.length == 0)
                f.input = new TextField(f.value);
            else {
                Choice choice = new Choice();
                for (int j = 0; j < f.choices.length; j++) {
                    choice.add(resolveString(f.choices[j].displayName));
                    if (f.choices[j].value.equals(f.value))
                        choice.select(j);
                }
                f.input = choice;
            }
            c.add(f.input);
        }
        c.validate();
        return true;
    }

    public void consoleInteraction() {
        TTYDisplay tty = new TTYDisplay();
        for (int i = 0; i < fields.length; i++) {
            UserInputField f = fields[i];
            String caption = resolveString(f.getCaption());
            if (f.choices.length == 0) {
                String a = tty.promptEnterValue(caption, f.value);
                f.value = a == null ? f.value : a;
                continue;
            }
            tty.printLine(caption);
            String chosen = "";
            for (int j = 0; j < f.choices.length; j++) {
                tty.printLine("  " + (j + 1) + ". " + resolveString(f.choices[j].displayName));
                if (f.choices[j].value.equals(f.value))
                    chosen = String.valueOf(j + 1);
            }
            try {
                f.value = f.choices[Integer.parseInt(tty.promptEnterValue("Enter the number of your choice:", chosen)) - 1].value;
            } catch (RuntimeException e) {
                tty.printLine("No such choice: " + caption + " stays as it was.");
            }
        }
    }

    public boolean queryExit(WizardBeanEvent event) {
        for (int i = 0; i < fields.length; i++) {
            UserInputField f = fields[i];
            if (f.input instanceof TextField)
                f.value = ((TextField)f.input).getText();
            else if (f.input instanceof Choice)
                f.value = f.choices[((Choice)f.input).getSelectedIndex()].value;
            if (!valid(f))
                return false;
        }
        return true;
    }

    private boolean valid(UserInputField f) {
        if (f.getValidatorClass() == null || f.getValidatorClass().length() == 0)
            return true;
        try {
            InputFieldValidator v = (InputFieldValidator)Class.forName(f.getValidatorClass()).newInstance();
            return v.validate(new String[] { f.value }, f.getName(), this);
        } catch (Exception e) {
            logEvent(this, "err", e);
            return true;
        }
    }
}
