/*
 * Stand-in for the handset's lightweight component toolkit (com.motorola.lwt): a label that paints
 * its image.
 */
package com.motorola.lwt;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageLabel extends Component {
    private Image image;

    public ImageLabel(Image image, String text, Font font) {
	this.image = image;
    }

    public int getPreferredWidth() {
	return image.getWidth();
    }

    public int getPreferredHeight() {
	return image.getHeight();
    }

    protected void paint(Graphics g, int x, int y, int width, int height) {
	g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
    }
}
