/*
 * Stand-in for InstallShield MultiPlatform's InputFieldValidator (the
 * installer host): checks the value of a user input field on Next (for a text
 * field a String[] of the text); false keeps the user on the page.
 */
package com.installshield.wizardx.panels;

public interface InputFieldValidator {

    public boolean validate(Object value, String fieldName, GenericUserInputPanel panel);
}
