/*
 * Stand-in for the InstallShield MultiPlatform builder's AbstractCustomizer:
 * the base of a bean's customizer, a component that edits some of its
 * properties. Subclasses have a public (Object bean) constructor.
 */
package com.installshield.beans;

import javax.swing.JPanel;

public abstract class AbstractCustomizer extends JPanel {
	/** the title shown above the customizer, or <code>null</code> for none */
	public String getCaption() {
		return( null );
	}

	/** called when a property of the edited bean has changed */
	public void beanDataChanged( Object bean, String propertyName ) {
	}

	/** the names of the properties this customizer edits */
	public abstract String[] getBeanProperties();
}
