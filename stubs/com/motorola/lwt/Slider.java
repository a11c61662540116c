/*
 * Stand-in for the handset's lightweight component toolkit (com.motorola.lwt): a bar filled
 * value/max of its width.
 */
package com.motorola.lwt;

import javax.microedition.lcdui.Graphics;

/**
 * Draws value out of max as a filled bar; editable is ignored here.
 */
public class Slider extends Component {
    private int max, value;

    public Slider(boolean editable, int max, int value) {
	this.max = max;
	this.value = value;
    }

    public int getValue() {
	return value;
    }

    public void setValue(int value) {
	this.value = value;
	if (screen != null) {
	    screen.repaint();
	}
    }

    public int getPreferredWidth() {
	return 40;
    }

    public int getPreferredHeight() {
	return 8;
    }

    protected void paint(Graphics g, int x, int y, int width, int height) {
	g.setColor(0x000000);
	g.drawRect(x, y, width - 1, height - 1);
	g.fillRect(x, y, (width - 1) * value / max, height - 1);
    }
}
