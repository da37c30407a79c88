package com.installshield.beans.tableview;

import com.installshield.beans.AbstractCustomizer;
import com.installshield.beans.BeanEditor;
import com.installshield.beans.BeanEditorEvent;
import com.installshield.beans.BeanEditorException;
import com.installshield.beans.BeanEditorView;
import com.installshield.beans.BeanInfoAggregate;
import com.installshield.beans.ExtendedPropertiesNotSupported;
import com.installshield.beans.InitializedEvent;
import com.installshield.beans.InitializedListener;
import com.installshield.beans.NoSuchExtendedPropertiesException;
import com.installshield.beans.PropertiesExtendible;
import com.installshield.beans.PropertyFilter;
import com.installshield.swing.ColumnConstraints;
import com.installshield.swing.ColumnLayout;
import com.installshield.swing.IndentedBorder;
import com.installshield.swing.SplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** 
 * A scrollable view of <code>PropertiesTableView</code>s for the bean being
 * edited, optionally split with a help view.
 * @see PropertiesTableView
 */
public class BeanEditorTableView 
	extends BeanEditorView 
	implements ItemSelectable, ItemListener, InitializedListener, FocusListener
{
	private BeanEditor editor;
	private PropertiesViewContainer standardView;
	private PropertiesViewContainer advancedView;
	private Container extendedPropertiesContainer;
	private Container beanCustomizerContainer;
	private Vector extendedPropertiesViews = new Vector();
	private JLabel labelNoProperties = null;
	private PropertiesTableView currentView = null;
	private boolean settingCheckbox = false;
	private Vector itemListeners = new Vector();
	private HelpViewController helpController = null;
	private boolean sizedSplitter = false;
	private float initialDividerPosition = 0.6f;
	private SplitPane splitPane = null;
	
	/**
	 * Creates a new table view for showing and editing the properties of the
	 * <code>BeanEditor</code>.
	 * @param editor the editor to show the properties of
	 * @param containsHelp whether to show a help view beside the properties
	 */
	public BeanEditorTableView( BeanEditor editor, boolean containsHelp ) {
		super( editor );
		this.editor = editor;
		editor.addBeanEditorListener( this );
		
		setLayout( new BorderLayout() );

		JPanel viewPanel = new JPanel( new ColumnLayout( 2 ) );
		viewPanel.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
		JScrollPane panelScroller = new JScrollPane( viewPanel );
		// Makes one scroll-arrow step move 20 pixels.
		panelScroller.getVerticalScrollBar().setUnitIncrement( 20 );

		labelNoProperties = new JLabel( "There are no properties for this item." );
		viewPanel.add( labelNoProperties, new ColumnConstraints( 2, 2 ) );
		labelNoProperties.setForeground( SystemColor.textText );
		labelNoProperties.setVisible( false );

		beanCustomizerContainer = new JPanel( new ColumnLayout(4) );
		viewPanel.add( beanCustomizerContainer, new ColumnConstraints( 2, 2 ) );
		
		// The standard view starts open and the advanced view starts closed. Neither has a
		// checkbox.
		standardView = createPropertiesView( editor, new StandardPropertyFilter(), "Standard Properties", false, true );
		viewPanel.add( standardView, new ColumnConstraints( 2, 2 ) );
		
		advancedView = createPropertiesView( editor, new AdvancedPropertyFilter(), "Advanced Properties", false, false );
		viewPanel.add( advancedView, new ColumnConstraints( 2, 2 ) );
		
		extendedPropertiesContainer = new JPanel( new ColumnLayout( 2 ) );
		viewPanel.add( extendedPropertiesContainer, new ColumnConstraints( 2, 2 ) );

		// wrap up with help view if requested
		if ( containsHelp ) {
			splitPane = new SplitPane( SplitPane.HORIZONTAL_SPLIT );
			add( splitPane, BorderLayout.CENTER );
			splitPane.setLeftComponent( panelScroller );
			HelpView helpView = new HelpView();
			splitPane.setRightComponent( helpView );
			this.helpController = new HelpViewController( helpView, this );
		} else {
			add( panelScroller, BorderLayout.CENTER );	
		}
	}
	
	public void addItemListener( ItemListener listener ) {
		itemListeners.addElement(listener);	
	}

	private void adjustHighlighting() {
		standardView.getView().setHighlighting( standardView.getView().hasFocus() );
		standardView.getView().repaint();
			
		advancedView.getView().setHighlighting( advancedView.getView().hasFocus() );
		advancedView.getView().repaint();
			
		for ( Enumeration e = extendedPropertiesViews.elements(); e.hasMoreElements(); ) {
			PropertiesTableView extendedPropertiesView = 
				((PropertiesViewContainer)e.nextElement()).getView();
			extendedPropertiesView.setHighlighting( extendedPropertiesView.hasFocus() );
			extendedPropertiesView.repaint();
		}
	}

	public void beanChanged( BeanEditorEvent event ) {
		// Extended views are only detached here. They stay in extendedPropertiesViews and are
		// reused by position below, so the vector can hold more views than the current bean uses.
		extendedPropertiesContainer.removeAll();
		beanCustomizerContainer.removeAll();
		
		// Clearing currentView makes getSelected* return null until a table gains focus again. It
		// also makes the next focusGained fire even if it is the same view as before.
		currentView = null;

		// update filters
		((BeanPropertyFilter)advancedView.getView().getFilter()).setBeanInfo( editor.getBeanInfo() );
		((BeanPropertyFilter)standardView.getView().getFilter()).setBeanInfo( editor.getBeanInfo() );
		
		// Both tests are required because the bean is cast to PropertiesExtendible below.
		if ( editor.isExtendedPropertiesSupported() && (editor.getBean() instanceof PropertiesExtendible) ) {
			// create extended properties views as necessary
			try {
				int i = 0;
				for ( Enumeration e = editor.extendedPropertiesKeys(); e.hasMoreElements(); ) {
					Object key = e.nextElement();
					
					try {
						String displayName = editor.getExtendedPropertiesManager().getExtendedPropertiesDisplayName( editor.getBean().getClass(), key );
						Object bean = editor.getExtendedPropertiesBean( key );
	
						// create or modify a view for each extended properties bean
						PropertiesViewContainer propsContainer = null;
						// The view slot is reused by index. Only keys that set up without an
						// exception advance i, so a failed key's slot goes to the next key.
						if ( i < extendedPropertiesViews.size() ) {
							propsContainer = (PropertiesViewContainer)extendedPropertiesViews.elementAt( i );
						} else {
							// populated is used only when a new view is created, as its initial
							// open state. A reused view keeps whatever open state it already has.
							boolean populated = 
								( ((PropertiesExtendible)editor.getBean()).getExtendedProperties().get( key ) != null );
							propsContainer = 
								createPropertiesView( 
									editor, 
									new BeanPropertyFilter(), 
									"", /* default to no title */
									true,
									populated );
							extendedPropertiesViews.addElement( propsContainer );
						}
						extendedPropertiesContainer.add( propsContainer, new ColumnConstraints( 2, 2 ) );

                    	// unregister item listener until we've changed state
                    	// as to avoid getting events if we're not notified yet
                    	propsContainer.getCheckbox().removeItemListener( this );
    					propsContainer.setUserObject( key );
						propsContainer.setTitle( displayName );
						propsContainer.getView().setEnabled( bean != null );
						// The item listener is removed just above, so this setSelected does not
						// reach itemStateChanged. That handler would add or remove extended
						// properties on the bean.
						propsContainer.getCheckbox().setSelected( (bean != null) );
						propsContainer.setUserObject( key );
						propsContainer.getCheckbox().addItemListener( this );
	
						Class beanClass = editor.getExtendedPropertiesManager().getExtendedPropertiesType( editor.getBean().getClass(), key );
						propsContainer.getView().setBeanClass( beanClass );
						
						BeanInfo extendedPropertiesBeanInfo = editor.getExtendedPropertiesBeanInfo( key );
						
						// update filter on properties view for bean info
						((BeanPropertyFilter)propsContainer.getView().getFilter()).setBeanInfo( extendedPropertiesBeanInfo );
						i++;
					} catch ( NoSuchExtendedPropertiesException e2 ) {
						System.err.println( "WARNING: could not add extended property " + key );
						e2.printStackTrace();
					}
				}
				
				// if we have zero optional extended properties registered, don't show this panel
				extendedPropertiesContainer.setVisible( i > 0 );
			} catch ( ExtendedPropertiesNotSupported e ) {
				// should never happen
				throw(new Error());
			} catch ( BeanEditorException e ) {
				e.printStackTrace();
			}
		} else {
			extendedPropertiesContainer.setVisible( false );
		}

		// set up customizer(s) for this bean
		boolean customizerPresent = false;
		// BeanInfos are walked from the bean's own info outward through getParentBeanInfo, so
		// parent customizers are pushed last. The stack pops them first, which puts superclass
		// customizers at the top of the panel.
		Stack customizerStack = new Stack();
		BeanInfo beanPathInfo = editor.getBeanInfo();
		
		while ( beanPathInfo != null ) {
			BeanDescriptor desc = beanPathInfo.getBeanDescriptor();
			if ( desc != null ) {
				if ( desc.getCustomizerClass() != null ) {
					customizerStack.push( desc.getCustomizerClass() );
				}
			}
			if ( beanPathInfo instanceof BeanInfoAggregate ) {
				beanPathInfo = ((BeanInfoAggregate)beanPathInfo).getParentBeanInfo();
			} else {
				beanPathInfo = null;
			}
		}
		
		// add any customizers specified in bean info, starting with the superclass
		while ( !customizerStack.isEmpty() ) {
			Class customizerClass = (Class)customizerStack.pop();
        	
			try {
				// A customizer must have a public constructor taking one Object. It must also be a
				// JComponent. Otherwise the Throwable catch prints the error and that customizer
				// is skipped.
				Constructor constructor = 
					customizerClass.getConstructor( new Class [] { Object.class } );
				JComponent comp = 
					(JComponent)constructor.newInstance( new Object [] { editor.getBean() } );
                
				// if the customizer returns a title for itself, add it separately to the UI
				if ( comp instanceof AbstractCustomizer ) {
					if ( ((AbstractCustomizer)comp).getCaption() != null ) {
						JComponent customizerTitle = new JLabel( ((AbstractCustomizer)comp).getCaption() );
						customizerTitle.setOpaque( true );
						beanCustomizerContainer.add( customizerTitle, ColumnConstraints.createLeftAlign() );
					}
				}
				
				// add the customizer
				beanCustomizerContainer.add( comp, ColumnConstraints.createHorizontalFill() );
				// This is set only after a customizer was actually added, so one that fails does
				// not make the panel visible.
				customizerPresent = true;
			} catch ( InvocationTargetException ite ) {
				ite.getTargetException().printStackTrace();
			} catch ( Throwable t ) {
				t.printStackTrace();
			}
		}
		
		beanCustomizerContainer.setVisible( customizerPresent );
		
		// if the bean is not null (to avoid displaying anything at startup) but there are
		// no properties to show from the bean, tell the user
		if ( ( editor.getBean() != null ) &&
			 (!advancedView.isVisible()) &&
			 (!standardView.isVisible()) &&
			 (!extendedPropertiesContainer.isVisible()) &&
			 (!beanCustomizerContainer.isVisible()) ) {

			labelNoProperties.setVisible( true );
		} else {
			labelNoProperties.setVisible( false );
		}
		
		// tell the help controller
		if ( helpController != null ) {
			// A null bean is passed on as a null class.
			helpController.beanChanged( event.getBeanEditor().getBean() != null ? event.getBeanEditor().getBean().getClass() : null );
		}
	}

	public void beanChanging() {
		if ( (standardView != null) && (standardView.getView() != null)  ) {
			standardView.getView().beanChanging();
		}
        
		if ( (advancedView != null) && (advancedView.getView() != null) ) {
			advancedView.getView().beanChanging();
		}
        
		for ( int i = 0; i < extendedPropertiesViews.size(); i++ ) {
			PropertiesViewContainer propsView = (PropertiesViewContainer)extendedPropertiesViews.elementAt( i );
			if ( (propsView != null) && (propsView.getView() != null) ) {
				propsView.getView().beanChanging();
			}
        }
	}
	
	public void beanDataChanged( Object bean, String propertyName ) {
		standardView.getView().beanDataChanged( bean, propertyName );
		advancedView.getView().beanDataChanged( bean, propertyName );
        
		for ( int i = 0; i < extendedPropertiesViews.size(); i++ ) {
			PropertiesViewContainer propsView = (PropertiesViewContainer)extendedPropertiesViews.elementAt( i );
			// Hidden extended views do not receive data changes.
			if ( propsView.isVisible() ) {
				propsView.getView().beanDataChanged( bean, propertyName );
			}
		}
        
		// A caption JLabel may sit between customizers, so each component is type-checked.
		if ( beanCustomizerContainer.isVisible() ) {
			Component[] customizers = beanCustomizerContainer.getComponents();
			
			for ( int i = 0; i < customizers.length; i++ ) {
				if ( customizers[i] instanceof AbstractCustomizer ) {
					((AbstractCustomizer)customizers[i]).beanDataChanged( bean, propertyName );
				}
			}
		}
	}

	private PropertiesViewContainer createPropertiesView( BeanEditor editor, PropertyFilter filter, String title, boolean useCheckBox, boolean isOpen ) {
		PropertiesTableView propertiesTableView = new PropertiesTableView( editor, filter );
		propertiesTableView.setBorder( new IndentedBorder( true ) );
        propertiesTableView.addFocusListener( this );
        propertiesTableView.addItemListener( this );
		propertiesTableView.addInitializedListener( this );
		return( new PropertiesViewContainer( propertiesTableView, title, useCheckBox, isOpen ) );
	}

	public void doLayout() {
		super.doLayout();
		// The divider is placed only once, on the first layout with a nonzero width. For example,
		// a 500-pixel split pane at 0.6 puts the divider at 300.
		if ( (splitPane != null) && (!sizedSplitter) && (this.getSize().width > 0) ) {
			splitPane.setDividerLocation(
				Math.round( 
					splitPane.getSize().width * initialDividerPosition ) );			
			sizedSplitter = true;
		}
	}

	protected void fireStateChanged( ItemEvent e ) {
		for ( int i = 0; i < itemListeners.size(); i++ ) {
				((ItemListener)itemListeners.elementAt( i )).itemStateChanged( e );
		}
	}

	public void focusGained( FocusEvent e ) {
		// Only a JTable whose direct parent is a PropertiesTableView can become currentView.
		if ( e.getSource() instanceof JTable ) {
			JTable table = (JTable)e.getSource();
			if ( table.getParent() instanceof PropertiesTableView ) {
				// Focus moving within the same view changes nothing. A new view has its selection
				// cleared, and then a SELECTED event is sent. Its source is the view, so
				// itemStateChanged forwards it to the item listeners.
				if ( table.getParent() != currentView ) {
					currentView = (PropertiesTableView)table.getParent();
					currentView.clearSelected();
					adjustHighlighting();
					itemStateChanged( new ItemEvent( currentView, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED ) );
				}
			}
		}
	}
	
	public void focusLost( FocusEvent e ) {
		// This recomputes highlighting from the current focus, so no view stays highlighted after
		// losing it.
		adjustHighlighting();
	}
	
	public BeanEditor getBeanEditor() {
		return( editor );	
	}

	/** 
	 * Gets a list of all of the bean properties that are represented by this
	 * view for the <code>beanClass</code> specified. If the class is that of
	 * the bean being edited, the properties of its customizers and of the
	 * standard and advanced views are returned; otherwise the properties of
	 * the extended properties views for that class.
	 * @param beanClass the class to get the property list for
	 * @see #selectBeanProperty
	 * @return sub list of properties
	 */
	public String[] getBeanProperties( Class beanClass ) {
		Vector list = new Vector();
		Object bean = editor.getBean();

        if ( bean != null ) {        
			// The class must match exactly. A subclass of the bean class falls into the
			// extended-view branch.
			if ( bean.getClass() == beanClass ) {
                // add all properties represented by customizers
				for ( int i = 0; i < beanCustomizerContainer.getComponentCount(); ++i ) {
					Component comp = beanCustomizerContainer.getComponent( i );
					if ( comp instanceof AbstractCustomizer ) {
						String[] props = ((AbstractCustomizer)comp).getBeanProperties();
						for ( int j = 0; (props != null) && (j < props.length); ++j ) {
							list.addElement( props[j] );
						}
					}
				}
                
				// add the properties of the standard and advanced views as well
                PropertiesTableView[] beanViews = {
					standardView.getView(),
                    advancedView.getView()
                };
                
				for ( int i = 0; i < beanViews.length; ++i ) {
					for ( int j = 0; j < beanViews[i].getPropertyCount(); ++j ) {
						list.addElement( beanViews[i].getPropertyName( j ) );
					}
				}        		
			} else {
				for ( int i = 0; i < extendedPropertiesContainer.getComponentCount(); ++i ) {
					// The cast holds because only PropertiesViewContainers are added to
					// extendedPropertiesContainer.
					PropertiesViewContainer propsView = (PropertiesViewContainer)extendedPropertiesContainer.getComponent( i );
					if ( propsView.getView().getBeanClass() == beanClass ) {
						for ( int j = 0; j < propsView.getView().getPropertyCount(); ++j ) {
							list.addElement( propsView.getView().getPropertyName( j ) );
						}
					}
				}
			}        		
        }        	
		
		String[] retval = new String[list.size()];
		list.copyInto( retval );
		return( retval );
	}

	public float getInitialDividerPosition() {
		return( initialDividerPosition );	
	}
	
	/** 
	 * Gets the selected bean of the current property view, or
	 * <code>null</code> if there is no current view.
	 * @see #getSelectedProperty
	 */
	public Object getSelectedBean() {
		return( (currentView != null) ? currentView.getSelectedBean() : null );
	}

	/** 
	 * Gets the selected bean type of the current property view, or
	 * <code>null</code> if there is no current view.
	 * @see #getSelectedProperty
	 */
	public Class getSelectedBeanType() {
		return( (currentView != null) ? currentView.getSelectedBeanType() : null );
	}

	public Object[] getSelectedObjects() {
		String selectedProperty = getSelectedProperty();
		// Returns null rather than an empty array when nothing is selected.
		return( (selectedProperty != null) ? 
			new Object[] { selectedProperty } :
			null );
	}
	
	/**
	 * Gets the property name of the property selected in the table view.
	 */
	public String getSelectedProperty() {
		return( (currentView != null) ? currentView.getSelectedProperty() : null );
	}

	public void initialized( InitializedEvent e ) {
		
		if ( e.getSource() instanceof PropertiesTableView ) {
			PropertiesViewContainer propsView = null;
			PropertiesTableView view = (PropertiesTableView)e.getSource();
			
			if ( standardView.getView() == view ) {
				propsView = standardView;
			} else if ( advancedView.getView() == view ) {
				propsView = advancedView;
			} else {
				// see if this is an extended property view
				for ( Enumeration en = extendedPropertiesViews.elements(); ((propsView == null) && (en.hasMoreElements()));) {
					PropertiesViewContainer candidate = ((PropertiesViewContainer)en.nextElement());
					if ( candidate.getView() == view ) {
						propsView = candidate;
					}
				}
			}
			
			if ( propsView != null ) {
				if ( propsView == standardView || propsView == advancedView ) {
					// Only standard and advanced views are hidden when empty. Extended views stay
					// visible, so their checkbox remains usable.
					propsView.setVisible( e.isEmpty() == false );
				}
				propsView.refreshDisplay();
			}
		}
	}

	public void itemStateChanged( ItemEvent e ) {		
		// settingCheckbox suppresses the event raised when this handler re-selects a checkbox
		// itself.
		if ( (e.getSource() instanceof JCheckBox) && 
			 (this.settingCheckbox == false) ) {
			for ( int i = 0; i < extendedPropertiesViews.size(); i++ ) {
				PropertiesViewContainer propsView = (PropertiesViewContainer)extendedPropertiesViews.elementAt( i );
				if ( propsView.getCheckbox() == e.getSource() ) {
					try {
						boolean modified = false;
						
						// when the checkbox is selected, ensure the extended properties object
						// is created if not so that it can be displayed
						if ( propsView.getCheckbox().isSelected() ) {
							try {
								// initialize the extended properties
								editor.addExtendedProperties( propsView.getUserObject() );
								modified = true;
							} catch ( NoSuchExtendedPropertiesException nspe ) {
								nspe.printStackTrace();
							}
						} else {
							boolean removeExtendedProperty = true;
							
							// The removal prompt is shown only for views with more than two
							// properties. Smaller views are removed without asking.
							if ( propsView.getView().getPropertyCount() > 2 ) {
								// when there were some customizable properties defined, get confirmation before removing
								int confirm = JOptionPane.showOptionDialog(
									this,
									"Remove this option and lose its current settings?",
									"Confirm",
									JOptionPane.DEFAULT_OPTION,
									JOptionPane.WARNING_MESSAGE,
									null,	
									new String[] { "Yes", "No" }, 
									"No" );
								// Index 0 is "Yes". Closing the dialog returns
								// JOptionPane.CLOSED_OPTION, which counts as "No".
								removeExtendedProperty = ( confirm == 0 );	
							}
							
							if ( removeExtendedProperty ) {
								editor.removeExtendedProperties( propsView.getUserObject() );
								modified = true;
							} else {
								// disable events from setting box
								this.settingCheckbox = true;
								// leave property enabled
								propsView.getCheckbox().setSelected( true );
								// resume events
								this.settingCheckbox = false;
							}	
						}

						// The view state is updated only when the editor call succeeded.
						if ( modified ) {
							// reset view state to reflect addition of properties
							propsView.getView().setEnabled( propsView.getCheckbox().isSelected() );
							propsView.setExpanded( propsView.getCheckbox().isSelected() );
						}
					} catch ( ExtendedPropertiesNotSupported epns ) {
						throw( new Error() );
					} catch ( BeanEditorException be ) {
						be.printStackTrace();
					}
					// Each checkbox belongs to exactly one container, so the search stops at the
					// first match.
					break;
				}
			}	
		} else if ( e.getSource() instanceof PropertiesTableView ) {
			// Selection events from property tables are passed on to this view's own item
			// listeners.
			fireStateChanged( e );		
		}
	}
	
	public void removeItemListener( ItemListener listener ) {
		itemListeners.removeElement(listener);	
	}

	public void selectBeanProperty( Object beanContainer, Object bean, String property ) {
		// A non-null bean means an extended-properties bean and is routed to visible extended
		// views only. Null targets the standard and advanced views using beanContainer.
		if ( bean != null ) {
			// send selection event to extended property views
			for ( int i = 0; i < extendedPropertiesViews.size(); i++ ) {
				PropertiesViewContainer containerView = 
					(PropertiesViewContainer)extendedPropertiesViews.elementAt( i );
				if ( containerView.isVisible() ) {
					containerView.getView().selectBeanProperty( bean, property );
				}
			}
		} else {
			// send selection event to standard/advanced properties views
			standardView.getView().selectBeanProperty( beanContainer, property );
			advancedView.getView().selectBeanProperty( beanContainer, property );
		}
	}

	/**
	 * Sets the initial split pane divider position as a fraction (0 to 1)
	 * of the split pane's width.
	 */
	public void setInitialDividerPosition( float initialDividerPosition ) {
		// Values outside 0 to 1 are silently ignored. The value takes effect only if it is set
		// before the first layout with a nonzero width.
		if ( (initialDividerPosition >= 0.0) && (initialDividerPosition <= 1.0) ) {
			this.initialDividerPosition = initialDividerPosition;	
		}
	}
}
