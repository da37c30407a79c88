/*
 * A sample of the builder's part, not a stand-in: opens the builder's
 * property sheet, BeanEditorTableView, in a window on a new bean of the class
 * named on the command line, beside its help pane unless "-nohelp" follows.
 * It prints the property the author selects.
 *
 *   java -cp target/classes com.installshield.beans.tableview.BuilderSample <bean class> [-nohelp]
 */
package com.installshield.beans.tableview;

import com.installshield.beans.BeanEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class BuilderSample {
	public static void main( final String[] args ) throws Exception {
		final Object bean = Class.forName( args[0] ).getConstructor( new Class[0] ).newInstance( new Object[0] );
		SwingUtilities.invokeAndWait( new Runnable() {
			public void run() {
				BeanEditor editor = new BeanEditor();
				final BeanEditorTableView view = new BeanEditorTableView( editor, !(args.length > 1 && args[1].equals( "-nohelp" )) );
				view.addItemListener( new ItemListener() {
					public void itemStateChanged( ItemEvent e ) {
						System.out.println( "selected: " + view.getSelectedProperty() );
					}
				} );
				try {
					editor.setBean( bean );
				} catch ( Exception e ) {
					throw( new RuntimeException( e ) );
				}
				JFrame frame = new JFrame( args[0] );
				frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
				frame.getContentPane().add( view );
				frame.setSize( 720, 480 );
				frame.setVisible( true );
			}
		} );
	}
}
