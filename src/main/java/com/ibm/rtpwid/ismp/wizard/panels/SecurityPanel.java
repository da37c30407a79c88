package com.ibm.rtpwid.ismp.wizard.panels;

import com.ibm.rtpwid.util.DGYFileUtil;
import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.MessageTrace;
import com.ibm.rtpwid.util.WASUtil;
import com.ibm.ws.security.util.LoginHelper;
import com.ibm.ws.security.util.PasswordUtil;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.FlowLabel;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

//******************************************************************//
//* Class: SecurityPanel                                            *//
//* This is a class that extends ExtendedWizardPanel an InstallShield*//    
//* class. The purpose of this class is to create a security panel.   *//
//* This panel will collect the login userid and password that will   *//
//* be used to authenticate with the WAS server.                      *//
//*                                                                   *//
//* The values are checked against the sas.server.props file and     *//
//* through a login attempt on the server.                           *//
//******************************************************************//
public class SecurityPanel extends ExtendedWizardPanel
{
    //******************************************************************//
    //* These fields are the resource strings that are being used on     *//
    //* this panel.  They are strings that will be displayed on this     *//
    //* panel.                                                           *//
    //******************************************************************//
    private transient String itsSecurityPanelInitial=null;
    private transient String itsLoginPanelMissingValues=null;
    private transient String itsLoginPanelMissingDialog=null;
    private transient String itsLoginPanelMissingTitle=null;
    private transient String itsLoginPanelErrorButton=null;
    private transient FlowLabel itsTextDisplay=null;
    private transient boolean itsSecurityEnabled=false;
    /**
     * Both login fields start as empty strings, not null, so createUI and validateData can use
     * them before anything has been entered.
     */
    private transient String loginUserid="";
    private transient String itsPrincipalName = "";


    //****************************************************************************
    //* Methods to retrieve the data that was put into the text fields
    //****************************************************************************
    public void setLoginUserid(String _loginUserid) {
      loginUserid = _loginUserid;
    }

    public String getLoginUserid() {
      return loginUserid;
    }


    //****************************************************************************
    //* Methods to retrieve the data that was put into the text fields
    //****************************************************************************
    private transient String loginPassword = "";
    public void setLoginPassword(String _loginPassword) {
      loginPassword = _loginPassword;
    }
    public String getLoginPassword() {
      return loginPassword;
    }
  
    //UI Definitions
    private transient String itsAdminServerHostString=null;
    private transient String itsAdminServerPortString=null;
    private transient String itsLoginUseridString=null;
    private transient String itsLoginPasswordString=null;
    private transient String itsAdminServerHeader=null;
    private transient String itsSecurityServerHeader=null;

    //****************************************************************************
    //* These fields define the TextFields that collect the login userid and
    //* password.
    //****************************************************************************
    private transient AWTWizardUI ui;
    private transient TextField loginUseridTextField=null;
    private transient TextField loginPasswordTextField=null;
  
    private transient TextHandler textHandler=null;
    private transient KeyHandler keyHandler=null;

    public WizardUI getUI() {
       return (getWizard().getUI());
     }


   //*****************************************************************************
   //* This is the default method that has any UI coding in it.  The WizardPanel
   //* interface has a method in it called createUI.  Within this method is where the
   //* UI for this panel is created.  It is comprised of a general information 
   //* text label, a loginid label and field, and a password label and field.  The
   //* panel is laid out using the GridBagLayout.
   //*****************************************************************************
    protected void createUI(WizardBeanEvent event) {
	
  	    //****************************************************************************************
  	    //* Resolve the resource strings used on this panel
  	    //****************************************************************************************
  	    initializeWizardBean(event);
	
        // The ui field must be assigned before the handlers below are created, because TextHandler
        // and KeyHandler reach the navigation controller through it.
        ui = (AWTWizardUI) getWizard().getUI();
        // Next starts disabled even when a stored userid is put back into the field. Only a text
        // change in either field can enable it.
        ui.getNavigationController().next().setEnabled(false);
        ui.getNavigationController().back().setEnabled(true);
        ui.getNavigationController().cancel().setEnabled(true);
	
        GridBagLayout aGridBagLayout=new GridBagLayout();
        GridBagConstraints gbc=new GridBagConstraints();
 	    getContentPane().setLayout(aGridBagLayout); 
    
   	    //*******************************************************************
        //* Create a label that contains some instructions
        //*******************************************************************
        itsTextDisplay=new FlowLabel(itsSecurityPanelInitial); 
  	    // Specify relative weighting on resize. 1.0 means maximum resizing. 
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        aGridBagLayout.setConstraints(itsTextDisplay, gbc);
        getContentPane().add(itsTextDisplay);
	
  	    //****************************************************************************
  	    //* This is the length of the TextFields that will be collecting information
  	    //****************************************************************************
        int aColumnWidth=16;

	    //Initialize change listeners
	    textHandler = new TextHandler(this);
	    keyHandler = new KeyHandler(this);
	    
	    //****************************************************************************
 	    //* Create the labels and entry fields for the login userid and password.
 	    //****************************************************************************
 	    Label loginUseridLabel=new Label(itsLoginUseridString+" ",Label.RIGHT);
 	    // The fields are seeded from the stored values, so coming back to this panel shows what
 	    // was entered before. The listeners are added after construction, so the seeding fires no
 	    // TextEvent.
 	    loginUseridTextField=new TextField(loginUserid,aColumnWidth); 
        loginUseridTextField.setBackground(Color.white); 
        loginUseridTextField.setForeground(Color.black);
 	    loginUseridTextField.addTextListener(textHandler); 
 	    loginUseridTextField.addKeyListener(keyHandler); 
		
 	    Label loginPasswordLabel=new Label(itsLoginPasswordString+" ",Label.RIGHT);
 	    loginPasswordTextField=new TextField(loginPassword,aColumnWidth);
        loginPasswordTextField.setBackground(Color.white); 
        loginPasswordTextField.setForeground(Color.black);
        // This masks the password on screen only; getText still returns the plain text.
        loginPasswordTextField.setEchoChar('*');
 	    loginPasswordTextField.addTextListener(textHandler); 
 	    loginPasswordTextField.addKeyListener(keyHandler); 
		
 	    int aEntryPerRow=1;
 	    // A RELATIVE label followed by a REMAINDER field puts each label and its field on one row.
 	    gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        aGridBagLayout.setConstraints(loginUseridLabel, gbc);
        getContentPane().add(loginUseridLabel);
        
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;
        aGridBagLayout.setConstraints(loginUseridTextField, gbc);
        getContentPane().add(loginUseridTextField);
        
        // weighty is set from the password row on, so extra vertical space goes to the last row.
        // With the NORTHWEST anchor, the components stay at the top of their cells.
        gbc.weighty=1.0;
        gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        aGridBagLayout.setConstraints(loginPasswordLabel, gbc);
        getContentPane().add(loginPasswordLabel);
        
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;
        aGridBagLayout.setConstraints(loginPasswordTextField, gbc);
        getContentPane().add(loginPasswordTextField);

 	    loginUseridTextField.requestFocus();
   }

    /***************************************************************************
    * Resolves the resource strings displayed on this panel.
    ***************************************************************************/
    public void initializeWizardBean(WizardBeanEvent event) {
        itsSecurityPanelInitial=resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , SecurityPanelInitial)");
        itsLoginPanelMissingTitle=resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , LoginPanelMissingTitle)");
        itsLoginPanelMissingDialog=resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , LoginPanelMissingDialog)");
        itsLoginPanelErrorButton=resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , LoginPanelErrorButton)");
        // The leading spaces widen the userid label. Both labels share the right-aligned label
        // column, so this sets that column's width.
        itsLoginUseridString="                           "+resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , LoginPanelLoginUseridLabel)");
        itsLoginPasswordString=resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , LoginPanelLoginPasswordLabel)");
        itsSecurityServerHeader=resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , LoginPanelSecurityServerHeader)");
        
	    itsSecurityEnabled = false;
	}
   //*****************************************************************************
   //* Called when the panel is left.  Stores the entered userid and password,
   //* checks them against the server properties and attempts a login.  If the
   //* userid and password could not be verified the user stays on the panel;
   //* if the login fails the user may continue or exit the wizard.
   //*
   //* @returns boolean Return false to stay on this panel
   //*****************************************************************************
    public boolean queryExit(WizardBeanEvent event) {

	    AWTWizardUI ui = (AWTWizardUI) getUI();
	    ui.setWaitCursor();
	    // The field text is copied into the bean properties first, so execute later works with
	    // what was on screen when the panel was left.
	    loginUserid=loginUseridTextField.getText();
	    loginPassword=loginPasswordTextField.getText();
        WASUtil WASInfo = new WASUtil();
        WASInfo.setUsername(loginUserid);
        WASInfo.setPassword(loginPassword);		
        WASInfo.getAppServerRoot();
        String fs = File.separator;   

        boolean valid = validateData(WASInfo);
		if (!valid) {
			final String invalidUseridPassword = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , invalidUseridPassword)").trim();
			String okString = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , okButton)").trim();
            Object options[] = { okString };
	        int result = JOptionPane.showOptionDialog(null, invalidUseridPassword, "", 
	                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, 
	                        null, options, options[0]); 
	        // The dialog has a single option, so result is 0, or -1 when the dialog is closed.
	        // Both land in case 0, so an unverified userid and password always keep the user on
	        // this panel.
	        switch (result < 0 ? 0 : result) {
	            case 0:
	                return false;
	            default:                    
	                break;
	        }            
		}

        //Attempt to login with userid and password
        boolean loginok = doLogin(WASInfo);
        if (!loginok) {
			final String WASRunningString = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , WasNotRunning)").trim();
			String okString = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , okButton)").trim();
			String cancelString = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , cancelButton)").trim();
            Object options[] = { okString, cancelString};
	        int result = JOptionPane.showOptionDialog(null, WASRunningString, "", 
	                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, 
	                        null, options, options[0]); 
	        // Only the first option (OK) continues past a failed login. Cancel, or closing the
	        // dialog (-1), exits the wizard with status 1.
	        switch (result) {
	            case 0:
                    break;
	            default:                    
	                getWizard().exit(1);
	                break;
	        }            
        }
        // This is reached after a successful login, or after the user chose OK on the login
        // failure dialog.
        return true;
	}

    /**
     * Repeats both checks with the stored values, which come from queryExit or from the setters.
     * Failures are only logged and never stop the wizard.
     */
    public void execute(WizardBeanEvent event) {
        super.execute(event);

        //check userid and password against the value in the was/properties directory
        WASUtil WASInfo = new WASUtil();
        WASInfo.setUsername(loginUserid);
        WASInfo.setPassword(loginPassword);		

        boolean valid = validateData(WASInfo);
		if (!valid) {
			logEvent(this, "err", "Error:  WAS userid and password could not be verified");
		}

        //Attempt to login with userid and password
        boolean loginok = doLogin(WASInfo);
        if (!loginok) {
			logEvent(this, "err", "Error:  WAS login was unsuccessful.");
        }
    }

    //***************************************************************************
    //Method to validate the userid and password matches the value in the
    //                        was/properties/sas.server.props file
    //***************************************************************************
    private boolean validateData(WASUtil WASInfo) {
        boolean bSuccess = false;   //Default to fail until we pass
        // Only the server root is taken from WASInfo. The comparison below uses this panel's
        // loginUserid and loginPassword fields.
        String appRoot = WASInfo.getAppServerRoot();
        String fs=DGYFileUtil.separator;
        String aPathToProperties="properties"+fs+"sas.server.props";
        // With a root of /opt/was and a '/' separator, this gives
        // /opt/was/properties/sas.server.props.
        String aPropertiesFilename=appRoot+fs+aPathToProperties;
     	Properties aProperties=new Properties();
     	FileInputStream aFileInputStream=null;
    	try {
	    	aFileInputStream=new FileInputStream (aPropertiesFilename);
	    	aProperties.load(aFileInputStream);
		    // Missing keys default to empty strings. The stored password is trimmed and passed
		    // through PasswordUtil.decode before it is compared.
		    String compareloginUserid=aProperties.getProperty("com.ibm.CORBA.loginUserid", "");
            String compareloginPassword = PasswordUtil.decode(aProperties.getProperty("com.ibm.CORBA.loginPassword", "").trim());
            // This is an exact, case-sensitive match on both the userid and the password.
            if (loginUserid.compareTo(compareloginUserid) == 0 &&
                loginPassword.compareTo(compareloginPassword) == 0) {
                   bSuccess = true;
           } else {
               bSuccess = false;
           }    
        } catch (Exception e) {
            logEvent(this, "err", "Exception validating WAS userid/password.");
			MessageTrace.traceException(e);
      } finally {
            try { if (aFileInputStream != null) aFileInputStream.close(); } catch (Exception e) { }
      }
      return bSuccess;
    }


    //***************************************************************************
    //Method to attempt a login to the server using the userid and password.
    //                        This is to verify whether or not WAS is currently running.
    //***************************************************************************
    private boolean doLogin(WASUtil WASInfo) {
      	// Starts true. Only an exception from the login turns it false, so a login call that
      	// returns normally counts as success.
      	boolean bSuccess = true;
      	String tmpRoot = WASInfo.getAppServerRoot();
        // For example, a root of /opt/was on a non-Windows system gives
        // file:/opt/was/properties/sas.server.props. Without stripping, a second slash would
        // follow file:/.
        if ((System.getProperty("os.name").toLowerCase().indexOf("windows") == -1) &&
			   tmpRoot.startsWith("/"))
		          tmpRoot = tmpRoot.substring(1);   //Remove the leading '/' as the URL already has one
	 	Properties aProperties = System.getProperties();
		MessageTrace.trace("in SecurityPanel ConfigURL =  file:/" + tmpRoot + "/properties/sas.server.props");
	 	// This is written to the JVM-wide system properties before the login attempt and stays set
	 	// for the rest of the process.
	 	aProperties.put("com.ibm.CORBA.ConfigURL","file:/" + tmpRoot + "/properties/sas.server.props");
	 	System.setProperties(aProperties);
        try
         {
	     LoginHelper lh = new LoginHelper();
	     lh.login(loginUserid, loginPassword);
	 } catch (Exception e) {
	     bSuccess = false;
		 logEvent(this, "err", "Exception in Security logon attempt");
		 MessageTrace.traceException(e);
	 }

	return bSuccess;

    }



   //*****************************************************************************
   //* This is an inner class that is used by the broadcaster to determine if a
   //* textField on this panel has had an event that may change the 
   //* state of the next button.  The callback textValueChanged is called for this
   //* event and the userid field is then verified.
   //*
   //*****************************************************************************
public class TextHandler implements TextListener {
	SecurityPanel sp;

	public TextHandler(SecurityPanel sp) {
		this.sp=sp;
	}

	/**
	 * Fires for edits in either field. It keeps Next enabled exactly while the userid is
	 * non-empty.
	 */
	public void textValueChanged(TextEvent te) {
	   if (sp.containsEmptyFields()) {
		   ui.getNavigationController().next().setEnabled(false);
	   } else {
		   ui.getNavigationController().next().setEnabled(true);
	   }
    }
 }

   //*****************************************************************************
   //* This is an inner class that is used by the broadcaster to determine if a
   //* CR key has been pressed with focus on a text field of this panel.
   //* The callback keyPressed is called for this event and the panel is left
   //* if the userid field is not empty.
   //*
   //*****************************************************************************
   public class KeyHandler implements KeyListener {
	SecurityPanel sp;

	public KeyHandler(SecurityPanel sp) {
		this.sp=sp;
	}

    public void keyPressed(KeyEvent ke) {
        // Enter follows the same rule as the Next button: it is ignored while the userid is blank.
        if (ke.getKeyChar() == '\n') {
    	   if (!sp.containsEmptyFields()) 
    		   ui.doNext();
        }
    }
	
	public void keyTyped(KeyEvent ke) {}
	
	public void keyReleased(KeyEvent ke) {}

 }

   //*****************************************************************************
   //* This is a method that is called from the broadcaster when one of the 
   //* listeners has received an event that could change the state of the next
   //*  button on this panel.  This method is called in textHandler and KeyHandler
   //* objects under the textValueChanged and keyPressed callback methods.
   //*
   //* @returns boolean Return true if there are empty fields
   //*****************************************************************************
  public boolean containsEmptyFields() {
	boolean isEmpty;
	// Only the userid is checked, and whitespace-only text counts as empty. A blank password never
	// disables Next.
	if ((loginUseridTextField.getText().trim().equals(""))) {
		isEmpty=true;
	}
	else {
		isEmpty=false;
	}
	return isEmpty;
  }


   	//Add wizard input options.
   	public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType) {

   		final int TOTAL_POSSIBLE_ENTRIES = 2;
   		OptionsTemplateEntry [] inputOptions = new OptionsTemplateEntry[TOTAL_POSSIBLE_ENTRIES];
   		
		// The option names match the loginUserid and loginPassword bean properties. The password
		// option carries plain text.
		inputOptions[0] = DGYUtil.createWizardOption(valueType, this, "loginUserid", getLoginUserid(),
																				  "WebSphere Application Server Security Server ID", 
																				  "Enter the WAS Security User ID");   
		inputOptions[1] = DGYUtil.createWizardOption(valueType, this, "loginPassword", getLoginPassword(),
																				  "WebSphere Application Server Security Server Password", 
																				  "Enter the WAS Security Password (in plain text).");
	    		
		return inputOptions;
   	}

	//Build wizard input options.
	public void build(WizardBuilderSupport support) {
        
        // perform any builder initialization
        super.build(support);
        
    } 
}
