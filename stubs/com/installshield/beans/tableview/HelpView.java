/*
 * Stand-in for the InstallShield MultiPlatform builder's HelpView: a title
 * and a text that describe the edited bean or its selected property.
 */
package com.installshield.beans.tableview;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpView extends JPanel {
	private JLabel title = new JLabel( " " );
	private JTextArea text = new JTextArea();

	public HelpView() {
		super( new BorderLayout( 0, 4 ) );
		setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );
		title.setFont( title.getFont().deriveFont( Font.BOLD ) );
		text.setEditable( false );
		text.setLineWrap( true );
		text.setWrapStyleWord( true );
		add( title, BorderLayout.NORTH );
		add( new JScrollPane( text ), BorderLayout.CENTER );
	}

	public void setHelp( String title, String text ) {
		this.title.setText( title );
		this.text.setText( text );
		this.text.setCaretPosition( 0 );
	}
}
