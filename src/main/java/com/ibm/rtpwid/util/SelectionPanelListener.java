package com.ibm.rtpwid.util;

import java.util.EventListener;

/**
 * Hears a feature row of the feature selection being checked or unchecked.
 */
public interface SelectionPanelListener extends EventListener {

	public void itemSelected(SelectionPanelEvent e);

	public void itemDeselected(SelectionPanelEvent e);
}
