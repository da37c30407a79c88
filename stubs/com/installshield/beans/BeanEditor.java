/*
 * Stand-in for the InstallShield MultiPlatform builder's BeanEditor: holds
 * the bean an installer author edits and its BeanInfo, sets its properties,
 * adds and removes its extended properties, and tells its views.
 */
package com.installshield.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

public class BeanEditor {
	private Object bean = null;
	private BeanInfo beanInfo = null;
	private Vector listeners = new Vector();
	private ExtendedPropertiesManager extendedPropertiesManager = new ExtendedPropertiesManager();

	public void addBeanEditorListener( BeanEditorListener listener ) {
		listeners.addElement( listener );
	}

	public Object getBean() {
		return( bean );
	}

	/** 
	 * Edits <code>bean</code>, or nothing if it is <code>null</code>.
	 */
	public void setBean( Object bean ) throws IntrospectionException {
		for ( int i = 0; i < listeners.size(); i++ ) {
			((BeanEditorListener)listeners.elementAt( i )).beanChanging();
		}
		this.beanInfo = (bean != null) ? getBeanInfo( bean.getClass() ) : null;
		this.bean = bean;
		BeanEditorEvent event = new BeanEditorEvent( this );
		for ( int i = 0; i < listeners.size(); i++ ) {
			((BeanEditorListener)listeners.elementAt( i )).beanChanged( event );
		}
	}

	/** 
	 * Gets the BeanInfo of the bean's class, linked to those of its superclasses.
	 */
	public BeanInfo getBeanInfo() {
		return( beanInfo );
	}

	/** 
	 * The class's own BeanInfo class keeps its properties in the order it gives
	 * them; a class without one is introspected.
	 */
	private static BeanInfo getBeanInfo( Class beanClass ) throws IntrospectionException {
		Class superclass = beanClass.getSuperclass();
		BeanInfo info;
		try {
			info = (BeanInfo)Class.forName( beanClass.getName() + "BeanInfo", true, beanClass.getClassLoader() ).getConstructor( new Class[0] ).newInstance( new Object[0] );
		} catch ( ClassNotFoundException e ) {
			info = Introspector.getBeanInfo( beanClass, superclass );
		} catch ( Exception e ) {
			throw( new IntrospectionException( String.valueOf( e ) ) );
		}
		return( new BeanInfoAggregate( info, 
			(superclass != null && superclass != Object.class) ? getBeanInfo( superclass ) : null ) );
	}

	/** 
	 * Sets a property of the bean or of one of its extended properties beans.
	 */
	public void setPropertyValue( Object bean, PropertyDescriptor property, Object value ) throws BeanEditorException {
		try {
			property.getWriteMethod().invoke( bean, new Object[] { value } );
		} catch ( InvocationTargetException e ) {
			throw( new BeanEditorException( String.valueOf( e.getTargetException() ) ) );
		} catch ( Exception e ) {
			throw( new BeanEditorException( String.valueOf( e ) ) );
		}
		fireBeanDataChanged( bean, property.getName() );
	}

	private void fireBeanDataChanged( Object bean, String propertyName ) {
		for ( int i = 0; i < listeners.size(); i++ ) {
			((BeanEditorListener)listeners.elementAt( i )).beanDataChanged( bean, propertyName );
		}
	}

	public ExtendedPropertiesManager getExtendedPropertiesManager() {
		return( extendedPropertiesManager );
	}

	public boolean isExtendedPropertiesSupported() {
		return( bean instanceof PropertiesExtendible );
	}

	public Enumeration extendedPropertiesKeys() throws ExtendedPropertiesNotSupported {
		return( extendedPropertiesManager.keys( getExtendible().getClass() ) );
	}

	public Object getExtendedPropertiesBean( Object key ) throws BeanEditorException {
		extendedPropertiesManager.getExtendedPropertiesType( bean.getClass(), key );
		return( ((PropertiesExtendible)bean).getExtendedProperties().get( key ) );
	}

	public BeanInfo getExtendedPropertiesBeanInfo( Object key ) throws BeanEditorException {
		try {
			return( getBeanInfo( extendedPropertiesManager.getExtendedPropertiesType( bean.getClass(), key ) ) );
		} catch ( IntrospectionException e ) {
			throw( new BeanEditorException( e.getMessage() ) );
		}
	}

	/** 
	 * Gives the bean a new extended properties bean under <code>key</code>,
	 * unless it has one.
	 */
	public void addExtendedProperties( Object key ) throws ExtendedPropertiesNotSupported, BeanEditorException {
		PropertiesExtendible extendible = getExtendible();
		Class type = extendedPropertiesManager.getExtendedPropertiesType( bean.getClass(), key );
		if ( extendible.getExtendedProperties().get( key ) == null ) {
			try {
				extendible.getExtendedProperties().put( key, type.getConstructor( new Class[0] ).newInstance( new Object[0] ) );
			} catch ( Exception e ) {
				throw( new BeanEditorException( String.valueOf( e ) ) );
			}
		}
		fireBeanDataChanged( bean, null );
	}

	public void removeExtendedProperties( Object key ) throws ExtendedPropertiesNotSupported, BeanEditorException {
		getExtendible().getExtendedProperties().remove( key );
		fireBeanDataChanged( bean, null );
	}

	private PropertiesExtendible getExtendible() throws ExtendedPropertiesNotSupported {
		if ( !isExtendedPropertiesSupported() ) {
			throw( new ExtendedPropertiesNotSupported() );
		}
		return( (PropertiesExtendible)bean );
	}
}
