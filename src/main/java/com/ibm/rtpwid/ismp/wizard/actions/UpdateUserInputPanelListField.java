/*
 * Rebuilds one field of a UserInputPanel so that its list choices come from a delimited string
 * resolved at run time. execute finds the panel by its resolved bean id and looks for fields with
 * the resolved name. For each match it copies the presentation and validation settings into a new
 * field, builds one choice per token and selects the first. It then writes the field array back to
 * the panel. Silent installs skip the update, and when immutable is set, executions after the
 * first successful replacement return at once. build only logs errors for empty properties.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputFieldChoice;
import com.installshield.wizardx.panels.UserInputPanel;

import java.util.StringTokenizer;
import java.util.Vector;

public class UpdateUserInputPanelListField extends WizardAction
{
	private String userInputPanelBeanID;
	private String userInputPanelBeanPropertyName;
	private String userInputPanelItemList;
    
	public String getUserInputPanelBeanID()
	{
		return userInputPanelBeanID;
	}
	
	public void setUserInputPanelBeanID(String userInputPanelBeanID)
	{
		this.userInputPanelBeanID   = userInputPanelBeanID;
	}

	public String getUserInputPanelBeanPropertyName()
	{
		return userInputPanelBeanPropertyName;
	}
	
	public void setUserInputPanelBeanPropertyName( String userInputPanelBeanPropertyName)
	{
		this.userInputPanelBeanPropertyName   = userInputPanelBeanPropertyName;
	}
	
	public String getUserInputPanelItemList()
	{
		return userInputPanelItemList;
	}
	
	public void setUserInputPanelItemList( String userInputPanelItemList)
	{
		this.userInputPanelItemList   = userInputPanelItemList;
	}
	
	/**
	 * Used as a StringTokenizer delimiter set: each character splits, so ";," splits on either.
	 */
	private String separator = ";";
	public void setSeparator( String _separator )  {
	  separator = _separator;
	}
	public String getSeparator() {  return separator; }
	
	/**
	 * When true, the list is built only once per action instance.
	 */
	private boolean immutable = false;
	public void setImmutable( boolean _immutable )
	{
		immutable = _immutable;
	}
	public boolean isImmutable() { return immutable; }
	
	/**
	 * Set only after a field has actually been replaced, so failed or non-matching runs are
	 * retried next time.
	 */
	private boolean initialized = false;
	
	public UpdateUserInputPanelListField()
	{
		userInputPanelBeanID="";
		userInputPanelBeanPropertyName="";
		userInputPanelItemList="";
	}
	
	public void execute(WizardBeanEvent evt)
	{
        

		// Only returns early when both flags hold; without immutable, every execution rebuilds the
		// list.
		if (immutable && initialized ) return;

		if (DGYUtil.getInstallMode().equals(DGYUtil.SILENT))
		{
			logEvent(this, "msg1", "Silent Install -- no need to Update User Input Panel");		
			return;
		}
		
		try
		{
			   getServices();
			   // The constructor sets these to empty strings, so only an explicit null skips the
			   // update; empty strings pass this check.
			   if (userInputPanelBeanID != null && userInputPanelBeanPropertyName != null && userInputPanelItemList != null)
			   {
				  // A bean that is missing or not a UserInputPanel raises an exception that the
				  // catch below logs.
				  UserInputPanel userInputPanel  = (UserInputPanel) getWizardTree().findWizardBean(resolveString(userInputPanelBeanID));
				  
				  UserInputField[] uif = userInputPanel.getFields();
				  
				  for (int i=0;i<uif.length;i++)
				  {
					  // The loop does not stop at the first hit, so every field with this name is
					  // replaced.
					  if (uif[i].getName( ).equals(resolveString(userInputPanelBeanPropertyName)) )
					  {
						  	  // Replace the matching field by a copy whose choices come from the item list
						  	  UserInputField listField = new UserInputField();
						  	  
						  	  	// Choices are not copied; the new field gets its choices from the
						  	  	// item list below.
						  	  	listField.setCaption(uif[i].getCaption());
						  	  	listField.setCaptionLocation(uif[i].getCaptionLocation());
						  	  	listField.setInsets(uif[i].getInsets());
						  	  	listField.setName(uif[i].getName());
						  	  	listField.setOptionsFileDocumentation(uif[i].getOptionsFileDocumentation());
						  	  	listField.setType(uif[i].getType());
						  	  	listField.setValidatorClass(uif[i].getValidatorClass());
						  	  	listField.setValidatorData(uif[i].getValidatorData());

						  	  
						  	  	String resolvedUserInputPanelItemList = resolveString(userInputPanelItemList);
						  	  	logEvent(this,"dbg","Input list: "+resolvedUserInputPanelItemList);
						  	  	
						  	  	// The resolved separator overwrites the configured one, so later
						  	  	// runs resolve the already resolved value.
						  	  	separator = resolveString( separator );
						  	// StringTokenizer skips empty tokens: "a;;b" with ";" yields a and b,
						  	// and an empty list yields none.
						  	StringTokenizer st = new StringTokenizer(resolvedUserInputPanelItemList,separator); 
						  	  Vector v = new Vector();
						  	  while (st.hasMoreTokens()) {
						  	    v.add(st.nextToken());
						  	  }					   
						   
							   UserInputFieldChoice[] choices = new UserInputFieldChoice[v.size()];

							   for (int k=0;k<v.size();k++)
							   {  
								   
								 // Each choice shows the token as its display name and also stores
								 // it as its value.
								 choices[k] = new UserInputFieldChoice();
								 choices[k].setDisplayName((String)v.elementAt(k));
								 choices[k].setValue((String)v.elementAt(k));							    
							   }
							   listField.setChoices(choices);

							   // Selects the first choice by default; an empty list leaves nothing
							   // selected.
							   if (choices.length > 0)
								 listField.setChoiceSelected(0, true);
								  	  
								
								  	  
								  // The new field goes into the array, and setFields hands that
								  // array back to the panel.
								  uif[i]= listField;
								  
								  userInputPanel.setFields(uif);
								  
								  initialized = true;
					   }
				   }
			   }
			   else
			   {
				  logEvent(this, "dbg", "The Wizard Bean ID, Wizard Bean Property Name, and Property Value properties cannot be empty.");
			   }
		}
		catch (Exception e)
		{
		   // Errors are only logged and traced, so the wizard continues with the panel unchanged.
		   logEvent(this, "err" , e.getMessage() );
		   MessageTrace.traceException(e);
		}        


	}
	
	/**
	 * Checks the three required properties when the installer is built and logs an error for each
	 * one that is null or empty.
	 */
	public void build(WizardBuilderSupport support)
	{
		 super.build(support);
		 if (userInputPanelBeanID == null || userInputPanelBeanID.length() <= 0)
			 support.logEvent(this , "err", "You must specify a value for the User Input Panel wizard bean id");
		 
		 if (userInputPanelBeanPropertyName == null || userInputPanelBeanPropertyName.length() <= 0)
			 support.logEvent(this , "err", "You must specify a value for the User Input Panel wizard bean property name");
		 
		 if (userInputPanelItemList == null || userInputPanelItemList.length() <= 0)
			 support.logEvent(this , "err", "You must specify a value for the User Input Panel item list property");
	}
    

    
}
