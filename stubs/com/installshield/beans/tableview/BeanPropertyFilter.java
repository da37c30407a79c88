/*
 * Stand-in for the InstallShield MultiPlatform builder's BeanPropertyFilter:
 * passes the properties of a BeanInfo that <code>accept</code> takes (all of
 * them here), and tells its listeners when it is given another BeanInfo.
 */
package com.installshield.beans.tableview;

import com.installshield.beans.PropertyFilter;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BeanPropertyFilter implements PropertyFilter {
	private BeanInfo beanInfo = null;
	private Vector listeners = new Vector();

	public void setBeanInfo( BeanInfo beanInfo ) {
		this.beanInfo = beanInfo;
		for ( int i = 0; i < listeners.size(); i++ ) {
			((ChangeListener)listeners.elementAt( i )).stateChanged( new ChangeEvent( this ) );
		}
	}

	public void addChangeListener( ChangeListener listener ) {
		listeners.addElement( listener );
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		Vector list = new Vector();
		PropertyDescriptor[] all = (beanInfo != null) ? beanInfo.getPropertyDescriptors() : null;
		for ( int i = 0; (all != null) && (i < all.length); i++ ) {
			if ( accept( all[i] ) ) {
				list.addElement( all[i] );
			}
		}
		PropertyDescriptor[] retval = new PropertyDescriptor[list.size()];
		list.copyInto( retval );
		return( retval );
	}

	protected boolean accept( PropertyDescriptor property ) {
		return( true );
	}
}
