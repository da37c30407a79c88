/*
 * Stand-in for InstallShield MultiPlatform's UserInputField (the installer
 * host): a field of a user input panel, a text field or, when it has choices,
 * a choice among them; with its caption and the class of the validator that
 * checks it.
 */
package com.installshield.wizardx.panels;

import java.awt.Component;
import java.awt.Insets;

public class UserInputField {

    private String caption = "";
    private int captionLocation;
    private Insets insets;
    private String name = "";
    private String optionsFileDocumentation = "";
    private int type;
    private String validatorClass = "";
    private String validatorData = "";
    UserInputFieldChoice[] choices = new UserInputFieldChoice[0];
    String value = "";
    transient Component input;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getCaptionLocation() {
        return captionLocation;
    }

    public void setCaptionLocation(int captionLocation) {
        this.captionLocation = captionLocation;
    }

    public Insets getInsets() {
        return insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOptionsFileDocumentation() {
        return optionsFileDocumentation;
    }

    public void setOptionsFileDocumentation(String optionsFileDocumentation) {
        this.optionsFileDocumentation = optionsFileDocumentation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValidatorClass() {
        return validatorClass;
    }

    public void setValidatorClass(String validatorClass) {
        this.validatorClass = validatorClass;
    }

    public String getValidatorData() {
        return validatorData;
    }

    public void setValidatorData(String validatorData) {
        this.validatorData = validatorData;
    }

    public void setChoices(UserInputFieldChoice[] choices) {
        this.choices = choices;
    }

    /* A selected choice becomes the field's value. */
    public void setChoiceSelected(int index, boolean selected) {
        if (selected)
            value = choices[index].value;
    }
}
