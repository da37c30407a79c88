/*
 * Presents an installer panel where the user picks an application server or server group, plus a
 * virtual host, on the local node. createUI builds two AWT lists and calls createLists, which runs
 * wscp commands against the node's admin port and parses their text output into Vectors. entered
 * copies those Vectors into the lists and enables Next only when both lists have entries.
 * queryExit reads the selections back into string fields and strips the group label prefix, and
 * getOptionsTemplateEntries exposes those fields as wizard options. queryEnter must run before
 * createUI, because it sets the ui field that createUI uses first.
 */
package com.ibm.rtpwid.ismp.wizard.panels;

import com.ibm.ejs.sm.ejscp.wscpcommand.WscpCommand;
import com.ibm.ejs.sm.ejscp.wscpcommand.WscpResult;
import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.MessageTrace;
import com.ibm.rtpwid.util.WASUtil;
import com.ibm.ws.security.util.LoginHelper;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.FlowLabel;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Registers itself as the item listener on both lists, but its handler has no body, so selections
 * are read only in queryExit.
 */
public class ApplicationServer
	extends ExtendedWizardPanel
	implements ItemListener
{
	/**
	 * Filled by createLists from WASUtil; a server is kept only when its /Node: value matches this
	 * name, ignoring case.
	 */
	private String nodeName = null;
	/**
	 * Localized prefix resolved in createUI before createLists runs; group entries in the server
	 * list start with it, and queryExit uses it to recognize and strip them.
	 */
	private String SGLabel = "";
	


	// ui widgets
	private transient FlowLabel fl, vhfl;
	private transient java.awt.List asListBox;
	private transient java.awt.List vhListBox;
	private transient FlowLabel lErrMsgAS, lErrMsgVH;
	/**
	 * Display strings for the server list: group entries ("label name") come first when
	 * showAppServerGroup is "true", followed by the standalone servers on this node.
	 */
	private Vector appServerList;
	private Vector virtualHostList;
	private Vector appServerGroupList;
	/**
	 * Servers on this node that are clones of some group; createLists uses it to keep them out of
	 * the standalone server entries.
	 */
	private Vector appServersInGroupList;
	private transient AWTWizardUI ui;

	// business objects
	private String appServer = "";
	private String virtualHost = "";
	/**
	 * Holds "true" or "false" as text; queryExit sets it only when a user interface is present.
	 */
	private String isAppServerGroup = "";
	/**
	 * Compared with "true" using case-sensitive equals in createLists, so any other value,
	 * including "", hides group entries; it must be set before createUI runs.
	 */
	private String showAppServerGroup = "";
	/**
	 * Both captions pass through resolveString before display and in the option descriptions, so
	 * they may hold literal text or a resolvable expression.
	 */
	private String virtualHostCaption = "";
	private String appServerCaption = "";

/**
 * Returns the UserInterface from the WizardBean.
 * @return com.installshield.wizard.WizardUI
 */
public WizardUI getUI() {
	return getWizard().getUI();
}
/**
 * Gets the appServer.
 * @return String
 */
public String getAppServer() {
	return appServer;
}
/**
 * Sets the appServer.
 * @param s The appServer to set
 */
public void setAppServer(String s) {
	appServer = s;
}

/**
 * Gets the virtualHost.
 * @return String
 */
public String getVirtualHost() {
	return virtualHost;
}
/**
 * Sets the virtualHost.
 * @param vh The virtualHost to set
 */
public void setVirtualHost(String vh) {
	virtualHost = vh;
}

/**
 * Gets the isAppServerGroup.
 * @return String
 */
public String getIsAppServerGroup() {
	return isAppServerGroup;
}
/**
 * Sets the isAppServerGroup.
 * @param b The isAppServerGroup to set
 */
public void setIsAppServerGroup(String b) {
	isAppServerGroup = b;
}

/**
 * Gets the showAppServerGroup.
 * @return String
 */
public String getShowAppServerGroup() {
	return showAppServerGroup;
}
/**
 * Sets the showAppServerGroup.
 * @param b The showAppServerGroup to set
 */
public void setShowAppServerGroup(String b) {
	showAppServerGroup = b;
}

/**
 * Gets the AppServerCaption.
 * @return String
 */

public String getAppServerCaption() {
	return appServerCaption;
}
/**
 * Sets the AppServerCaption.
 * @param _appServerCaption The AppServerCaption to set
 */

public void setAppServerCaption(String _appServerCaption) {
	appServerCaption = _appServerCaption;
}
/**
 * Sets the VirtualHostCaption.
 * @param _virtualHostCaption The virtualHostCaption to set
 */

public void setVirtualHostCaption(String _virtualHostCaption) {
	virtualHostCaption = _virtualHostCaption;
}
/**
 * Gets the virtualHostCaption.
 * @return String
 */

public String getVirtualHostCaption() {
	return virtualHostCaption;
}


public boolean queryEnter(WizardBeanEvent event) {
    // Caches the UI in the field that createUI uses before it reassigns it, so this method must
    // run first.
    ui = (AWTWizardUI) getWizard().getUI();    
	// disable the 'Next' button.
	ui.getNavigationController().next().setEnabled(false);
	return true;
}

public ApplicationServer() {
	super();
}

public void createUI(WizardBeanEvent event) {
	
	SGLabel = resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , AppServerPanel.SGLabel)");
	// createLists makes blocking wscp calls, so the wait cursor covers them until setDefaultCursor
	// below.
	ui.setWaitCursor();
	createLists();
	ui = (AWTWizardUI) getWizard().getUI();
 	
	// Get the Container which holds the GUI components
	Container contentPane = getContentPane();
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
		
	// Create a Panel and set it's parent to the Container of GUI components
	if ( event.getUserInterface() != null) {
		contentPane.setLayout(new BorderLayout());
	}
	Panel p = new Panel();
	p.setLayout(gbl);
	// Holds 25-pixel left and right margins; they are applied from the first list onward, while
	// the first caption label keeps the default zero insets.
	Insets ins = new Insets(0, 25, 0, 25);
	
	gbc.weighty = 1.0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;

	String ASPInitial = resolveString(getAppServerCaption());
	fl = new FlowLabel(ASPInitial);
	
	gbc.gridx = 0;
	gbc.gridy = 0;
	p.add(fl, gbc);
	// Fill is set only after the first label is added, so that label is not stretched, while the
	// lists and later labels fill their row horizontally.
	gbc.fill = gbc.HORIZONTAL;
	asListBox = new List(5, false);
	asListBox.addItemListener(this);
	gbc.insets = ins;
	gbc.gridy = 1;
	p.add(asListBox, gbc);
	// Five newlines reserve vertical space for the red error text that entered may put here.
	lErrMsgAS = new FlowLabel("\n\n\n\n\n");
	lErrMsgAS.setHgap(5);
	gbc.gridy = 2;
	p.add(lErrMsgAS, gbc);
	
	String VHPInitial = resolveString(getVirtualHostCaption());
	vhfl = new FlowLabel(VHPInitial);
	
	// Row 3 holds no component; the virtual-host caption starts the second group of rows.
	gbc.gridy = 4;
	p.add(vhfl, gbc);
	gbc.fill = gbc.HORIZONTAL;

	vhListBox = new List(5, false);
	vhListBox.addItemListener(this);
	gbc.gridy = 5;
	p.add(vhListBox, gbc);
	lErrMsgVH = new FlowLabel("\n\n\n\n\n");
	lErrMsgVH.setHgap(5);
	gbc.gridy = 6;
	p.add(lErrMsgVH, gbc);
	
	// The widgets are created even without a user interface, so entered and queryExit can still
	// fill and read the lists; only attaching them to the content pane depends on a UI.
	if ( event.getUserInterface() != null) {
		contentPane.add(p, BorderLayout.NORTH);
	}
	ui.setDefaultCursor();
	super.createUI(event);
	
}//createUI

/**
 * Clears all four Vectors, then runs, in order, ServerGroup list, listClones for each group,
 * ApplicationServer list and VirtualHost list. A failed command is logged with its error info and
 * leaves its Vector unfilled; the method itself throws nothing from those failures.
 */
private void createLists(){
	
		
	appServerList = new Vector();
	virtualHostList = new Vector();
	appServerGroupList = new Vector();
	appServersInGroupList = new Vector();
	
	WASUtil WASInfo = new WASUtil();
	this.nodeName = WASInfo.getNodeName();
	int adminPort = WASInfo.getAdminPortNumber();
	WscpResult results = null;
	String loginUserid = WASInfo.getUsername();
	String loginPassword = WASInfo.getPassword();
	// With security on, it logs in before any command; a failed login is only logged, and the
	// commands still run.
	if(WASInfo.isSecurityEnabled()){
		try{
			LoginHelper lh = new LoginHelper();
			lh.login(loginUserid,loginPassword);
		}catch(Exception e){
			logEvent(this,"err","Error Login into WAS server.");
		}
	}
	
	// This one command object is reused for every command below.
	WscpCommand wscpCommand = new WscpCommand(this.nodeName, new Integer(adminPort).toString(), 1);
	String cmd = "ServerGroup list";
	results = wscpCommand.evalCommand(cmd);
	if (results.success()){
	    String appServerGroupListString = results.toString();
	    logEvent(this,"dbg","Got AppServerGroup List!:");
	    logEvent(this,"dbg",appServerGroupListString);
		
		// A very hacky string parser.
		String asgToken = "/ServerGroup:";
		String asgName ="";
		
		int asgTokenIndex = 0;
		int asgIndex = 0;
		int asgfoundToken = 0;

		asgTokenIndex = appServerGroupListString.indexOf(asgToken);
		if ( asgTokenIndex != -1){
			asgfoundToken = 1;
		}
		else {
			logEvent(this,"dbg","Could not find any AppServer Group Tokens.");
		}
		while ( asgfoundToken == 1 ){
			asgIndex = asgTokenIndex + asgToken.length();
			asgName = appServerGroupListString.substring(asgIndex, appServerGroupListString.indexOf("/", asgIndex));
			logEvent(this,"dbg","AppServer Group Name: " + asgName);
			appServerGroupList.addElement(asgName);
			asgTokenIndex = appServerGroupListString.indexOf(asgToken, asgIndex);
			if (asgTokenIndex != -1 ){
				asgfoundToken = 1;
			}
			else {
				asgfoundToken = 0;
			}
		}
	}     
	else {
		logEvent(this,"err","cmd failed; exception information: " + results.getErrorInfo());
		logEvent(this,"err",cmd);
	} 
		int x = 0;
	
	// Now add servergroups to the appServerList
	if(showAppServerGroup.equals("true")){
		String sgNameToDisplay = "";
		for(x = 0; x < appServerGroupList.size(); x++){
			sgNameToDisplay = SGLabel + " " + (String)appServerGroupList.elementAt(x);
			appServerList.addElement(sgNameToDisplay);
		}
	}
	 // Clones are collected even when groups are hidden, so a group's members never appear as
	 // standalone servers.
	 if (appServerGroupList.size() > 0){
		 	String tempGroupName = "";
	    String groupAppServerListString = "";
	    String groupNodeToken = "/Node:";
	    String groupAppToken = "/ApplicationServer:";
	    String groupNodeFromList = "";
		String groupAppServerName ="";
		int groupNodeTokenIndex = 0;
		int groupAppTokenIndex = 0;
		int groupNodeIndex = 0;
		int groupAppServerIndex = 0;
		int groupFoundNodeToken = 0;
		for(x = 0; x < appServerGroupList.size(); x++){
			tempGroupName = (String)appServerGroupList.elementAt(x);
			// A name with a space is wrapped in braces so the command receives it as one argument,
			// e.g. "Main Group" becomes {/ServerGroup:Main Group/}.
			if (tempGroupName.indexOf(" ") == -1){
				cmd = ("ServerGroup listClones /ServerGroup:" + tempGroupName + "/");
			}
			else{
				cmd = "ServerGroup listClones {/ServerGroup:" + tempGroupName + "/}";
			}
		      logEvent(this,"dbg","ApplicationServer: CreateAppServerList(): cmd = " + cmd);
			 results = wscpCommand.evalCommand(cmd);
			 if (results.success()){
			    groupAppServerListString = results.toString();
			    logEvent(this,"dbg","Got Group AppServer List!:");
			    logEvent(this,"dbg",groupAppServerListString);
				// Node and server tokens are searched separately and advanced together, pairing
				// the nth /Node: with the nth /ApplicationServer:; this relies on each entry
				// carrying both tokens.
				groupNodeTokenIndex = groupAppServerListString.indexOf(groupNodeToken);
				groupAppTokenIndex = groupAppServerListString.indexOf(groupAppToken);
				if ( groupNodeTokenIndex != -1){
					groupFoundNodeToken = 1;
				}
				else {
					logEvent(this,"err","Could not find any groupNodeTokens.");
				}
				while ( groupFoundNodeToken == 1 ){
					groupNodeIndex = groupNodeTokenIndex + groupNodeToken.length();
					groupAppServerIndex = groupAppTokenIndex + groupAppToken.length();
					groupNodeFromList = groupAppServerListString.substring(groupNodeIndex, 	groupAppServerListString.indexOf("/", groupNodeIndex));
					groupAppServerName = groupAppServerListString.substring(groupAppServerIndex, groupAppServerListString.indexOf("/", groupAppServerIndex));
					// Only clones on this node are recorded; clones on other nodes do not affect
					// the list.
					if ( groupNodeFromList.equalsIgnoreCase( this.nodeName) ){
						logEvent(this,"dbg","Group Application Server Name: " + groupAppServerName);
						appServersInGroupList.addElement(groupAppServerName);
					}
					groupNodeTokenIndex = groupAppServerListString.indexOf(groupNodeToken, groupNodeIndex);
					groupAppTokenIndex = groupAppServerListString.indexOf(groupAppToken, groupAppServerIndex);
					if (groupNodeTokenIndex != -1 ){
						groupFoundNodeToken = 1;
					}
					else {
						groupFoundNodeToken = 0;
					}
				}
			 } // if
			 else {
					logEvent(this,"err","cmd failed; exception information: " + results.getErrorInfo());
					logEvent(this,"err",cmd);
			 }    //else 			
		}  // for
	 } // if
	cmd = "ApplicationServer list";
	results = wscpCommand.evalCommand(cmd);
	if (results.success()){
	    String AppServerListString = results.toString();
	    logEvent(this,"dbg","Got AppServer List!:");
	    logEvent(this,"dbg",AppServerListString);
		// A very hacky string parser.
		String nodeToken = "/Node:";
		String appToken = "/ApplicationServer:";
		String nodeFromList = "";
		String appServerName ="";
		int nodeTokenIndex = 0;
		int appTokenIndex = 0;
		int nodeIndex = 0;
		int appServerIndex = 0;
		int foundNodeToken = 0;
		nodeTokenIndex = AppServerListString.indexOf(nodeToken);
		appTokenIndex = AppServerListString.indexOf(appToken);
		if ( nodeTokenIndex != -1){
			foundNodeToken = 1;
		}
		else {
			logEvent(this,"err","Could not find any nodeTokens.");
		}
		while ( foundNodeToken == 1 ){
			nodeIndex = nodeTokenIndex + nodeToken.length();
			appServerIndex = appTokenIndex + appToken.length();
			nodeFromList = AppServerListString.substring(nodeIndex, 	AppServerListString.indexOf("/", nodeIndex));
			appServerName = AppServerListString.substring(appServerIndex, AppServerListString.indexOf("/", appServerIndex));
			// An entry such as "/Node:NodeA/ApplicationServer:Default Server/" is kept when
			// nodeName is "nodea" and "Default Server" is not a group clone.
			if ( nodeFromList.equalsIgnoreCase( this.nodeName) && !appServersInGroupList.contains(appServerName) ){
				logEvent(this,"dbg","Application Server Name: " + appServerName);
				appServerList.addElement(appServerName);
			}
			nodeTokenIndex = AppServerListString.indexOf(nodeToken, nodeIndex);
			appTokenIndex = AppServerListString.indexOf(appToken, appServerIndex);
			if (nodeTokenIndex != -1 ){
				foundNodeToken = 1;
			}
			else {
				foundNodeToken = 0;
			}
		}
	 } // if
	 else {
			logEvent(this,"err","cmd failed; exception information: " + results.getErrorInfo());
			logEvent(this,"err",cmd);
	 }     //else
	
	
	// Uses the same token parser as the group list, and every virtual host is kept whatever node
	// it belongs to.
	cmd = "VirtualHost list";
    results = wscpCommand.evalCommand(cmd);
    if (results.success())
    {
		// A very hacky string parser.
		String virtualHostListString = results.toString();
	    logEvent(this,"dbg","Got VirtualHost List!:");
	    logEvent(this,"dbg",virtualHostListString);
		String vhToken = "/VirtualHost:";
		String vhName ="";
		
		int vhTokenIndex = 0;
		int vhIndex = 0;
		int vhfoundToken = 0;

		vhTokenIndex = virtualHostListString.indexOf(vhToken);
		if ( vhTokenIndex != -1){
			vhfoundToken = 1;
		}
		else {
			logEvent(this,"err","Could not find any Virtual Host Tokens.");
		}
		while ( vhfoundToken == 1 ){
			vhIndex = vhTokenIndex + vhToken.length();
			vhName = virtualHostListString.substring(vhIndex, virtualHostListString.indexOf("/", vhIndex));
			logEvent(this,"dbg","Virtual Host Name: " + vhName);
			virtualHostList.addElement(vhName);
			vhTokenIndex = virtualHostListString.indexOf(vhToken, vhIndex);
			if (vhTokenIndex != -1 ){
				vhfoundToken = 1;
				}
			else {
				vhfoundToken = 0;
			}
		}
	}     

	else {
		logEvent(this,"err","cmd failed; exception information: " + results.getErrorInfo());
		logEvent(this,"err",cmd);
	} 
	
}

public void initialize() {
	    super.initialize();
}

/**
 * Called by WizardEngine when installer enters this panel.
 * @param event com.installshield.wizard.WizardBeanEvent
 */
public boolean entered(WizardBeanEvent event) {
    
	// Each list is refilled from its Vector, replacing items from an earlier visit, and its first
	// item is selected. An empty Vector shows a red message instead (only with a UI). Next is
	// enabled only when both lists received items.
	boolean gotServerList = false;
	boolean gotVirtualHostList = false;
	
	if (appServerList.size() != 0) {
		asListBox.removeAll();
		for (int i = 0; i < appServerList.size(); i ++) { 
			asListBox.add((String)appServerList.elementAt(i));
		}
		// Preselecting index 0 gives queryExit a non-null selection whenever the list has items.
		asListBox.select(0); // select the first in the list
		gotServerList = true;
	} else {
		if ( event.getUserInterface() != null) {
			lErrMsgAS.setForeground(Color.red);
			lErrMsgAS.setText(resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , AppServerPanel.noAS)"));
				ui.getNavigationController().next().setEnabled(false);				
			}
		}
	if (virtualHostList.size() != 0) {
		vhListBox.removeAll();
		for (int i = 0; i < virtualHostList.size(); i ++) { 
				vhListBox.add((String)virtualHostList.elementAt(i));
		}
		vhListBox.select(0); // select the first in the list
		gotVirtualHostList = true;
	} else {
		if ( event.getUserInterface() != null) {
			lErrMsgVH.setForeground(Color.red);
			lErrMsgVH.setText(resolveString("$L(com.ibm.rtpwid.ismp.res.InstallToolkit , AppServerPanel.noVH)"));
				ui.getNavigationController().next().setEnabled(false);				
			}
	}
	// If either flag is false, Next keeps the disabled state set in queryEnter or by the
	// empty-list branches.
	if (gotServerList && gotVirtualHostList )
		ui.getNavigationController().next().setEnabled(true);
	return true;
}


public void itemStateChanged(ItemEvent e) {
    							
}

/**
* Called by WizardEngine when installer exits this panel.
* Do input validation and data transfer from this panel to business object here.
* @param event com.installshield.wizard.WizardBeanEvent
*/
public boolean queryExit(WizardBeanEvent event) {
	
	AWTWizardUI ui = (AWTWizardUI)getUI();
	ui.setWaitCursor();

	// Any exception while reading the selections is logged and traced, and the panel still returns
	// true, so the fields keep their earlier values.
	try {
		String selectedAppServer = asListBox.getSelectedItem();
		String selectedVirtualHost = vhListBox.getSelectedItem();
		
		// only detect a server group selection when a user interface is present
		WizardUI w = event.getUserInterface();
		// Without a UI, group detection is skipped: appServer is stored as selected and
		// isAppServerGroup keeps its existing value.
		if (w != null){
			int asTI = 0;
			asTI = selectedAppServer.indexOf(SGLabel);
			// An index of 0 means the entry begins with the label, which only group entries built
			// in createLists do.
			if ( asTI == 0){ // the label leads a group's entry
				int asNameLength = 0;
				int sgLabelLength = 0;
				asNameLength = selectedAppServer.length();
				sgLabelLength = SGLabel.length();
				logEvent(this, "dbg", "Selected AppServer is group: true");
				// Named a servergroup 
				setIsAppServerGroup("true");
				// The +1 skips the space added in createLists; with label "Group" and entry "Group
				// SG1", substring(6, 9) gives "SG1".
				selectedAppServer = selectedAppServer.substring(sgLabelLength+1,asNameLength);
			}
			else {
				logEvent(this, "dbg", "Selected AppServer is group: false");
				setIsAppServerGroup("false");
			}
		}	
		logEvent(this, "dbg", "AppServer Selected: " + selectedAppServer);
		logEvent(this, "dbg", "VirtualHost Selected: " + selectedVirtualHost);
		// These stored values are what getOptionsTemplateEntries reports.
		setAppServer(selectedAppServer);
		setVirtualHost(selectedVirtualHost);
	} catch(Exception ex) {
		logEvent(this, "dbg", "Exception: " + ex.getMessage());
		MessageTrace.traceException(ex);
	}
	return true;
}

    /**
     * Returns three options in a fixed order (appServer, virtualHost, isAppServerGroup), built
     * from the current field values. The first two use the resolved captions as descriptions; the
     * third uses fixed English text.
     */
    public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType) {
        OptionsTemplateEntry[] inputOptions = new OptionsTemplateEntry[3];
        
        inputOptions[0] = DGYUtil.createWizardOption(valueType, this, "appServer", getAppServer(), getBeanId() + ": Application Server", resolveString(appServerCaption));
        
        inputOptions[1] = DGYUtil.createWizardOption(valueType, this, "virtualHost", getVirtualHost(), getBeanId() + ": Virtual Host", resolveString(virtualHostCaption));
        
        inputOptions[2] = DGYUtil.createWizardOption(valueType, this, "isAppServerGroup", getIsAppServerGroup(), getBeanId() + ": is the selected App Server a server group?", "Set this option to \"true\" if this panel's appServer selection is a server group.");
        
        return inputOptions;
    }

    public void build(WizardBuilderSupport support) {
        super.build(support);
    }
}
