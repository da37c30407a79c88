/*
 * Shows a wizard panel with one selectable entry per configured feature string and writes the
 * user's choices back as each feature's "active" property in the product service. Each feature
 * string carries the feature ID plus markup: leading ">" characters for indent, a trailing "+" or
 * "-" for the default, and bracketed listener lists that link entries together. initialize builds
 * the entries and their links, queryEnter hooks the navigation buttons, and queryExit verifies and
 * stores the choices. Pressing Back instead clears every feature's active flag. For silent
 * installs, one options entry per feature exposes the same property.
 */
package com.ibm.rtpwid.ismp.wizard.panels;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.InsetsPanel;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class FeatureSelection extends ExtendedWizardPanel implements ActionListener {
	
	static final String copyright = "\n\n(C) Copyright Example Corp. 2003.\n\n";
	
	private String caption = "";
	public String getCaption(){ return caption; }
	public void setCaption(String sText) { caption = sText; }
	
	/**
	 * Raw feature strings in the markup described above, such as ">>featA-[*featB]"; their order
	 * sets the display order of the entries.
	 */
	private String features[] = new String[0];
	public String[] getFeatures() {return features;}
	public void setFeatures( String[] val ) {features = val;}
	
	private boolean selectionRequired = true;
	public boolean isSelectionRequired(){ return selectionRequired; }
	public void setSelectionRequired(boolean val) { selectionRequired = val; }
		
	private TextDisplayComponent captionComp     = null;
	private InsetsPanel choicesPane = new InsetsPanel(new Insets(0,0,0,0));
	/**
	 * Scratch results of the latest parseItem call, read by initialize right after parsing each
	 * feature.
	 */
	private int m_iIndent = 0;
	private boolean m_bSelected = true;
	private String m_sVerificationError = "";
	
	private transient AWTWizardUI ui = null;
  
	/**
	 * Both are captured in queryEnter and used in actionPerformed to recognise a Back press.
	 */
	Component backButton = null;
	AWTWizardUI.NavigationController controller = null;
  
	public WizardUI getUI() { return getWizard().getUI(); }
	
	protected void createUI(WizardBeanEvent wbevent) { 
		// Ensure that the panel and all of its children have had createComponentUI() 
		// called on them.
		super.createUI(wbevent);
		// captionComp is created in initialize, so that method must have run before this call.
		captionComp.createComponentUI();
	}
	
	/**
	* Layout and initialize the panel.
	*/
	public void initialize() {      
		super.initialize();
    	
		Container contentPane = getContentPane();
		
		contentPane.setLayout(new ColumnLayout());
    
		captionComp = new TextDisplayComponent(resolveString(caption), true);
		contentPane.add(captionComp, new ColumnConstraints(1, 2));
    
		ScrollPane scrpane = new ScrollPane(java.awt.ScrollPane.SCROLLBARS_AS_NEEDED);
		choicesPane.setLayout(new ColumnLayout());
		scrpane.add(choicesPane);
		contentPane.add(scrpane, new ColumnConstraints(1, 4));
		
		// parseItem must run before the SelectionPanel is built, because it sets the indent and
		// default-selection fields passed to the constructor.
		for (int i = 0; i < features.length; i++){
			String sFeatureID = parseItem( features[i] );
			String sName = resolveString("$P(" + sFeatureID + ".displayName)");
			String sDesc = resolveString("$P(" + sFeatureID + ".description)");
			
			 // An installed feature gets a localised "installed" suffix appended to its display
			 // name.
			 if( isFeatureInstalled( sFeatureID ) )
			 	sName += "  (" + resolveString("$L(com.installshield.wizard.i18n.WizardResources, installed)") + ")";
					
			SelectionPanel sp = new SelectionPanel( getWizard().getServices(), sFeatureID, m_bSelected, m_iIndent, sName, sDesc );			
			choicesPane.add( sp.createUI() );				
		}
		
		// Relationships can only be wired once every entry has been added to choicesPane.
		createRelationships();
	}

	/**
	* Called when the panel is entered. Performs any processing required when
	* entering the panel.
	*/
	public boolean queryEnter(WizardBeanEvent event) {
		ui = (AWTWizardUI) getUI();
		backButton = ui.getNavigationController().back();
		controller = ui.getNavigationController();
		// The panel listens to the navigation buttons only while it is shown; queryExit and a Back
		// press both remove it again.
		controller.addActionListener(this);
	
		return true;
	}

	/**
	* Called when the panel is exited. Performs any processing required when
	* exiting the panel.
	*/
	public boolean queryExit(WizardBeanEvent event) {
		
		try {
		// The listener is removed before verification, so it is gone even if verification fails
		// and the panel stays shown.
		controller.removeActionListener(this);
		}catch (Exception e){
			trace("err", "Caught an exception in removing listener.");
		}
		ui.setWaitCursor();
		  
		  // When verification fails, returning false keeps the user on this panel after showing
		  // the stored error text.
		  if (!inputVerified()) {
		  	trace("err", "Input not verified");
		  	try {
		  		getWizard().getServices().displayUserMessage(resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, FeatureErrorTitle)"), m_sVerificationError, 4 );
		  	}catch( ServiceException e ){
		  	trace("wrn", "Exception displaying message: " + e );
		  	}
		  	
		  	return false;  
		  }
		  else
			  return true;  
	}
  
	/**
	 * Writes each entry's state to the feature's "active" property even when some earlier step
	 * failed, then reports success only if the service lookup and every write succeeded and the
	 * selection rule holds. Each failure overwrites m_sVerificationError, so the user sees the
	 * last one, and NoFeaturesSelected is checked last. For example, with selectionRequired true
	 * and all entries unchecked, every feature is set inactive and false is returned.
	 */
	private boolean inputVerified(){
		boolean bRC = true;
		String sID = "";
		boolean bChosen = true;
		boolean bSomethingSelected = false;
		
		ProductService prodService = null;
		
		try{
	         prodService = (ProductService)getService("productService");
		}catch (ServiceException se){
			trace("err", se.getMessage());        
		 	m_sVerificationError = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, InputError)");
	         bRC = false;
		}		
	
		Component[] selections = choicesPane.getComponents();			
		for (int i = 0; i < selections.length; i++){
			if( selections[i] instanceof SelectionPanel ){
				sID = ((SelectionPanel)selections[i]).getSelectionID();
		   	bChosen = ((SelectionPanel)selections[i]).getState();
		   	if( bChosen )
		   		bSomethingSelected = true;
		   	try{
		   		// If the service lookup failed, the writes are skipped, but bRC is already false
		   		// from the catch above.
		   		if( prodService != null )
		   			prodService.setProductBeanProperty("/product.xml", sID, "active", new Boolean(bChosen));
		   		else
			   		trace("err", "ProductService is null when setting active state.");	   		
	         }catch (ServiceException se){
				trace("err", se.getMessage());        
		 		m_sVerificationError = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, InputError)");
		         bRC = false;
	         }	
			}
		}
		
		if( selectionRequired && !bSomethingSelected ){
			m_sVerificationError = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, NoFeaturesSelected)");
	         bRC = false;		
		}
		
		return bRC;
	}
  
	/**
	 * Parses one feature string and returns its bare ID. As a side effect it sets m_iIndent to the
	 * number of leading ">" characters and m_bSelected to the default state. For
	 * ">>featA-[*featB]" the indent becomes 2, the text from "[" onward is dropped leaving
	 * "featA-", and the trailing "-" sets m_bSelected to false, so the result is "featA". Because
	 * brackets are removed first, the "+" or "-" must come before them.
	 */
	private String parseItem(String sItem){
		m_iIndent = 0;
		m_bSelected = true;
		while( sItem.startsWith(">") ){
			++m_iIndent;
			sItem = sItem.substring(1);
		}

		int iIndex = sItem.indexOf("[");
		if( iIndex != -1 )
			sItem = sItem.substring(0, iIndex);
		
		if( sItem.endsWith("+") ) {
			m_bSelected = true;
			sItem = sItem.substring(0, sItem.length() - 1);
		}
		else if( sItem.endsWith("-") ){
			m_bSelected = false;
			sItem = sItem.substring(0, sItem.length() - 1);
		}
		
		return sItem;
	}
	
	/**
	 * For each feature, the entry parsed from that string is the listenee. Every bracketed
	 * listener ID names another entry by its text after the first character, and that first
	 * character is the relationship type. For "featA[*featB]" the featB entry listens to featA
	 * with type "*", and because the type is "*" featA is also added as featB's child.
	 */
	private void createRelationships(){
		String sID = "";
		
		Component caSelections[] = choicesPane.getComponents();
		
		for (int i = 0; i < features.length; i++){
			// For each feature, get its listeners, if any...
			String[] saListenerIDs = getListeners( features[i] );
			
			// for each listener, find the listenee and make it notify me
			for( int j=0; j < saListenerIDs.length; j++ ){
				// For each ID, find the recepient selection component
				SelectionPanel spListener = null;
				SelectionPanel spListenee = null;
			
				for (int k = 0; k < caSelections.length; k++){
					if( caSelections[k] instanceof SelectionPanel ){
						sID = ((SelectionPanel)caSelections[k]).getSelectionID();
						// An entry matching the listenee is never taken as the listener, because
						// of the else.
						if( sID.equals( parseItem( features[i] ) ) )
						spListenee = (SelectionPanel)caSelections[k];
						else if( sID.equals( saListenerIDs[j].substring(1) ) )
							spListener = (SelectionPanel)caSelections[k];
					}
				}
			
				if( spListener != null && spListenee != null ){
					// Add spListener to spListenee's listener list
					spListenee.addSelectionListener( spListener );
					// Record the listener type given by the first character of the listener ID
					spListener.recordListenerType( spListenee.getSelectionID(), saListenerIDs[j].substring(0,1), spListenee.getState() );
					if( saListenerIDs[j].substring(0,1).equals("*") ) // If whoever is listening CHANGES when i change...
						spListener.addChild( spListenee );
				
				}
			}	
		}
	}
	
	/**
	 * Collects the text inside each bracket pair in order. For "feat[*a][b]" the first pass finds
	 * "[" at 4 and "]" 3 characters later, adding "*a" and cutting the string to "][b]". The next
	 * pass adds "b", and the remainder "]" has no "[" so the loop stops, giving {"*a","b"}. A "["
	 * without a matching "]" is logged, and parsing stops there.
	 */
	private String[] getListeners( String sFeature ){
		Vector vList = new Vector();
		String sItem = sFeature;
		int iStart = 0;
		int iEnd = 0;
		try{
			boolean done = false;
			while( !done ){
				
				iStart = sItem.indexOf("[");
				if( iStart >= 0 ){
					iEnd = sItem.substring(iStart).indexOf("]");
					if( iEnd >= 0 ){
						vList.addElement( sItem.substring(iStart+1, iStart+iEnd) );
					}
					else trace("err", "Malformed listener list for " + sItem );
				}
				else done = true;
				
				if( !done && iEnd >= 0 )
					sItem = sItem.substring(iStart+iEnd);
				else
					done = true;
			}
		} catch(StringIndexOutOfBoundsException se){
			trace("err", "ERROR parsing item listeners for: " + sItem );
		}
					
		
		String[] saReturn = new String[vList.size()];
		
		int idx = 0;
		Enumeration e = vList.elements();
		while( e.hasMoreElements() ){
			try{
				saReturn[idx] = (String)e.nextElement();
				++idx;
			}
			catch(ClassCastException cce){
				trace("err", "ERROR casting to string: " + cce );
			}
		}

		return saReturn;
	}
	
	/**
	 * Any failure counts as not installed, including a missing service, a non-Boolean value, or a
	 * null value that throws when unboxed.
	 */
	private boolean isFeatureInstalled( String sFeatureID ){
		boolean bInstalled = false;
		
		try
		{
			ProductService ps = (ProductService)getService("productService");
			Boolean bHere = (Boolean)ps.getProductBeanProperty("/product.xml", sFeatureID, "installed");
			bInstalled = bHere.booleanValue();
		} catch( Exception e ){
			logEvent( this, "err", "Product Service Exception: " + e );
			bInstalled = false;
		}
		
		return bInstalled;
	}
	
	private void trace( String sType, String sMsg ){
		logEvent( this, sType, sMsg );
	} 
	
	/* methods to support silent installations */
	public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType) {
		
		OptionsTemplateEntry inputOptions[] = new OptionsTemplateEntry[features.length];
		String sPanelCaption = resolveString( caption );
		
		for (int i = 0; i < features.length; i++){			
			String sFeatureID = parseItem( features[i] );
			String sName = resolveString("$P(" + sFeatureID + ".displayName)");
			String sDesc = resolveString("$P(" + sFeatureID + ".description)");
			
			String optVal = "";
			// A valueType of 1 asks for a placeholder template value; any other value uses the
			// feature's current active property.
			if (valueType == 1){
				optVal = getOptionsFileTemplateValueStr();                    
			}else{				
				optVal = resolveString( "$P(" + sFeatureID + ".active)" );	            
			}
            
			// Builds a property option such as -P featA.active="true".
			String option = "-P " + sFeatureID + ".active"
				+"=\""
				+optVal
				+"\"";
				
			inputOptions[i] = new OptionsTemplateEntry("(" + getBeanId() + ") Selectable Feature: " + sName, sPanelCaption + "<br/>  - " + sDesc + "<br/>Set this option to \"true\" to select this feature for installation.", option);
		}
						
		return (inputOptions);
	}
	
	public void actionPerformed( ActionEvent e ){
		if (controller != null){
			// Only the Back button captured in queryEnter triggers a reset; other navigation
			// events are ignored.
			if (e.getSource().equals(backButton)){
				controller.removeActionListener(this);
				
				trace("dbg", "User Selected to go BACK.  Will reset feature's state to false.");
				
				String sID = "";
				boolean bChosen = true;
			
				ProductService prodService = null;
			
				try{
					prodService = (ProductService)getService("productService");
				}catch (ServiceException se){
					trace("err", se.getMessage());        
					m_sVerificationError = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, InputError)");
				}		
			
				Component[] selections = choicesPane.getComponents();			
				for (int i = 0; i < selections.length; i++){
					if( selections[i] instanceof SelectionPanel ){
						sID = ((SelectionPanel)selections[i]).getSelectionID();
					   	// Going back sets every listed feature to inactive, whatever its entry
					   	// shows, so nothing stays selected from an abandoned pass through this
					   	// panel.
					   	bChosen = false;
					   	try{
					   		if( prodService != null )
					   			prodService.setProductBeanProperty("/product.xml", sID, "active", new Boolean(bChosen));
					   		else
						   		trace("err", "ProductService is null when setting active state.");	   		
				         }catch (ServiceException se){
							trace("err", se.getMessage());        
					 		m_sVerificationError = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit, InputError)");
				         }	
					}
				}		
			}		
		}	
	}
	
	/**
	* Called to build an output stream representing this bean's
	* state.
	*/
	public void build( WizardBuilderSupport support ) {
	// allow superclass to build its part of the stream
		super.build( support );
	}
}
