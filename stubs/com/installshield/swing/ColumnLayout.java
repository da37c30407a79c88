/*
 * Stand-in for the InstallShield MultiPlatform builder's ColumnLayout: lays
 * out the visible components top to bottom at their preferred heights, with
 * a gap between them, each as wide as the column or aligned in it.
 */
package com.installshield.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class ColumnLayout implements LayoutManager2 {
	private int gap;
	private Hashtable constraints = new Hashtable();

	public ColumnLayout( int gap ) {
		this.gap = gap;
	}

	public void addLayoutComponent( Component comp, Object constraint ) {
		if ( constraint instanceof ColumnConstraints ) {
			constraints.put( comp, constraint );
		}
	}

	public void addLayoutComponent( String name, Component comp ) {
	}

	public void removeLayoutComponent( Component comp ) {
		constraints.remove( comp );
	}

	private ColumnConstraints getConstraints( Component comp ) {
		ColumnConstraints c = (ColumnConstraints)constraints.get( comp );
		return( (c != null) ? c : ColumnConstraints.createLeftAlign() );
	}

	public Dimension preferredLayoutSize( Container parent ) {
		return( layoutSize( parent, true ) );
	}

	public Dimension minimumLayoutSize( Container parent ) {
		return( layoutSize( parent, false ) );
	}

	public Dimension maximumLayoutSize( Container parent ) {
		return( new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE ) );
	}

	private Dimension layoutSize( Container parent, boolean preferred ) {
		Insets insets = parent.getInsets();
		Dimension size = new Dimension( 0, 0 );
		int count = 0;
		for ( int i = 0; i < parent.getComponentCount(); i++ ) {
			Component comp = parent.getComponent( i );
			if ( comp.isVisible() ) {
				Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
				size.width = Math.max( size.width, d.width );
				size.height += d.height;
				count++;
			}
		}
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom + Math.max( 0, count - 1 ) * gap;
		return( size );
	}

	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		for ( int i = 0; i < parent.getComponentCount(); i++ ) {
			Component comp = parent.getComponent( i );
			if ( comp.isVisible() ) {
				ColumnConstraints c = getConstraints( comp );
				Dimension d = comp.getPreferredSize();
				int w = (c.fill == ColumnConstraints.HORIZONTAL) ? width : Math.min( d.width, width );
				int x = insets.left;
				if ( c.alignment == ColumnConstraints.CENTER ) {
					x += (width - w) / 2;
				} else if ( c.alignment == ColumnConstraints.RIGHT ) {
					x += width - w;
				}
				comp.setBounds( x, y, w, d.height );
				y += d.height + gap;
			}
		}
	}

	public float getLayoutAlignmentX( Container target ) {
		return( 0.5f );
	}

	public float getLayoutAlignmentY( Container target ) {
		return( 0.5f );
	}

	public void invalidateLayout( Container target ) {
	}
}
