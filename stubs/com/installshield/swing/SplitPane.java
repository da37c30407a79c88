/*
 * Stand-in for the InstallShield MultiPlatform builder's SplitPane.
 */
package com.installshield.swing;

import javax.swing.JSplitPane;

public class SplitPane extends JSplitPane {
	public SplitPane( int orientation ) {
		super( orientation );
	}
}
