/*
 * Stand-in for the InstallShield MultiPlatform builder's BeanEditorView:
 * the base of a component that shows the bean of a BeanEditor.
 */
package com.installshield.beans;

import javax.swing.JPanel;

public abstract class BeanEditorView extends JPanel implements BeanEditorListener {
	public BeanEditorView( BeanEditor editor ) {
	}
}
