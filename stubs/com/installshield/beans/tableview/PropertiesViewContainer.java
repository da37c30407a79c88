/*
 * Stand-in for the InstallShield MultiPlatform builder's
 * PropertiesViewContainer: a PropertiesTableView under a title that opens
 * and closes it, or under a check box that the author ticks to have the
 * properties at all.
 */
package com.installshield.beans.tableview;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PropertiesViewContainer extends JPanel implements ActionListener {
	private PropertiesTableView view;
	private JCheckBox checkbox = null;
	private AbstractButton header;
	private String title;
	private boolean expanded;
	private Object userObject = null;

	public PropertiesViewContainer( PropertiesTableView view, String title, boolean useCheckBox, boolean isOpen ) {
		super( new BorderLayout() );
		this.view = view;
		if ( useCheckBox ) {
			header = checkbox = new JCheckBox();
		} else {
			header = new JButton();
			header.setBorderPainted( false );
			header.setContentAreaFilled( false );
			header.addActionListener( this );
		}
		header.setHorizontalAlignment( SwingConstants.LEFT );
		header.setFont( header.getFont().deriveFont( Font.BOLD ) );
		add( header, BorderLayout.NORTH );
		add( view, BorderLayout.CENTER );
		setTitle( title );
		setExpanded( isOpen );
	}

	public PropertiesTableView getView() {
		return( view );
	}

	public JCheckBox getCheckbox() {
		return( checkbox );
	}

	public void setUserObject( Object userObject ) {
		this.userObject = userObject;
	}

	public Object getUserObject() {
		return( userObject );
	}

	public void setTitle( String title ) {
		this.title = title;
		header.setText( (checkbox != null) ? title : ((expanded ? "\u25be " : "\u25b8 ") + title) );
	}

	public void setExpanded( boolean expanded ) {
		this.expanded = expanded;
		view.setVisible( expanded );
		setTitle( title );
		refreshDisplay();
	}

	public void refreshDisplay() {
		revalidate();
		repaint();
	}

	public void actionPerformed( ActionEvent e ) {
		setExpanded( !expanded );
	}
}
