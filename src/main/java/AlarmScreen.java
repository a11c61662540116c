/*
 * Shows the ringing alarm on a full-screen canvas. buildImage draws the whole screen into an
 * off-screen image, and paint only copies that image to the display. Each state change rebuilds
 * the image and calls repaint. startAnimation launches a thread that steps frameIndex through the
 * frames and rebuilds each one; stopAnimation clears animationThread so that loop ends. Key
 * presses snooze the alarm, run a two-step cancel confirmation timed by a UITimer, or apply
 * settings.
 */
import com.motorola.iden.lnf.LookAndFeel;
import com.motorola.iden.lnf.LookAndFeelEngine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AlarmScreen extends Canvas implements Runnable {
    private AlarmClock alarmClock = null;

    private String title = null;

    private boolean promptHidden = true;

    private UITimer uiTimer = null;

    private Image imageBuffer = null;

    private boolean snoozing = false;

    /**
     * Volatile so the run loop sees the null written by stopAnimation and exits once this field no
     * longer refers to the running thread.
     */
    private volatile Thread animationThread = null;

    /**
     * buildImage indexes this with frameIndex, which run cycles from 0 to 13, so at least 14
     * images are needed.
     */
    private Image[] frames = null; /* dbuffers for the animation */

    private int frameIndex = 1; /* current frame */

    private boolean animating = true;

    private int textColor;

    private Font smallFont = null;

    /**
     * Constructs an alarm screen.
     * 
     * @param alarm
     *                The actual MIDlet that created this screen
     * @param buffers
     *                An array of dbuffers used to animate the screen.
     */
    public AlarmScreen(AlarmClock alarm, Image[] buffers) {
	alarmClock = alarm;
	frames = buffers;

	smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public void paint(Graphics g) {
	// A null buffer is rebuilt here; the confirmed-cancel path in keyPressed relies on this by
	// setting the buffer to null.
	if(imageBuffer == null)
	{
	    System.out.println("imageBuffer is NULL!");
	    
	    imageBuffer = buildImage();
	}
	g.drawImage(imageBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public Image buildImage() {
	int textY;
	
	// Color index 2 fills the background, 3 is the text color and 4 is the accent for the title
	// band and prompt.
	LookAndFeel lookAndFeel = LookAndFeelEngine.get(-10);
	textColor = lookAndFeel.getColor(3);

	Image buffer = Image.createImage(this.getWidth(), this.getHeight());
	Graphics g = buffer.getGraphics();
	
	/* First paint the background a solid color */
	g.setColor(lookAndFeel.getColor(2));

	g.fillRect(0, 0, this.getWidth(), this.getHeight());
	
	/* Draw the prompt title at the top of the screen */

	textY = 0;
	int accentColor = lookAndFeel.getColor(4);
	g.setColor(accentColor);
	g.fillRect(0, textY, this.getWidth(), smallFont.getHeight());	

	/* Set text color for future text output */
	g.setColor(textColor);
	g.setFont(smallFont);

	/* Draw the respective title */
	if (title != null) {
	    g.drawString(title, 0, textY, Graphics.LEFT | Graphics.TOP);
	} else {
	    System.out.println("titleString is NULL");
	}

	g.setColor(textColor);
	
	// Underlines the title band at y = font height - 1, the band's last row.
	g.drawLine(0, textY + smallFont.getHeight() - 1, this.getWidth(),
		textY + smallFont.getHeight() - 1);

	/* Draw the icon image */
	g.drawImage(frames[frameIndex], this.getWidth() / 2, textY
		+ smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);

	g.setColor(textColor);
	g.drawString("Cancel", this.getWidth() - 1, this.getHeight(),
		Graphics.BOTTOM | Graphics.RIGHT);
	
	if (!promptHidden) {
	    g.setColor(0x555555);

	    // The gray box sits 3 pixels left of and below the accent box drawn next, so it shows as a
	    // shadow; for a 120x160 screen the gray box is at (15,60) and the accent box at (18,57).
	    g.fillRoundRect(this.getWidth() / 2 - 45, this.getHeight() / 2 - 20,
		    90, 40, 10, 10);

	    g.setColor(accentColor);

	    g.fillRoundRect(this.getWidth() / 2 - 42, this.getHeight() / 2 - 23,
		    90, 40, 10, 10);

	    g.setColor(textColor);

	    g.drawString("Cancel Alarm?", this.getWidth() / 2,
		    this.getHeight() / 2 - 18, Graphics.HCENTER
			    | Graphics.TOP);

	    g.drawString("Press 'Cancel'", this.getWidth() / 2,
		    this.getHeight() / 2 - 4, Graphics.HCENTER | Graphics.TOP);

	    g.drawString("to confirm.", this.getWidth() / 2,
		    this.getHeight() / 2 + 7, Graphics.HCENTER | Graphics.TOP);
	}
	
	return buffer;
    }

    public void keyPressed(int keyCode) {
	// snooze the alarm
	if(snoozing) {
	    alarmClock.snoozeAlarm();
	    setTitle("Snooze - 7 minutes");
	    imageBuffer = buildImage();
	    repaint();
	}
	// hide the cancel prompt if it is shown and another key is pressed
	else if(!promptHidden && keyCode!= -7 && keyCode!= -21)
	{
	    promptHidden = true;
	    uiTimer.stop();
	    // display the alert again
	    imageBuffer = buildImage();
	    repaint();
	}
	else
	{
	    switch (keyCode) {
	    case -21: // cancel is clicked, show alert prompt
	    case -7:
		// The first cancel press shows the prompt; a second press while it is showing clears the
		// title and buffer and stops the alarm.
		if (promptHidden) {
		    System.out.println("First time");

		    promptHidden = false;
		    uiTimer = new UITimer(this);

		    uiTimer.start();
		    // display the alert
		    imageBuffer = buildImage();
		    repaint();
		} else {
		    System.out.println("Stopping UITimer");

		    uiTimer.stop();
		    title = null;
		    imageBuffer = null;
		    promptHidden = true;
		    alarmClock.stopAlarm();
		}
		break;

	    case -50:
		alarmClock.applySettings();
		break;
	    }
	}
    }

    public void keyReleased(int keyCode) {
	switch (keyCode) {
	// Pressing -50 applies settings and releasing it silences the ringer.
	case -50:
	    alarmClock.silenceRinger();
	    break;
	}
    }

    public void run() {
	Thread currentThread = Thread.currentThread();

	while (currentThread == animationThread) {
	    System.out.println("Animation thread: new frame");
	    frameIndex++;

	    // Wraps so frameIndex stays within 0 to 13.
	    if (frameIndex >= 14) {
		frameIndex = 0;
	    }

	    imageBuffer = buildImage();
	    repaint();
	}
    }

    public void startAnimation() {
	// snoozing is set even when animating is false, so keys still snooze although no thread
	// starts.
	snoozing = true;
	if (animating) {
	    animationThread = new Thread(this);
	    animationThread.start();
	}
    }

    public void stopAnimation() {
	snoozing = false;
	// Resets to frame 1, the same frame the screen starts with.
	animationThread = null;

	// reset the frames
	frameIndex = 1;

	imageBuffer = buildImage();
	repaint();
    }

    public void setTitle(String titleString) {
	System.out.println("Setting title to: " + titleString);

	title = titleString;

	imageBuffer = buildImage();
	repaint();
    }

    public void setAnimating(boolean b) {
	animating = b;
    }

    /**
     * Package-level helpers that set a private field of the given screen and return the value
     * passed in.
     */
    static boolean setPromptHidden(AlarmScreen screen, boolean hidden) {
	screen.promptHidden = hidden;
	return hidden;
    }

    static Image setImageBuffer(AlarmScreen screen, Image image) {
	screen.imageBuffer = image;
	return image;
    }
}
