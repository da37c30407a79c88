/*
 * A sample of the builder's part, not a stand-in: opens the builder's
 * property sheet, BeanEditorTableView, in a window on a new bean of the class
 * named on the command line, beside its help pane unless "-nohelp" follows.
 * It prints the property the author selects. Product beans may have OS/400
 * properties (those of an Os400ClCommand) as extended properties.
 *
 *   java -cp target/classes com.installshield.beans.tableview.BuilderSample <bean class> [-nohelp]
 */
package com.installshield.beans.tableview;

import com.ibm.rtpwid.ismp.product.actions.Os400ClCommand;
import com.installshield.beans.BeanEditor;
import com.installshield.product.ProductBean;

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
				editor.getExtendedPropertiesManager().register( ProductBean.class, "os400", "OS/400 Properties", Os400ClCommand.class );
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
