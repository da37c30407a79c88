package com.ibm.rtpwid.ismp.wizard.panels;

import com.ibm.rtpwid.ismp.wizard.actions.EclipsePreReq;
import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.FlowLabel;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.io.File;

/**
 * Panel listing the 4.x and 5.x products found by EclipsePreReq. The chosen product's path is
 * written to the target bean's installLocation.
 */
public class EclipsePanel extends ExtendedWizardPanel implements
		java.awt.event.ItemListener {
	
	static final String copyright = "\n\n" + "(C) Copyright Example Corp. 2003."
			+ "\n\n";
	
	// GUI Components
	private transient FlowLabel fl;                 //Informational Flow label
	private List asListBox;                         //List of Eclipse
													//level for selection
	private transient FlowLabel lErrMsg;            //error message to user
	private transient AWTWizardUI ui;
	
	//Storage
	private String[] List4x; //list of 4.x products
	private String[] List5x; //list of 5.x products
	private String[] Path4x; //list of 4.x paths
	private String[] Path5x; //list of 5.x paths
	private String[] List; //list of products
	private String[] Path; //list of paths
	/**
	 * Both fields are static, so every instance shares the last selection made in queryExit.
	 */
	private static String eclipse; //WSwSP level
	private static String eclipsePath; //WSwSP install path
	
	// Panel attributes
	private String infoText = ""; //informational text display for panel
	private String targetBeanID = ""; //bean whose installLocation is set
	private String prereqBeanID = ""; //id of the EclipsePreReq bean
	

	//Informational text
	public String getInfoText() {
		return infoText;
	}
	
	public void setInfoText(String sText) {
		infoText = sText;
	}
	//Selected install path
	public String getEclipsePath() {
		return eclipsePath;
	}
	
	public void setEclipsePath(String path) {
		eclipsePath = path;
	}  
	
	//Selected product
	public String getEclipse() {
		return eclipse;
	}
	
	public void setEclipse(String eclipseChoice) {
		eclipse = eclipseChoice;
	}
	
	//Bean ids
	public String getTargetBeanID() {
		return targetBeanID;
	}
	
	public void setTargetBeanID(String newBeanID) {
		targetBeanID = newBeanID;
	}
	
	public String getPrereqBeanID() {
		return prereqBeanID;
	}
	
	public void setPrereqBeanID(String newBeanID) {
		prereqBeanID = newBeanID;
	}
	
	public WizardUI getUI() {
		return getWizard().getUI();
	}
	
	/**
	 * Creates the content of the body panel.
	 * 
	 * @param event
	 *            The wizard bean event.
	 */
	
	protected void createUI(WizardBeanEvent event) {
		createList();
		// This cast requires the AWT UI. entered and queryExit use ui, so this method must run
		// before them.
		ui = (AWTWizardUI) getWizard().getUI();
		Container contentPane = this .getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new java.awt.GridBagConstraints();
		
		// The layout and the panel are attached only when a user interface exists.
		if (event.getUserInterface() != null) {
			contentPane.setLayout(new java.awt.BorderLayout());
		}
		
		Panel p = new Panel();
		p.setLayout(gbl);
		
		Insets ins = new Insets(0, 25, 0, 25);
		gbc.weighty = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		
		//Information display text
		fl = new FlowLabel(resolveString(infoText));
		fl.setHgap(5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		p.add(fl, gbc);
		
		//List of products Eclipse/WSwSP
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Five visible rows with single selection, so at most one product is chosen.
		asListBox = new java.awt.List(5, false); 
		asListBox.addItemListener(this );
		gbc.insets = ins;
		gbc.gridy = 1;
		p.add(asListBox, gbc);
		
		//Error message text
		lErrMsg = new FlowLabel("\n\n\n\n\n");
		lErrMsg.setHgap(5);
		gbc.gridy = 2;
		
		p.add(lErrMsg, gbc);
		
		if (event.getUserInterface() != null) {
			contentPane.add(p, java.awt.BorderLayout.NORTH);
		}
	}
	
	/***
	 * Creates updated list of Products and Paths
	 */
	
	public void createList() {
		// List and Path stay index-aligned, with 4.x entries first, then 5.x. Each path array must
		// be as long as its product array. For example, two 4.x and three 5.x entries give length
		// 5, with the 5.x entries at indices 2 to 4.
		if (EclipsePreReq.getBase4xInstalled() && EclipsePreReq.getBase5xInstalled()) {
			//2 products
			List4x = EclipsePreReq.getProductList4x();
			List5x = EclipsePreReq.getProductList5x();
			Path4x = EclipsePreReq.getProductPath4x();
			Path5x = EclipsePreReq.getProductPath5x();
			List = new String[List4x.length + List5x.length];
			Path = new String[Path4x.length + Path5x.length];
			for (int i = 0; i < List4x.length; i++) {
				List[i] = List4x[i];
				Path[i] = Path4x[i];
			}
			int index5 = 0;
			int start = List4x.length;
			for (int i = start; i < List.length; i++) {
				List[i] = List5x[index5];
				Path[i] = Path5x[index5];
				index5++;
			}
			MessageTrace.trace("EclipsePanel  MSG WebSphere Studio Version 4.x and 5.x were found");
		} else if (EclipsePreReq.getBase4xInstalled() && !EclipsePreReq.getBase5xInstalled()) {
			//just 4.x
			List = EclipsePreReq.getProductList4x();
			Path = EclipsePreReq.getProductPath4x();
			MessageTrace.trace("EclipsePanel  MSG WebSphere Studio Version 4.x found");
		} else if (EclipsePreReq.getBase5xInstalled() && !EclipsePreReq.getBase4xInstalled()) {
			//just 5.x
			List = EclipsePreReq.getProductList5x();
			Path = EclipsePreReq.getProductPath5x();
			MessageTrace.trace("EclipsePanel  MSG WebSphere Studio Version 5.x found");
		} else {
			//none
			List = new String[0];
			Path = new String[0];
		}
	}
	
	/**
	 * Initializes the wizard panel.
	 */
	public void initialize() {
		super.initialize();
	}
	
	/**
	 * Enter the panel
	 */
	public boolean entered(WizardBeanEvent event) {
		
		// The list is rebuilt on every entry, so products found since the last visit appear.
		createList();
		
		// check for empty List and issue message
		if (List.length == 0) {
			if (event.getUserInterface() != null) {
				lErrMsg.setForeground(java.awt.Color.red);
				lErrMsg.setText(resolveString(
						"EclipsePanelNoASDefined"));
				ui.getNavigationController().next().setEnabled(false);
				MessageTrace.trace("EclipsePanel  ERRORList of Products was empty");
				return true;
			}
			return true;
		}
		
		// clear and reset contents for the case when no product was found
		// in the first pass and now when going back the list is nonempty
		asListBox.removeAll();
		
		for (int i = 0; i < List.length; i++) {
			asListBox.add(List[i], i);
		}
		
		// Item 0 is selected so queryExit has a valid index whenever the list is not empty.
		asListBox.select(0);
		// select fires no item event: enable Next and clear the message here
		ui.getNavigationController().next().setEnabled(true);
		lErrMsg.setText("\n\n\n\n\n");
		
		return true;
	}
	
	/**
	 * Invoked when a component's state changes.
	 */
	public void itemStateChanged(java.awt.event.ItemEvent e) {
		asListBox.getSelectedIndex();
		ui.getNavigationController().next().setEnabled(true);
	}
	
	public boolean queryExit(WizardBeanEvent event) { 
		// This cast requires an AWTWizardUI.
		AWTWizardUI ui = (AWTWizardUI) getUI();
		ui.setWaitCursor();
		
		int selectedEclipse = asListBox.getSelectedIndex();
		// The same index is used for Path and List, which relies on the alignment built in
		// createList.
		setEclipsePath(Path[selectedEclipse]);
		setEclipse(List[selectedEclipse]);
								
		// This method always returns true. A failed check does not stop the wizard; it only marks
		// the prereq bean as "false".
		if (validateData()) 
		{
		    setLocation();
		} 
		else 
		{
		    EclipsePreReq eclps;
			eclps = (EclipsePreReq) (getWizardTree().getBean(prereqBeanID));
		    eclps.setSEclipseInstalled("false");
		    logEvent(this,
		    		"dbg",
		    	"WebSphere Studio Path entered could not be validated.");
		}

		return true;

	}
	
	private void setLocation() {
		try {
			logEvent(this,"dbg",
					"EclipsePanel targetBeanID = " + targetBeanID);
			logEvent(this,"dbg",
					"EclipsePanel WebSphere Studio Selected was " + eclipse);	
			logEvent(this,"dbg",
					"EclipsePanel WebSphere Studio Path is " + eclipsePath);	
			
			ProductService prodService = (ProductService) getService(
					"productService");
   			prodService.setProductBeanProperty("/product.xml", targetBeanID, "installLocation", 
				eclipsePath);
			
		} catch (ServiceException se) {
			logEvent(this,
			        "Error setting installLocation for bean: " + targetBeanID,
					se);
			MessageTrace.traceException(se);
		}
	}
	
	/***
	 * This method will be invoked to get each console option that corresponds
	 * to this panel.
	 */
	public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType) {
		// valueType 1 writes the options-file template value; any other value writes the current
		// eclipsePath. With bean "b" and path "C:\WS\", the option is -P
		// b.installLocation="C:\WS\".
		OptionsTemplateEntry[] inputOptions = new OptionsTemplateEntry[1];
		String optVal = "";				
		if (valueType == 1) {
			optVal = getOptionsFileTemplateValueStr();
		} else 
			optVal = this.getEclipsePath();
		
		String option = "-P " + targetBeanID + ".installLocation" + "=" + "\"" + optVal + "\"";
		inputOptions[0] = new OptionsTemplateEntry(
				"WebSphere Studio Directory",
				resolveString(infoText)
						+ "<br/>Enter the fully qualified directory name where WebSphere Studio is installed.",
				option);
		return inputOptions;
	}
	
	/**
	 * eclipsePath is used as given, so it must already end with a separator for "plugins" to name
	 * a child. Any exception counts as invalid.
	 */
	private boolean validateData() {
		boolean bRC = false;
		try {
			File fPluginsDir = new File(this.getEclipsePath()+"plugins");
			if (fPluginsDir.exists()) 
			{
				bRC = true; // found it
			}
		} catch (Exception ex) {
			MessageTrace.traceException(ex);
		}
		return bRC;
	}
	
	public void build(WizardBuilderSupport support) {
		super.build(support);
	}
}
