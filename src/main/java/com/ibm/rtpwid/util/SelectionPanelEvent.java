package com.ibm.rtpwid.util;

import java.util.EventObject;

/**
 * A feature row checked (state change 1) or unchecked (0), with the id of
 * its feature.
 */
public class SelectionPanelEvent extends EventObject {

	private int stateChange;
	private String selectionID;

	public SelectionPanelEvent(Object source, int stateChange, String selectionID) {
		super(source);
		this.stateChange = stateChange;
		this.selectionID = selectionID;
	}

	public int getStateChange() {
		return stateChange;
	}

	public String getSelectionID() {
		return selectionID;
	}
}
