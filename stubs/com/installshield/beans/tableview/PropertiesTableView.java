/*
 * Stand-in for the InstallShield MultiPlatform builder's PropertiesTableView:
 * a table of the properties its filter passes, with their values, which the
 * author edits through the properties' editors. It shows the editor's bean,
 * or, once given a bean class, the edited bean's extended properties bean of
 * that class. It reports its selected property as an item event and tells
 * when it has (re)loaded its properties.
 */
package com.installshield.beans.tableview;

import com.installshield.beans.BeanEditor;
import com.installshield.beans.BeanEditorException;
import com.installshield.beans.InitializedEvent;
import com.installshield.beans.InitializedListener;
import com.installshield.beans.PropertiesExtendible;
import com.installshield.beans.PropertyFilter;
import com.installshield.beans.editors.EnumerationPropertyEditor;

import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class PropertiesTableView extends JPanel implements ItemSelectable, ChangeListener, ListSelectionListener {
	private BeanEditor editor;
	private PropertyFilter filter;
	private Class beanClass = null;
	private PropertyDescriptor[] properties = new PropertyDescriptor[0];
	private PropertiesModel model = new PropertiesModel();
	private JTable table;
	private Vector itemListeners = new Vector();
	private Vector initializedListeners = new Vector();
	private boolean staleSelection = false;

	public PropertiesTableView( BeanEditor editor, PropertyFilter filter ) {
		super( new BorderLayout() );
		this.editor = editor;
		this.filter = filter;
		table = new JTable( model ) {
			public TableCellEditor getCellEditor( int row, int column ) {
				PropertyEditor propertyEditor = getPropertyEditor( properties[row] );
				if ( (propertyEditor != null) && (propertyEditor.getTags() != null) ) {
					return( new DefaultCellEditor( new JComboBox( propertyEditor.getTags() ) ) );
				}
				return( super.getCellEditor( row, column ) );
			}
		};
		table.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table.getSelectionModel().addListSelectionListener( this );
		table.addFocusListener( new FocusAdapter() {
			public void focusLost( FocusEvent e ) {
				staleSelection = true;
			}
		} );
		add( table.getTableHeader(), BorderLayout.NORTH );
		add( table, BorderLayout.CENTER );
		filter.addChangeListener( this );
	}

	public PropertyFilter getFilter() {
		return( filter );
	}

	/** 
	 * Makes this a view of the edited bean's extended properties bean of <code>beanClass</code>.
	 */
	public void setBeanClass( Class beanClass ) {
		this.beanClass = beanClass;
	}

	public Class getBeanClass() {
		return( beanClass );
	}

	private Object getBean() {
		Object bean = editor.getBean();
		if ( (beanClass != null) && (bean instanceof PropertiesExtendible) ) {
			for ( Enumeration e = ((PropertiesExtendible)bean).getExtendedProperties().elements(); e.hasMoreElements(); ) {
				Object extendedBean = e.nextElement();
				if ( beanClass.isInstance( extendedBean ) ) {
					return( extendedBean );
				}
			}
			return( null );
		}
		return( bean );
	}

	private PropertyEditor getPropertyEditor( PropertyDescriptor property ) {
		PropertyEditor propertyEditor = property.createPropertyEditor( getBean() );
		if ( propertyEditor == null ) {
			propertyEditor = PropertyEditorManager.findEditor( property.getPropertyType() );
		}
		if ( propertyEditor instanceof EnumerationPropertyEditor ) {
			((EnumerationPropertyEditor)propertyEditor).setValues( (Object[])property.getValue( "enumerationValues" ) );
		}
		return( propertyEditor );
	}

	/** the filter has another BeanInfo: reload the properties */
	public void stateChanged( ChangeEvent e ) {
		beanChanging();
		properties = filter.getPropertyDescriptors();
		model.fireTableDataChanged();
		revalidate();
		InitializedEvent event = new InitializedEvent( this, properties.length == 0 );
		for ( int i = 0; i < initializedListeners.size(); i++ ) {
			((InitializedListener)initializedListeners.elementAt( i )).initialized( event );
		}
	}

	public void addInitializedListener( InitializedListener listener ) {
		initializedListeners.addElement( listener );
	}

	public void beanChanging() {
		if ( table.isEditing() ) {
			table.getCellEditor().stopCellEditing();
		}
	}

	public void beanDataChanged( Object bean, String propertyName ) {
		if ( properties.length > 0 ) {
			model.fireTableRowsUpdated( 0, properties.length - 1 );
		}
	}

	public int getPropertyCount() {
		return( properties.length );
	}

	public String getPropertyName( int index ) {
		return( properties[index].getName() );
	}

	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		table.setEnabled( enabled );
	}

	public void addFocusListener( FocusListener listener ) {
		table.addFocusListener( listener );
	}

	public boolean hasFocus() {
		return( table.hasFocus() );
	}

	public void setHighlighting( boolean highlighting ) {
		table.setSelectionBackground( highlighting ? UIManager.getColor( "Table.selectionBackground" ) : SystemColor.control );
		table.setSelectionForeground( highlighting ? UIManager.getColor( "Table.selectionForeground" ) : SystemColor.controlText );
	}

	/** 
	 * Clears a selection left from before the table last lost the focus.
	 */
	public void clearSelected() {
		if ( staleSelection && !table.getSelectionModel().getValueIsAdjusting() ) {
			table.clearSelection();
		}
	}

	public Object getSelectedBean() {
		return( getBean() );
	}

	public Class getSelectedBeanType() {
		Object bean = getBean();
		return( (beanClass != null) ? beanClass : ((bean != null) ? bean.getClass() : null) );
	}

	public String getSelectedProperty() {
		int row = table.getSelectedRow();
		return( (row >= 0) ? properties[row].getName() : null );
	}

	public Object[] getSelectedObjects() {
		String property = getSelectedProperty();
		return( (property != null) ? new Object[] { property } : null );
	}

	/** 
	 * Selects <code>property</code> and focuses the table if it shows <code>bean</code>; else clears the selection.
	 */
	public void selectBeanProperty( Object bean, String property ) {
		for ( int i = 0; i < properties.length; i++ ) {
			if ( (bean == getBean()) && properties[i].getName().equals( property ) ) {
				table.setRowSelectionInterval( i, i );
				table.scrollRectToVisible( table.getCellRect( i, 0, true ) );
				staleSelection = false;
				table.requestFocusInWindow();
				return;
			}
		}
		table.clearSelection();
	}

	public void addItemListener( ItemListener listener ) {
		itemListeners.addElement( listener );
	}

	public void removeItemListener( ItemListener listener ) {
		itemListeners.removeElement( listener );
	}

	public void valueChanged( ListSelectionEvent e ) {
		staleSelection = false;
		if ( !e.getValueIsAdjusting() ) {
			String property = getSelectedProperty();
			ItemEvent event = new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED, property, 
				(property != null) ? ItemEvent.SELECTED : ItemEvent.DESELECTED );
			for ( int i = 0; i < itemListeners.size(); i++ ) {
				((ItemListener)itemListeners.elementAt( i )).itemStateChanged( event );
			}
		}
	}

	private class PropertiesModel extends AbstractTableModel {
		public int getRowCount() {
			return( properties.length );
		}

		public int getColumnCount() {
			return( 2 );
		}

		public String getColumnName( int column ) {
			return( (column == 0) ? "Property" : "Value" );
		}

		public Object getValueAt( int row, int column ) {
			if ( column == 0 ) {
				return( properties[row].getDisplayName() );
			}
			Object bean = getBean();
			if ( (bean == null) || (properties[row].getReadMethod() == null) ) {
				return( "" );
			}
			try {
				Object value = properties[row].getReadMethod().invoke( bean, new Object[0] );
				PropertyEditor propertyEditor = getPropertyEditor( properties[row] );
				if ( (propertyEditor != null) && (value != null) ) {
					propertyEditor.setValue( value );
					return( propertyEditor.getAsText() );
				}
				if ( (value != null) && value.getClass().isArray() ) {
					StringBuffer text = new StringBuffer();
					for ( int i = 0; i < Array.getLength( value ); i++ ) {
						text.append( (i > 0) ? ", " : "" ).append( Array.get( value, i ) );
					}
					return( text.toString() );
				}
				return( (value != null) ? value.toString() : "" );
			} catch ( Exception e ) {
				return( "" );
			}
		}

		public boolean isCellEditable( int row, int column ) {
			return( (column == 1) && isEnabled() && (getBean() != null) && 
				(properties[row].getWriteMethod() != null) && (getPropertyEditor( properties[row] ) != null) );
		}

		public void setValueAt( Object value, int row, int column ) {
			try {
				PropertyEditor propertyEditor = getPropertyEditor( properties[row] );
				propertyEditor.setAsText( (String)value );
				editor.setPropertyValue( getBean(), properties[row], propertyEditor.getValue() );
			} catch ( IllegalArgumentException e ) {
				UIManager.getLookAndFeel().provideErrorFeedback( table );
			} catch ( BeanEditorException e ) {
				UIManager.getLookAndFeel().provideErrorFeedback( table );
			}
		}
	}
}
