/*
 * A wizard panel that asks the user for a file path. initialize builds a column holding caption
 * text, label text and a file-input field backed by the wizard's file service, and createUI then
 * creates the UI of those three components. queryExit copies the chosen name into filePathName and
 * keeps the user on the panel while that name is empty. The four string properties are resolved
 * through resolveString when used. filePathName also seeds the input field and is offered as an
 * options entry by getOptionsTemplateEntries.
 */
package com.ibm.rtpwid.ismp.wizard.panels;

import com.ibm.rtpwid.util.DGYUtil;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.Spacing;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.FileInputComponent;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.BorderLayout;
import java.awt.Container;

public class FindFile extends ExtendedWizardPanel {
	
	static final String copyright = "\n\n(C) Copyright Example Corp. 2003.\n\n";
	
	private String captionText = "";
	public String getCaptionText(){ return captionText; }
	public void setCaptionText(String sText) { captionText = sText; }
	
	private String labelText = "";
	public String getLabelText(){ return labelText; }
	public void setLabelText(String sText) { labelText = sText; }
	
	private String filePathName = "";
	public String getFilePathName(){ return filePathName; }
	public void setFilePathName(String sText) { filePathName = sText; }
	
	private String errorMessage = "";
	public String getErrorMessage(){ return errorMessage; }
	public void setErrorMessage(String sText) { errorMessage = sText; }
		
	private TextDisplayComponent captionComp   = null;
	private TextDisplayComponent labelComp     = null;
	private FileInputComponent   inputComp     = null;

    private FileService fileService = null;
    
	public void createUI(WizardBeanEvent event) { 
		// Ensure that the panel and all of its children have had createComponentUI() 
		// called on them.
		super.createUI(event);
		// The three components are only built in initialize, so these calls need initialize to
		// have run first, or the fields are still null.
		captionComp.createComponentUI();
		labelComp.createComponentUI();
		inputComp.createComponentUI();
	}
	
	/**
	* Layout and initialize the panel.
	*/
	public void initialize() {      
		super.initialize();
    	
		Container contentPane = getContentPane();
    
		contentPane.setLayout(new ColumnLayout(10));
    
		// The property text is resolved once, here, so later changes to captionText or labelText
		// do not reach components already built.
		captionComp = new TextDisplayComponent(resolveString(captionText), true);
		labelComp   = new TextDisplayComponent(resolveString(labelText), true);

        // If the lookup fails, the error is only logged and fileService stays null, and that null
        // is handed to the input component below.
        try {
            fileService = (FileService)getService("fileService");
        }
        catch (com.installshield.wizard.service.ServiceException e) {
      
            logEvent(this, "err", e);
        }
    
        // The field starts with the resolved filePathName, and its parent frame is the nearest
        // Frame above the content pane, or null if there is none.
        inputComp = new FileInputComponent(
            resolveString(filePathName), getParentFrame(getContentPane()), fileService);
		
		contentPane.add(captionComp, new ColumnConstraints(1, 1));
		// The vertical gap between caption and label is added only in graphical mode.
		if( !isConsoleInteraction() )
			contentPane.add(Spacing.createVerticalSpacing(20));
		contentPane.add(labelComp, new ColumnConstraints(1, 1));
		contentPane.add(inputComp, ColumnConstraints.createHorizontalFill());
    	
	getPane().add(contentPane, BorderLayout.CENTER);
}

	/**
	* Called when the panel is exited. Performs any processing required when
	* exiting the panel.
	* 
	*/
	public boolean queryExit(WizardBeanEvent event) {
		// The property is overwritten even when the entry is empty, so a later options template
		// reports the empty value.
		filePathName = inputComp.getSelectedFileName();
		
		// make sure that filePathName is specified
		
		if (filePathName.length() < 1) {
			try {
		         // The panel title is used as the heading and errorMessage as the body of the
		         // message.
		         getWizard().getServices().displayUserMessage(
		             resolveString(getTitle()), resolveString(errorMessage), 4);
			} catch (ServiceException e) {
        			logEvent(this, "wrn", e);
			}
			// The wizard stays on the panel, whether or not the message could be shown.
			return false;
		}
		
  		return true;
	}
   
	/**
	 * The search starts at the parent, never testing baseComponent itself; for a pane inside a
	 * panel inside a Frame, two recursive steps return that Frame.
	 */
	public java.awt.Frame getParentFrame(java.awt.Component baseComponent) {
      if (baseComponent == null) {
         return null;
      }
      java.awt.Component parentComponent = baseComponent.getParent();
      if (parentComponent == null) {
         return null;
      }
      if (parentComponent instanceof java.awt.Frame) {
         return (java.awt.Frame) parentComponent;
      } else {
         return getParentFrame(parentComponent);
      }
	}
	
        /* (non-Javadoc)
         * @see com.installshield.wizard.WizardBean#getOptionsTemplateEntries(int)
         */
        public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType) 
        {
            // The description joins caption and label with a line break tag, e.g.
            // "Caption<br/>Label".
            OptionsTemplateEntry[] inputOptions = new OptionsTemplateEntry[1];
            
            inputOptions[0] = 
                DGYUtil.createWizardOption(valueType,
                        this,                   // the wizard bean being processed
                        "filePathName",         // the bean property to be set
                        resolveString(getFilePathName()),  // the current value of the property
                        "Fully-qualified path to file", // name to give to the option
                        new StringBuffer().append(resolveString(captionText)).append("<br/>").append(resolveString(labelText)).toString()); // the description for this option
            
            return inputOptions;
        }	
}
