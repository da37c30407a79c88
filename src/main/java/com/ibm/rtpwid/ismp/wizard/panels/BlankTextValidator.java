package com.ibm.rtpwid.ismp.wizard.panels;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.InputFieldValidator;

import java.awt.Frame;

public class BlankTextValidator implements InputFieldValidator{
	/**
	 * Method validate.
	 * Called after input has been entered in input field
	 * 
	 * Return true if input is valid, false otherwise.
	 * If false, an appropriate message is shown.
	 * 
	 * If called from a graphical interface, a dialog is shown through AWT.
	 * If called from a console, the message is displayed on the ttyDisplay
	 * 
	 * @param value The value to be checked.
	 * @param fieldName The field name being validated
	 * @param gPanel The panel that is invoking the validation 
	 * @return boolean
	 */
	public boolean validate(Object value, String fieldName, GenericUserInputPanel gPanel){
		
		// Only String[] values are checked, and only their first element; any other type passes. A
		// null or empty first element fails. An empty array throws inside the try and is reported
		// the same way as a blank value.
		if (value instanceof String[]){
			try{
				String[] saValues = (String[]) value;
				String sValue = saValues[0];
				if ((sValue == null) || sValue.length() < 1){
					showError(fieldName, gPanel);
					return false;
				}
				
			}
			catch (Exception e){
				showError(fieldName, gPanel);
				return false;
				
			}
		}
		return true;

	}

	private void showError(String fieldName, GenericUserInputPanel gPanel){
		String errorText = LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources", "UserInputPanel.textInputError", new String[] { fieldName });
		// In console mode the message is printed. Otherwise a dialog with an OK button is shown on
		// the wizard frame, which requires an AWT wizard UI.
		if (gPanel.isConsoleInteraction()){
			
			TTYDisplay ttyDisplay = new TTYDisplay();
			ttyDisplay.printLine();
			ttyDisplay.printLine(errorText);
		}
		
		else{
			Frame parent = ((AWTWizardUI)gPanel.getWizard().getUI()).getFrame();
			MessageDialog d;
			d = new MessageDialog(parent, errorText, LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources", "UserInputPanel.title"), new String[] { "OK" });
			d.setVisible(true);
		}
	}
}
