/*
 * Stand-in for the handset's lightweight component toolkit (com.motorola.lwt): a Canvas that keeps
 * the components added to it and paints each at its edges.
 */
package com.motorola.lwt;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ComponentScreen extends Canvas {
    private Vector components = new Vector();

    public void add(Component component) {
	component.screen = this;
	components.addElement(component);
	repaint();
    }

    protected void paint(Graphics g) {
	g.setColor(0xffffff);
	g.fillRect(0, 0, getWidth(), getHeight());
	for (int i = 0; i < components.size(); i++) {
	    ((Component) components.elementAt(i)).paint(g);
	}
    }
}
