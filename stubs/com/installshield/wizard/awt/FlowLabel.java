/*
 * Stand-in for InstallShield MultiPlatform's FlowLabel (the installer host):
 * text on as many lines as it needs, wrapped at the label's width; a line
 * break in the text starts a new line.
 */
package com.installshield.wizard.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public class FlowLabel extends Canvas {

    private static final int WIDTH = 400;
    private String text;
    private int hgap;

    public FlowLabel() {
        this("");
    }

    public FlowLabel(String text) {
        this.text = text == null ? "" : text;
        setFont(new Font("Dialog", Font.PLAIN, 12));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        if (getParent() != null)
            getParent().validate();
        repaint();
    }

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public Dimension getPreferredSize() {
        return new Dimension(WIDTH + 2 * hgap, lines(WIDTH).size() * getFontMetrics(getFont()).getHeight());
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
        FontMetrics fm = getFontMetrics(getFont());
        Vector lines = lines(getWidth() - 2 * hgap);
        for (int i = 0; i < lines.size(); i++)
            g.drawString((String)lines.elementAt(i), hgap, fm.getAscent() + i * fm.getHeight());
    }

    /* The lines of the text at the given width. */
    private Vector lines(int width) {
        FontMetrics fm = getFontMetrics(getFont());
        Vector v = new Vector();
        String[] paragraphs = text.split("\n", -1);
        for (int i = 0; i < paragraphs.length; i++) {
            String[] words = paragraphs[i].split(" ");
            String line = "";
            for (int j = 0; j < words.length; j++) {
                String longer = line.length() == 0 ? words[j] : line + " " + words[j];
                if (line.length() > 0 && fm.stringWidth(longer) > width) {
                    v.addElement(line);
                    line = words[j];
                } else
                    line = longer;
            }
            v.addElement(line);
        }
        return v;
    }
}
