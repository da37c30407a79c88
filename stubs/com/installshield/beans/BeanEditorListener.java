/*
 * Stand-in for the InstallShield MultiPlatform builder's BeanEditorListener:
 * what a view of a BeanEditor hears from it.
 */
package com.installshield.beans;

import java.util.EventListener;

public interface BeanEditorListener extends EventListener {
	public void beanChanging();
	public void beanChanged( BeanEditorEvent event );
	public void beanDataChanged( Object bean, String propertyName );
}
