/*
 * Stand-in for InstallShield MultiPlatform's ColumnLayout (the installer
 * host): the components of a container one under the other, gap pixels
 * apart, each at its preferred height and placed as its ColumnConstraints
 * say (a component added without them takes the column's width).
 */
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class ColumnLayout implements LayoutManager2 {

    private int gap;
    private Hashtable constraints = new Hashtable();

    public ColumnLayout() {
        this(0);
    }

    public ColumnLayout(int gap) {
        this.gap = gap;
    }

    public void addLayoutComponent(Component c, Object constraint) {
        if (constraint instanceof ColumnConstraints)
            constraints.put(c, constraint);
    }

    public void addLayoutComponent(String name, Component c) {
    }

    public void removeLayoutComponent(Component c) {
        constraints.remove(c);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        Component[] c = parent.getComponents();
        Dimension d = new Dimension(0, Math.max(0, c.length - 1) * gap);
        for (int i = 0; i < c.length; i++) {
            Dimension p = c[i].getPreferredSize();
            d.width = Math.max(d.width, p.width);
            d.height += p.height;
        }
        return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0;
    }

    public void invalidateLayout(Container parent) {
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        Component[] c = parent.getComponents();
        int width = parent.getWidth() - in.left - in.right;
        int left = parent.getHeight() - preferredLayoutSize(parent).height;
        int y = in.top;
        for (int i = 0; i < c.length; i++) {
            ColumnConstraints k = (ColumnConstraints)constraints.get(c[i]);
            if (k == null)
                k = ColumnConstraints.createHorizontalFill();
            Dimension p = c[i].getPreferredSize();
            int w = k.fill == 3 || k.fill == 4 ? width : Math.min(p.width, width);
            int h = k.fill == 4 ? Math.max(p.height + left, 0) : p.height;
            c[i].setBounds(in.left + (k.alignment == 1 ? 0 : (width - w) / 2), y, w, h);
            y += h + gap;
        }
    }
}
