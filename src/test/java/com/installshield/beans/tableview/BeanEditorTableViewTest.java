/*
 * Puts a BeanEditorTableView in a frame, hands beans to its BeanEditor on the event thread, and
 * checks the panels the view builds from each bean's BeanInfo. These cover the standard and
 * advanced property lists, a customizer with its caption, the no-properties label, the
 * extended-property check box with its confirmation dialog, and property selection. find collects
 * components of a type, names reads a properties panel, and answer clicks a dialog button and then
 * settles the event queue. The last test loads every compiled BeanInfo under com/ibm/rtpwid and
 * requires each property to have a getter and a setter.
 */
package com.installshield.beans.tableview;

import static org.junit.Assert.*;

import com.installshield.beans.AbstractCustomizer;
import com.installshield.beans.BeanEditor;
import com.installshield.product.ProductBean;

import com.ibm.rtpwid.ismp.product.actions.LogText;
import com.ibm.rtpwid.ismp.product.actions.Os400ClCommand;
import com.ibm.rtpwid.ismp.wizard.actions.ExecActionFromDirectory;
import com.ibm.rtpwid.ismp.wizard.actions.ForceReboot;
import com.ibm.rtpwid.ismp.wizard.actions.InitializeToolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class BeanEditorTableViewTest {
	private BeanEditor editor = new BeanEditor();
	private BeanEditorTableView view;
	private JFrame frame;

	/** a bean with a customizer, which no project bean has */
	public static class Bean {
	}

	/**
	 * Named after Bean with the standard JavaBeans BeanInfo suffix; its descriptor pairs Bean with
	 * Customizer.
	 */
	public static class BeanBeanInfo extends SimpleBeanInfo {
		public BeanDescriptor getBeanDescriptor() { return new BeanDescriptor( Bean.class, Customizer.class ); }
	}

	public static class Customizer extends AbstractCustomizer {
		public Customizer( Object bean ) { }
		public String getCaption() { return "Bean Customizer"; }
		/**
		 * The single property getBeanProperties is expected to report for Bean.
		 */
		public String[] getBeanProperties() { return new String[] { "custom" }; }
	}

	/**
	 * Builds the view and frame and sets the bean on the event thread, waiting until done so the
	 * components exist when the test inspects them; a checked exception from setBean is rethrown
	 * unchecked and surfaces from invokeAndWait as an InvocationTargetException.
	 */
	private void show( final Object bean, final boolean help ) throws Exception {
		SwingUtilities.invokeAndWait( new Runnable() {
			public void run() {
				view = new BeanEditorTableView( editor, help );
				frame = new JFrame();
				frame.getContentPane().add( view );
				frame.setSize( 600, 500 );
				frame.setVisible( true );
				try {
					editor.setBean( bean );
				} catch ( Exception e ) {
					throw new RuntimeException( e );
				}
			}
		} );
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait( new Runnable() {
			// frame is still null if show never ran.
			public void run() { if ( frame != null ) frame.dispose(); }
		} );
	}

	private static List find( Container c, Class type, List found ) {
		for ( Component child : c.getComponents() ) {
			if ( type.isInstance( child ) ) found.add( child );
			// Recurses into every container, matched ones included, so nested matches are
			// collected too.
			if ( child instanceof Container ) find( (Container)child, type, found );
		}
		return found;
	}

	private List<String> names( PropertiesViewContainer c ) {
		List<String> names = new ArrayList<String>();
		// A hidden panel yields an empty list, so a hidden section and an empty one look the same
		// here.
		for ( int i = 0; c.isVisible() && i < c.getView().getPropertyCount(); i++ ) names.add( c.getView().getPropertyName( i ) );
		return names;
	}

	@Test
	public void standardAndAdvancedPropertiesFollowTheBeanInfo() throws Exception {
		show( new InitializeToolkit(), false );
		List c = find( view, PropertiesViewContainer.class, new ArrayList() );
		// The first panel holds the standard properties and the second the advanced ones, each in
		// BeanInfo order.
		assertEquals( Arrays.asList( "buildidFile", "buildDate", "logText" ), names( (PropertiesViewContainer)c.get( 0 ) ) );
		assertEquals( Arrays.asList( "installProperties", "accessibilityMode" ), names( (PropertiesViewContainer)c.get( 1 ) ) );

		SwingUtilities.invokeAndWait( new Runnable() {
			public void run() {
				try { editor.setBean( new ExecActionFromDirectory() ); } catch ( Exception e ) { throw new RuntimeException( e ); }
			}
		} );
		// The panels found earlier are reused for the new bean: they now list 11 standard
		// properties and the advanced panel is hidden.
		assertEquals( 11, names( (PropertiesViewContainer)c.get( 0 ) ).size() );
		assertFalse( ((PropertiesViewContainer)c.get( 1 )).isVisible() );
	}

	@Test
	public void customizersAreShownWithTheirCaption() throws Exception {
		show( new Bean(), true );
		assertEquals( 1, find( view, Customizer.class, new ArrayList() ).size() );
		boolean caption = false;
		for ( Object label : find( view, JLabel.class, new ArrayList() ) ) caption |= "Bean Customizer".equals( ((JLabel)label).getText() );
		assertTrue( caption );
		assertEquals( Arrays.asList( "custom" ), Arrays.asList( view.getBeanProperties( Bean.class ) ) );
	}

	@Test
	public void aBeanWithoutPropertiesGetsTheNoPropertiesLabel() throws Exception {
		show( new ForceReboot(), false );
		JLabel label = (JLabel)find( view, JLabel.class, new ArrayList() ).get( 0 );
		assertEquals( "There are no properties for this item.", label.getText() );
		assertTrue( label.isVisible() );
		SwingUtilities.invokeAndWait( new Runnable() {
			public void run() {
				try { editor.setBean( new ExecActionFromDirectory() ); } catch ( Exception e ) { throw new RuntimeException( e ); }
			}
		} );
		assertFalse( label.isVisible() );
	}

	private void click( final AbstractButton box ) throws Exception {
		// invokeLater, not invokeAndWait, because the click may open a modal dialog, which would
		// block the event-thread call and the test with it.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() { box.doClick(); }
		} );
	}

	private void answer( String choice ) throws Exception {
		// Up to 100 tries 50 ms apart for a showing dialog with a button of that text; after the
		// click it waits for the dialog to close and the event queue to drain.
		for ( int tries = 0; tries < 100; tries++ ) {
			for ( Window w : Window.getWindows() ) {
				if ( w instanceof JDialog && w.isShowing() ) {
					for ( Object b : find( w, AbstractButton.class, new ArrayList() ) ) {
						if ( choice.equals( ((AbstractButton)b).getText() ) ) {
							click( (AbstractButton)b );
							while ( w.isShowing() ) Thread.sleep( 50 );
							settle();
							return;
						}
					}
				}
			}
			Thread.sleep( 50 );
		}
		fail( "no confirmation" );
	}

	private void settle() throws Exception {
		// An empty task, waited for on the event thread, so every event queued before it has been
		// handled.
		SwingUtilities.invokeAndWait( new Runnable() { public void run() { } } );
	}

	@Test
	public void extendedPropertiesAreAddedAndRemovedThroughTheirCheckBox() throws Exception {
		// Registers an os400 section backed by Os400ClCommand against ProductBean; for LogText it
		// appears as the third panel, unchecked.
		editor.getExtendedPropertiesManager().register( ProductBean.class, "os400", "OS/400 Properties", Os400ClCommand.class );
		LogText bean = new LogText();
		show( bean, false );
		PropertiesViewContainer c = (PropertiesViewContainer)find( view, PropertiesViewContainer.class, new ArrayList() ).get( 2 );
		assertFalse( c.getCheckbox().isSelected() );

		click( c.getCheckbox() );
		settle();
		// Checking the box puts a new Os400ClCommand into the bean's extended properties under
		// os400.
		Object os400 = bean.getExtendedProperties().get( "os400" );
		assertTrue( os400 instanceof Os400ClCommand );

		click( c.getCheckbox() );
		// Unchecking asks for confirmation; No keeps the box checked and the very same object.
		answer( "No" );
		assertTrue( c.getCheckbox().isSelected() );
		assertSame( os400, bean.getExtendedProperties().get( "os400" ) );

		click( c.getCheckbox() );
		// Yes clears the box and removes the os400 entry.
		answer( "Yes" );
		assertFalse( c.getCheckbox().isSelected() );
		assertNull( bean.getExtendedProperties().get( "os400" ) );
	}

	@Test
	public void selectingAPropertyMakesItTheSelectedOne() throws Exception {
		final ExecActionFromDirectory bean = new ExecActionFromDirectory();
		show( bean, true );
		assertNull( view.getSelectedProperty() );
		SwingUtilities.invokeAndWait( new Runnable() {
			public void run() { view.selectBeanProperty( bean, null, "stdoutDestination" ); }
		} );
		// The selection may land after further events, so it is polled for about 5 s.
		for ( int tries = 0; tries < 100 && view.getSelectedProperty() == null; tries++ ) Thread.sleep( 50 );
		assertEquals( "stdoutDestination", view.getSelectedProperty() );
		assertSame( bean, view.getSelectedBean() );
		assertEquals( "command", view.getBeanProperties( ExecActionFromDirectory.class )[0] );
	}

	@Test
	public void everyProjectBeanInfoDescribesRealProperties() throws Exception {
		// Starts at the classes directory holding InitializeToolkit and walks it breadth-first by
		// appending each directory's entries to the list being iterated.
		File root = new File( new File( InitializeToolkit.class.getProtectionDomain().getCodeSource().getLocation().toURI() ), "com/ibm/rtpwid" );
		List<File> files = new ArrayList<File>( Arrays.asList( root ) );
		int checked = 0;
		for ( int i = 0; i < files.size(); i++ ) {
			File f = files.get( i );
			if ( f.isDirectory() ) files.addAll( Arrays.asList( f.listFiles() ) );
			if ( !f.getName().endsWith( "BeanInfo.class" ) ) continue;
			// Cuts the path back to start at com and turns separators into dots, so
			// .../com/ibm/rtpwid/a/XBeanInfo.class becomes com.ibm.rtpwid.a.XBeanInfo.class; the
			// next line drops the 6 characters of .class.
			String name = f.getPath().substring( root.getPath().length() - "com/ibm/rtpwid".length() ).replace( File.separatorChar, '.' );
			BeanInfo info = (BeanInfo)Class.forName( name.substring( 0, name.length() - 6 ) ).getConstructor().newInstance();
			Class bean = info.getBeanDescriptor().getBeanClass();
			// The described bean class must be the class the BeanInfo is named after, in the same
			// package.
			assertEquals( name, bean.getName() + "BeanInfo.class" );
			for ( PropertyDescriptor p : info.getPropertyDescriptors() ) {
				assertNotNull( name, p );
				assertNotNull( p.getName(), p.getReadMethod() );
				assertNotNull( p.getName(), p.getWriteMethod() );
			}
			checked++;
		}
		// Fails if the walk found no BeanInfo at all, which would otherwise pass with nothing
		// checked.
		assertTrue( checked > 0 );
	}
}
