/*
 * Stand-in for the InstallShield MultiPlatform builder's BeanEditorEvent:
 * tells a view that its editor now edits another bean.
 */
package com.installshield.beans;

import java.util.EventObject;

public class BeanEditorEvent extends EventObject {
	public BeanEditorEvent( BeanEditor editor ) {
		super( editor );
	}

	public BeanEditor getBeanEditor() {
		return( (BeanEditor)getSource() );
	}
}
