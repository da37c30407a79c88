/*
 * Stand-in for InstallShield MultiPlatform's UserInputFieldChoice (the
 * installer host): one choice of a user input field, the text shown and the
 * value it gives the field.
 */
package com.installshield.wizardx.panels;

public class UserInputFieldChoice {

    String displayName = "";
    String value = "";

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
