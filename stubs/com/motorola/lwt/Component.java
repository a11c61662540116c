/*
 * Stand-in for the handset's lightweight component toolkit (com.motorola.lwt): a component placed
 * on its ComponentScreen by its edges. Left and right anchors: 0 screen left, 1 screen centre,
 * 2 screen right; the top anchor is the screen top (8).
 */
package com.motorola.lwt;

import javax.microedition.lcdui.Graphics;

public abstract class Component {
    ComponentScreen screen = null;

    private int leftAnchor = 0, leftOffset = 0;

    /** -1 while no right edge is set: the component then takes its preferred width. */
    private int rightAnchor = -1, rightOffset = 0;

    private int topOffset = 0;

    public void setLeftEdge(int anchor, int offset) {
	leftAnchor = anchor;
	leftOffset = offset;
    }

    public void setRightEdge(int anchor, int offset) {
	rightAnchor = anchor;
	rightOffset = offset;
    }

    public void setTopEdge(int anchor, int offset) {
	topOffset = offset;
    }

    public abstract int getPreferredWidth();

    public abstract int getPreferredHeight();

    /** Paints the component into the rectangle its edges give. */
    protected abstract void paint(Graphics g, int x, int y, int width, int height);

    void paint(Graphics g) {
	int x = leftAnchor * screen.getWidth() / 2 + leftOffset;
	int width = getPreferredWidth();
	if (rightAnchor >= 0) {
	    width = rightAnchor * screen.getWidth() / 2 + rightOffset - x;
	}
	paint(g, x, topOffset, width, getPreferredHeight());
    }
}
