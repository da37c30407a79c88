/*
 * Stand-in for the InstallShield MultiPlatform builder's HelpViewController:
 * shows in a HelpView the "details" of the edited bean's BeanDescriptor, or
 * the selected property of a BeanEditorTableView.
 */
package com.installshield.beans.tableview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class HelpViewController implements ItemListener {
	private HelpView helpView;
	private BeanEditorTableView tableView;

	public HelpViewController( HelpView helpView, BeanEditorTableView tableView ) {
		this.helpView = helpView;
		this.tableView = tableView;
		tableView.addItemListener( this );
	}

	public void beanChanged( Class beanClass ) {
		if ( beanClass == null ) {
			helpView.setHelp( " ", "" );
		} else {
			BeanDescriptor desc = tableView.getBeanEditor().getBeanInfo().getBeanDescriptor();
			Object details = desc.getValue( "details" );
			helpView.setHelp( desc.getDisplayName(), (details != null) ? details.toString() : desc.getShortDescription() );
		}
	}

	public void itemStateChanged( ItemEvent e ) {
		String property = tableView.getSelectedProperty();
		Class type = tableView.getSelectedBeanType();
		if ( (property == null) || (type == null) ) {
			return;
		}
		try {
			PropertyDescriptor[] props = Introspector.getBeanInfo( type, type.getSuperclass() ).getPropertyDescriptors();
			for ( int i = 0; i < props.length; i++ ) {
				if ( props[i].getName().equals( property ) ) {
					String text = props[i].getName() + " (" + props[i].getPropertyType().getName() + ")";
					if ( !props[i].getShortDescription().equals( props[i].getDisplayName() ) ) {
						text = props[i].getShortDescription() + "\n\n" + text;
					}
					helpView.setHelp( props[i].getDisplayName(), text );
				}
			}
		} catch ( IntrospectionException ex ) {
			ex.printStackTrace();
		}
	}
}
