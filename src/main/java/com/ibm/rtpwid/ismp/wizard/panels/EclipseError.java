/*
 * Lets the user enter the Eclipse install directory and blocks leaving the panel until that
 * directory contains a "plugins" entry. initialize builds the info text and a directory field
 * pre-filled with a default path, and createUI then attaches the file service and builds both
 * components' UI, so initialize must run first. On exit, inputVerified appends a separator to the
 * path and stores it as the target bean's installLocation in /product.xml. It then checks for the
 * plugins entry, and on failure it marks the prerequisite bean as not installed and shows a
 * message.
 */
package com.ibm.rtpwid.ismp.wizard.panels;

import com.ibm.rtpwid.ismp.wizard.actions.EclipsePreReq;
import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.Spacing;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.DirectoryInputComponent;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;

public class EclipseError extends ExtendedWizardPanel {
	
	static final String copyright = "\n\n" + "(C) Copyright Example Corp. 2003." + "\n\n";
		
	// Panel attributes
	private String infoText = "";
	private String pathText = "";
	/**
	 * Id of the product bean whose installLocation property receives the entered path.
	 */
	private String targetBeanID = "";
	/**
	 * Id of the EclipsePreReq bean in the wizard tree that is flagged as not installed when the
	 * check fails.
	 */
	private String prereqBeanID = "";
	
		// Response state values
		private String sDirPath = " ";
	
		// UI components
	private TextDisplayComponent infoComp			= null;
	/**
	 * Created in initialize, so createUI and inputVerified depend on initialize having run first.
	 */
	private DirectoryInputComponent pathComp			= null;
	
		// Services
		private LogService	logServ = null;
		private SystemUtilService suservice = null;
	 
	 	// Other values
	 	private String fsc = System.getProperty("file.separator");
		
		public String getInfoText() { return infoText; }
		public void setInfoText( String sText ) { infoText = sText; }
		public String getPathText() { return pathText; }
		public void setPathText( String sText ) { pathText = sText; }
		public String getTargetBeanID() { return targetBeanID; }
		public void setTargetBeanID( String newBeanID ) { targetBeanID = newBeanID; }
		public String getPrereqBeanID() { return prereqBeanID; }
		public void setPrereqBeanID( String newBeanID ) { prereqBeanID = newBeanID; }
	
		public WizardUI getUI() { return getWizard().getUI(); }
		
		public void createUI( WizardBeanEvent event ) {
			super.createUI(event);
			// infoComp is only non-null once initialize has run.
			infoComp.createComponentUI();
			
			logEvent( this, "dbg", "Enter createUI method" );
			try {
				// If the lookup fails, the error is logged and the directory component still
				// builds its UI without a file service.
				FileService fs = ( FileService ) getService( "fileService" );
				pathComp.setFileService( fs);
			} catch( ServiceException e ) {
				logEvent( this, "err", "Error creating FileService object." );
				MessageTrace.traceException(e);
			}		
			pathComp.createComponentUI();
				logEvent( this, "dbg", "Exit createUI method" );
		}
	
		public void initialize() {
			super.initialize();
			logEvent( this, "dbg", "Enter initialize method" );
			
			Container contentPane = getContentPane();
			contentPane.setLayout( new ColumnLayout( 10 ) );
			
			infoComp	= new TextDisplayComponent(resolveString( infoText), true );
			
			// resolveString replaces $D(install) with the install directory, so with "/" as
			// separator the default is that directory followed by /IBM/Application Developer.
			sDirPath = resolveString( "$D(install)" + fsc + "IBM" + fsc + "Application Developer" );
			pathComp	= new DirectoryInputComponent();
			pathComp.setDirectoryName( sDirPath);
			
			///////////////////////////
			// Set up the panel
			///////////////////////////
			contentPane.add( infoComp, new ColumnConstraints( 1, 1 ) );		// Information text
			// Spacing is added only in the graphical UI, not in console mode.
			if(!isConsoleInteraction() ) contentPane.add( Spacing.createVerticalSpacing( 20 ) ); // Make space between UI controls if needed
			contentPane.add( pathComp, ColumnConstraints.createHorizontalFill() );		// Directory component
			getPane().add( contentPane, BorderLayout.CENTER );
			logEvent( this, "dbg", "Exit initialize method" );
		}
		
		public boolean queryExit(WizardBeanEvent event) {
			if (getUI() instanceof AWTWizardUI)
				(( AWTWizardUI ) getUI()).setWaitCursor();			
			boolean brc = true;
			
			logEvent( this, "dbg", "Enter queryExit method" );
			// Returning false keeps the wizard on this panel so the user can correct the path.
			if(!inputVerified(event)) {
				try {
					logEvent( this, "wrn", "Eclipse doesn't exist, display message to reenter path" );
					getWizard().getServices().displayUserMessage(resolveString(getTitle() ), "The path entered was not valid", 4 );
				} catch( Exception e ) {
					logEvent( this, "err", "Unable to display message");
					MessageTrace.traceException(e);
				}
				brc = false;
			}else
			{
				brc = true;
			}
			logEvent( this, "dbg", "Exit queryExit method, returning: " + brc);
			return( brc);
			
		}

		private boolean inputVerified(WizardBeanEvent event ) {
			logEvent( this, "dbg", "Enter inputVerified method" );
			boolean bRC = true;
			String sPath = "";
			sPath = pathComp.getDirectoryName();
			
			// The trailing separator lets "plugins" be appended as a child: "C:\eclipse" becomes
			// "C:\eclipse\", and the check looks at "C:\eclipse\plugins"; an empty path becomes
			// just the separator.
			if( !sPath.endsWith( fsc))
			{
				sPath = sPath + fsc;
			}
			try {
			 	ProductService prodService = ( ProductService ) getService( "productService" );
				// installLocation is written before the check, so a path that fails validation is
				// still stored. A ServiceException is only logged, and validation continues.
				prodService.setProductBeanProperty( "/product.xml", targetBeanID, "installLocation", sPath);
			 } catch( ServiceException se ) {
			 	logEvent( this, "err", "Exception getting installLocation" );
			 	MessageTrace.traceException(se);
			 }

			 logEvent( this, "dbg", "InstallLocation with file sep is " + sPath);
		
			EclipsePreReq eclps;
	        eclps = ( EclipsePreReq ) getWizardTree().getBean(prereqBeanID);
		 
	        File fPluginsDir = new File(sPath+"plugins");
			// exists() is true for a file as well as a directory named plugins, so either one
			// passes.
			if( fPluginsDir.exists())
				{ //found it
				  bRC = true;
				  logEvent( this, "dbg", "Path valid " + sPath);
				 }
				else
				{
					//Directory not found: mark Eclipse as not installed
					eclps.setSEclipseInstalled("false");
					bRC = false;
				}
			return bRC;
		}

		/**
		 * Adds nothing to the inherited execute behaviour.
		 */
		public void execute(WizardBeanEvent event) {
			super.execute(event);
		}
		
	}
