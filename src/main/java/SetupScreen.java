import com.mot.iden.voicenote.VoiceNote;
import com.mot.iden.voicenote.VoiceNoteException;
import com.motorola.iden.lnf.LookAndFeel;
import com.motorola.iden.lnf.LookAndFeelEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/*******************************************************************************
 * SetupScreen is a GUI that allows the user to configure the application.
 ******************************************************************************/
class SetupScreen extends Canvas implements Runnable {
    private int screenWidth, screenHeight;

    private Font smallFont = null, largeFont = null;

    private int hour = 12, minute = 0;

    /* AM is true; PM is false */
    private boolean amPm = true;

    /**
     * Maps focusIndex to a screen item: 0 hour, 1 minute, 2 AM/PM, 3 sound, 4 animation, 5
     * vibrator, 6 status light, 7 backlight. buildImage() and handleKey() switch on these values.
     */
    private int[] focusOrder = {0, 1, 2, 3, 4, 5, 6, 7};

    private AlertType[] alertTypes = {AlertType.INFO, AlertType.WARNING,
	    AlertType.ERROR, AlertType.ALARM, AlertType.CONFIRMATION};

    /**
     * ringerIndex indexes alertTypes and is read only when audioMode is 1.
     */
    private int ringerIndex = 0, focusIndex = 0;

    private StringBuffer timeText = null, dateText = null;

    private AlarmClock alarmClock = null;

    private Display display = null;

    private List listView = null;

    private volatile Thread refreshThread = null;

    private Image imageBuffer = null;

    /** Contains index of currently selected MIDI file */
    private int midiIndex = -1;

    private String[] midiNames = null;

    /** When true, the clock face will animated */
    private boolean animationOn = true;

    private boolean vibratorOn = true;

    private boolean statusLightOn = true;

    private boolean backlightOn = true;

    private boolean pendingSave = false;

    private String label = null;

    private int textColor;

    /**
     * 0 no sound, 1 ringer (alertTypes), 2 MIDI (midiFiles), 3 custom voice note; buildImage() and
     * the getters use these values.
     */
    private int audioMode = 1;

    /** MIDI files selectable in MIDI mode */
    private String[] midiFiles = {"popeye.mid", "lionking.mid", "flint.mid",
	    "panther.mid"};

    public SetupScreen(AlarmClock clock) {
	alarmClock = clock;
	display = Display.getDisplay(clock);

	screenWidth = getWidth();
	screenHeight = getHeight();

	smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	largeFont = Font.getFont(Font.FACE_MONOSPACE,
		Font.STYLE_PLAIN, Font.SIZE_LARGE);

	timeText = new StringBuffer();
	dateText = new StringBuffer();

	loadSettings();
    }

    /**
     * This method is responsible for triggering the refreshing of the clock
     * face and date.
     */
    public void startRefresh() {
	// run() keeps looping only while refreshThread holds its own thread, so stop() or another
	// startRefresh() ends the old loop after its current sleep.
	refreshThread = new Thread(this);
	refreshThread.start();
    }

    /** Responsible for drawing the SetupScreen */
    public void paint(Graphics g) {
	// Key handlers clear imageBuffer before leaving the screen, so the next paint rebuilds it with
	// the current time.
	if (imageBuffer == null) {
	    System.out.println("SetupScreen: imageBuffer is NULL");

	    imageBuffer = buildImage();
	}
	g.drawImage(imageBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Responsible for building the image used in the Setup Screen. It is
     * called from paint().
     */
    public synchronized Image buildImage() {
	int textY;
	/*
	 * Use the <I>LookAndFeelEngine</I> class to get all required color
	 * settings.
	 */
	LookAndFeel lookAndFeel = LookAndFeelEngine.get(-10);
	textColor = lookAndFeel.getColor(3);

	/*
	 * Since we're performing the double buffering ourselves, we need to
	 * create an image large enough to contain everything we will be
	 * drawing on the canvas.
	 */
	Image setupImage = Image.createImage(getWidth(), getHeight());

	Graphics g = setupImage.getGraphics();

	/* First paint the background a solid color */
	g.setColor(lookAndFeel.getColor(2));

	g.fillRect(0, 0, screenWidth, screenHeight);

	textY = 0;

	/* Color the top area (for the time/date) a highlight color */
	g.setColor(lookAndFeel.getColor(4));
	g.fillRect(0, textY, getWidth(), smallFont.getHeight());

	/* Paint a line along the bottom of the area painted above */
	g.setColor(textColor);
	g.drawLine(0, textY + smallFont.getHeight() - 1, getWidth(), textY
		+ smallFont.getHeight() - 1);

	/* Set text color for future text output */
	g.setColor(textColor);

	/* Retrieve the current date and time and display it */
	Calendar cal = Calendar.getInstance();
	g.setFont(smallFont);

	timeText = new StringBuffer();
	// Calendar.HOUR runs 0..11, so 0 is shown as 12; single digits get a leading space, e.g.
	// 9:05:07 PM becomes " 9:05:07 PM".
	int hr = cal.get(Calendar.HOUR);
	if (hr == 0) {
	    hr = 12;
	}
	if (hr < 10) {
	    timeText.append(" ");
	}
	timeText.append(hr);

	timeText.append(':');

	int min = cal.get(Calendar.MINUTE);
	if (min < 10) {
	    timeText.append('0');
	}
	timeText.append(min);

	timeText.append(':');

	int sec = cal.get(Calendar.SECOND);
	if (sec < 10) {
	    timeText.append('0');
	}
	timeText.append(sec);
	timeText.append(' ');

	if (cal.get(Calendar.AM_PM) == Calendar.AM) {
	    timeText.append("AM");
	} else {
	    timeText.append("PM");
	}

	g.drawString(timeText.toString(), 0, textY + 1, Graphics.LEFT
		| Graphics.TOP);

	dateText = new StringBuffer();
	// Calendar.MONTH is zero-based, so March 14 is shown as "3/14", with no padding or year.
	dateText.append(cal.get(Calendar.MONTH) + 1);
	dateText.append('/');
	// This string will contain the day of month
	dateText.append(cal.get(Calendar.DAY_OF_MONTH));

	g.drawString(dateText.toString(), screenWidth - 1, textY + 1,
		Graphics.RIGHT | Graphics.TOP);

	// The hour is right-aligned and the minute left-aligned at the same centre x, so "07:" and
	// "30" meet in the middle of the screen.
	textY = screenHeight / 2 - 40;
	g.setFont(largeFont);

	/* Pad single-digit values with a leading zero */
	if (hour < 10) {
	    label = "0" + hour + ":";
	} else {
	    label = hour + ":";
	}
	g.drawString(label, screenWidth / 2, textY, Graphics.RIGHT
		| Graphics.TOP);

	if (minute < 10) {
	    label = "0" + minute;
	} else {
	    label = "" + minute;
	}
	g.drawString(label, screenWidth / 2, textY, Graphics.LEFT
		| Graphics.TOP);

	// AM/PM starts 5 px past the width of two large digits, to the right of the minute.
	if (amPm) {
	    // display AM
	    g.drawString("AM", (screenWidth / 2) + 5
		    + largeFont.stringWidth("00"), textY, Graphics.LEFT
		    | Graphics.TOP);
	} else {
	    // display PM
	    g.drawString("PM", (screenWidth / 2) + 5
		    + largeFont.stringWidth("00"), textY, Graphics.LEFT
		    | Graphics.TOP);
	}

	/* Display selectable items */
	g.setFont(smallFont);

	switch (audioMode) {
	case 0:
	    label = "Sound: No Sound";
	    break;

	case 1:
	    // Indexes are shown 1-based, e.g. ringerIndex 0 appears as "Ringer 1".
	    label = "Sound: Ringer " + (ringerIndex + 1);
	    break;

	case 2:
	    label = "Sound: MIDI " + (midiIndex + 1);
	    break;

	case 3:
	    label = "Sound: Custom";
	    break;

	default:
	    System.out.println("Unknown audio mode");
	    break;
	}

	g.drawString(label, 5, screenHeight / 2 - 10, Graphics.LEFT
		| Graphics.TOP);

	if (animationOn) {
	    label = "ON";
	} else {
	    label = "OFF";
	}
	g.drawString(label, 8, screenHeight / 2 + 7, Graphics.LEFT
		| Graphics.TOP);

	g.drawString("Animation", 35, screenHeight / 2 + 7, Graphics.LEFT
		| Graphics.TOP);

	if (vibratorOn) {
	    label = "ON";
	} else {
	    label = "OFF";
	}
	g.drawString(label, 8, screenHeight / 2 + 22, Graphics.LEFT
		| Graphics.TOP);

	g.drawString("Vibrator", 35, screenHeight / 2 + 22, Graphics.LEFT
		| Graphics.TOP);

	if (statusLightOn) {
	    label = "ON";
	} else {
	    label = "OFF";
	}
	g.drawString(label, 8, screenHeight / 2 + 37, Graphics.LEFT
		| Graphics.TOP);

	g.drawString("Status Light", 35, screenHeight / 2 + 37, Graphics.LEFT
		| Graphics.TOP);

	if (backlightOn) {
	    label = "ON";
	} else {
	    label = "OFF";
	}
	g.drawString(label, 8, screenHeight / 2 + 52, Graphics.LEFT
		| Graphics.TOP);

	g.drawString("Backlight", 35, screenHeight / 2 + 52, Graphics.LEFT
		| Graphics.TOP);

	/* Position the focus indicator */
	textY -= 2;
	// These rectangles repeat the coordinates of the items drawn above; moving an item means
	// changing its rectangle here too. textY was lowered by 2 so the box encloses the large
	// digits.
	switch (focusOrder[focusIndex]) {
	case 0:
	    System.out.println("focus hour");
	    g.drawRect(screenWidth / 2 - 10 - largeFont.stringWidth("00"),
		    textY, largeFont.stringWidth("00") + 5,
		    largeFont.getHeight() + 1);
	    break;

	case 1:
	    System.out.println("focus minute");
	    g.drawRect(screenWidth / 2 - 3, textY,
		    largeFont.stringWidth("00") + 5,
		    largeFont.getHeight() + 1);
	    break;

	case 2:
	    System.out.println("focus am_pm");
	    g.drawRect(screenWidth / 2 + 3 + largeFont.stringWidth("00"),
		    textY, largeFont.stringWidth("00") + 4,
		    largeFont.getHeight() + 1);
	    break;

	case 3:
	    System.out.println("focus ringer");
	    g.drawRect(3 + smallFont.stringWidth("Sound: "),
		    screenHeight / 2 - 13,
		    smallFont.stringWidth("No Sound") + 7,
		    smallFont.getHeight() + 2);
	    break;

	case 4:
	    g.drawRect(31, screenHeight / 2 + 5, screenWidth - 33 - 5,
		    smallFont.getHeight() + 2);
	    break;

	case 5:
	    g.drawRect(31, screenHeight / 2 + 20, screenWidth - 33 - 5,
		    smallFont.getHeight() + 2);
	    break;

	case 6:
	    g.drawRect(31, screenHeight / 2 + 35, screenWidth - 33 - 5,
		    smallFont.getHeight() + 2);
	    break;

	case 7:
	    g.drawRect(31, screenHeight / 2 + 50, screenWidth - 33 - 5,
		    smallFont.getHeight() + 2);
	    break;

	default:
	    System.out.println("Invalid focus");
	    break;
	}

	g.setFont(smallFont);
	g.setColor(textColor);

	g.drawString("Exit", 1, screenHeight, Graphics.BOTTOM | Graphics.LEFT);

	/*
	 * If we're attempting to use the Voice Note feature, change the
	 * 'Help' command to 'Record'.
	 */
	if ((audioMode == 3) && (focusIndex == 3)) {
	    g.drawString("Record", screenWidth / 2, screenHeight, Graphics.BOTTOM
		    | Graphics.HCENTER);
	} else {
	    g.drawString("Help", screenWidth / 2, screenHeight, Graphics.BOTTOM
		    | Graphics.HCENTER);
	}

	g.drawString("Set", screenWidth - 1, screenHeight, Graphics.BOTTOM
		| Graphics.RIGHT);

	return setupImage;
    }

    public void run() {
	Thread currentThread = Thread.currentThread();

	// Each pass sleeps one second, so stop() can take up to a second to end the loop.
	while (refreshThread == currentThread) {
	    System.out.println("Setup screen: ");

	    try {
		Thread.sleep(1000);
	    } catch (InterruptedException e) {
		System.err.println(e);
	    }

	    // The rebuild is skipped while another screen is displayed.
	    if (this.isShown()) {
		imageBuffer = buildImage();
		repaint();
	    }
	}
    }

    public void stop() {
	refreshThread = null;
    }

    /*
     * Soft keys exit, show help or record a voice note, and set the alarm;
     * all keys are then passed on to handleKey().
     */
    public void keyPressed(int keyCode) {
	System.out.println("keyPressed: " + keyCode);

	switch (keyCode) {
	case -50:
	    alarmClock.applySettings();
	    break;

	case -20:
	    // exit the application
	    imageBuffer = null;
	    stop();
	    alarmClock.notifyDestroyed();
	    break;

	case -22:
	case -5:
	    // If VoiceNote feature is available and wanted...
	    if ((audioMode == 3) && (focusIndex == 3)) {
		/*
		 * Delete the old Voice Note file that we wish to write over
		 * before recording a new one.
		 */
		try {
		    System.out.println("Deleting: v1.vcf");
		    // The old file is deleted before recording. Failures, such as no file existing yet,
		    // are only logged, and recording is still attempted.
		    VoiceNote.delete("v1.vcf");
		} catch (IllegalArgumentException iae) {
		    System.err.println(iae);
		} catch (java.io.IOException ioe) {
		    System.err.println(ioe);
		} catch (VoiceNoteException vne) {
		    System.err.println(vne);
		}
		/*
		 * Now record a new VoiceNote with the given file name (in
		 * this case, v1.vcf).
		 */
		try {
		    System.out.println("Recording: v1.vcf");
		    VoiceNote.record("v1.vcf");
		} catch (IllegalArgumentException iae) {
		    System.err.println(iae);
		} catch (java.io.IOException ioe) {
		    System.err.println(ioe);
		} catch (VoiceNoteException vne) {
		    System.err.println(vne);
		}
	    } else {
		imageBuffer = null;
		alarmClock.showHelp();
	    }
	    break;

	case -21:
	    // display current settings in debug mode
	    System.out.println("Setting the alarm clock");
	    System.out.println("currentRinger: " + ringerIndex);
	    System.out.println("currentMidi: " + midiIndex);

	    // set the alarm
	    imageBuffer = null;

	    // Settings are stored before the alarm is set, so the next loadSettings() restores this
	    // alarm.
	    saveSettings();
	    alarmClock.setAlarm();
	    break;
	}

	handleKey(keyCode, false);
    }

    public void keyReleased(int keyCode) {
	System.out.println("keyReleased: " + keyCode);

	switch (keyCode) {
	case -50:
	    alarmClock.silenceRinger();
	    break;

	case -22:
	case -5:
	    // Stop recording the Voice Note (if the VoiceNote file is in use)
	    if ((audioMode == 3) && (focusIndex == 3)) {
		// Recording lasts while the key is held and stops on release.
		VoiceNote.stop();
	    }
	    break;
	}
    }

    public void keyRepeated(int keyCode) {
	System.out.println("keyRepeated: " + keyCode);

	// Repeats pass true, so a held key changes the minute by 4 per repeat.
	handleKey(keyCode, true);
    }

    /**
     * keyRepeated is true only for auto-repeat events; it changes only the minute step.
     */
    private void handleKey(int keyCode, boolean keyRepeated) {
	// Negative key codes are translated to game actions
	if (keyCode < 0) {
	    keyCode = getGameAction(keyCode);
	}

	System.out.println("keyCode: " + keyCode);
	switch (keyCode) {
	case -13:
	case LEFT:
	    // move the focus indicator
	    System.out.println("LEFT 2");

	    --focusIndex;
	    // Focus wraps both ways: left from 0 goes to 7, and right from 7 goes back to 0.
	    if (focusIndex < 0)
		focusIndex = focusOrder.length - 1;

	    imageBuffer = buildImage();
	    repaint();
	    break;

	case -12:
	case RIGHT:
	    // move the focus indicator
	    System.out.println("RIGHT 5");

	    focusIndex++;
	    if (focusIndex >= focusOrder.length)
		focusIndex = 0;

	    imageBuffer = buildImage();
	    repaint();
	    break;

	case -11:
	case DOWN:
	    System.out.println("DOWN 6");

	    // change the options of the item with the focus
	    switch (focusOrder[focusIndex]) {
	    case 0: //Hour
		hour--;
		// The hour stays in 1..12; AM/PM is a separate toggle.
		if (hour < 1)
		    hour = 12;
		break;

	    case 1: //Minute
		/*
		 * Holding down the key lets you change values faster
		 */
		if (keyRepeated) {
		    minute -= 4;
		} else {
		    minute--;
		}
		// Any result below 0 becomes 59, e.g. 2 - 4 = -2 gives 59.
		if (minute < 0)
		    minute = 59;
		break;

	    case 2: //AM/PM
		amPm = !amPm;
		break;

	    case 3: //Ringer
		// DOWN walks the sound choices backwards: custom, MIDI 4..1, ringer 5..1, none, then
		// custom again. Leaving ringer mode this way leaves ringerIndex at -1.
		switch (audioMode) {
		case 0:
		    audioMode = 3;
		    break;

		case 1:
		    ringerIndex--;
		    if (ringerIndex < 0) {
			audioMode = 0;
		    }
		    break;

		case 2:
		    midiIndex--;
		    if (midiIndex < 0) {
			ringerIndex = alertTypes.length - 1;
			audioMode = 1;
		    }
		    break;

		case 3:
		    midiIndex = midiFiles.length - 1;
		    audioMode = 2;
		    break;

		default:
		    System.out.println("Unknown audio mode");
		    break;
		}

		break;

	    case 4: //Animation
		animationOn = !animationOn;
		break;

	    case 5: //Vibrator
		vibratorOn = !vibratorOn;
		break;

	    case 6: //Status light
		statusLightOn = !statusLightOn;
		break;

	    case 7: //Backlight
		backlightOn = !backlightOn;
		break;

	    default:
		System.out.println("Unknown focus");
		break;
	    }

	    imageBuffer = buildImage();
	    repaint();
	    break;

	case -10:
	case UP:
	    System.out.println("UP 1");

	    switch (focusOrder[focusIndex]) {
	    case 0:
		hour++;
		if (hour > 12)
		    hour = 1;
		break;

	    case 1: //Minute
		if (keyRepeated) {
		    minute += 4;
		} else {
		    minute++;
		}
		// Any result above 59 becomes 0, e.g. 57 + 4 = 61 gives 0.
		if (minute > 59)
		    minute = 0;
		break;

	    case 2: //AM/PM
		amPm = !amPm;
		break;

	    case 3: //Ringer
		// UP walks none, ringer 1..5, MIDI 1..4, custom, then none again. After MIDI, midiIndex is
		// left at midiFiles.length, but getMidiFile() reads it only in mode 2.
		switch (audioMode) {
		case 0:
		    ringerIndex = 0;
		    audioMode = 1;
		    break;

		case 1:
		    ringerIndex++;
		    if (ringerIndex >= alertTypes.length) {
			midiIndex = 0;
			audioMode = 2;
		    }
		    break;

		case 2:
		    midiIndex++;
		    if (midiIndex >= midiFiles.length) {
			audioMode = 3;
		    }
		    break;

		case 3:
		    audioMode = 0;
		    break;

		default:
		    System.out.println("Unknown audio mode");
		    break;
		}

		break;

	    case 4: //Animation
		animationOn = !animationOn;
		break;

	    case 5: //Vibrator
		vibratorOn = !vibratorOn;
		break;

	    case 6: //Status light
		statusLightOn = !statusLightOn;
		break;

	    case 7: //Backlight
		backlightOn = !backlightOn;
		break;

	    default:
		System.out.println("Unknown focus");
		break;
	    }

	    imageBuffer = buildImage();
	    repaint();
	    break;

	// FIRE changes only the on/off items; hour, minute and sound change only with UP and DOWN.
	case FIRE:
	    // change the options of the item with the focus
	    switch (focusOrder[focusIndex]) {
	    case 2: //AM/PM
		amPm = !amPm;
		break;

	    case 4: //Animation
		animationOn = !animationOn;
		break;

	    case 5: //Vibrator
		vibratorOn = !vibratorOn;
		break;

	    case 6: //Status light
		statusLightOn = !statusLightOn;
		break;

	    case 7: //Backlight
		backlightOn = !backlightOn;
		break;

	    default:
		System.out.println("Unknown focus");
		break;
	    }

	    imageBuffer = buildImage();
	    repaint();
	    break;

	default:
	    System.out.println("Invalid key");
	    break;
	}
    }

    public int getHour() {
	return this.hour;
    }

    public int getMinute() {
	return this.minute;
    }

    public boolean isAmPm() {
	return this.amPm;
    }

    /**
     * Gets the AlertType for the ringer if in ringer mode.
     */
    public AlertType getRingerAlert() {
	// Returns null outside ringer mode, including when ringerIndex was left at -1.
	if ((audioMode == 1) && (ringerIndex >= 0)) {
	    return alertTypes[ringerIndex];
	} else {
	    return null;
	}
    }

    /**
     * Gets the filename for the MIDI file to be played if in MIDI Mode.
     */
    public String getMidiFile() {
	if ((audioMode == 2) && (midiIndex >= 0)) {
	    return midiFiles[midiIndex];
	} else {
	    return null;
	}
    }

    /**
     * Gets the filename for the voice note file to be played if in VoiceNote
     * Mode.
     */
    public String getRecordFileName() {
	// Same file name that keyPressed() deletes and records.
	if (audioMode == 3) {
	    return "v1.vcf";
	} else {
	    return null;
	}
    }

    /** Returns true when the clock animation is enabled. */
    public boolean isAnimationOn() {
	return animationOn;
    }

    /** Returns true when the vibrator is enabled. */
    public boolean isVibratorOn() {
	return vibratorOn;
    }

    /** Returns true when the status light is enabled. */
    public boolean isStatusLightOn() {
	return statusLightOn;
    }

    /** Returns true when the keypad/LCD backlight is on. */
    public boolean isBacklightOn() {
	return backlightOn;
    }

    /** Returns the current audioMode setting. */
    public int getAudioMode() {
	return audioMode;
    }

    /**
     * Loads the alarm clock setting values from the record store. If the
     * record store does not exist, it is simply created.
     */
    private boolean loadSettings() {
	try {
	    RecordStore store = RecordStore.openRecordStore("time", true);

	    if (store.getNumRecords() > 0) {
		System.out.println("Loading last scheduled time: ");
		// saveSettings() adds a record only to an empty store, so record 1 is the only record.
		byte[] buffer = store.getRecord(1);

		DataInputStream dis = new DataInputStream(
			new ByteArrayInputStream(buffer));

		try {
		    hour = dis.readInt();
		    minute = dis.readInt();
		    amPm = dis.readBoolean();
		    ringerIndex = dis.readInt();
		    midiIndex = dis.readInt();
		    audioMode = dis.readInt();
		    animationOn = dis.readBoolean();
		    vibratorOn = dis.readBoolean();
		    statusLightOn = dis.readBoolean();
		    backlightOn = dis.readBoolean();
		} catch (IOException ioe) {
		    System.err.println(ioe);
		}

		System.out.println("Read from record store:" + "hour: " + hour
			+ "\n" + "minute: " + minute + "\n" + "AM/PM" + amPm
			+ "\n" + "ringer: " + ringerIndex + "\n" + "midi: "
			+ midiIndex + "\n" + "animation: " + animationOn + "\n"
			+ "vibrator: " + vibratorOn + "\n" + "statusLight: "
			+ statusLightOn + "\n" + "backLight: " + backlightOn);
	    } else {
		System.out.println("Record store is empty");
	    }
	    store.closeRecordStore();
	} catch (RecordStoreNotFoundException rsnfe) {
	    System.err.println(rsnfe);
	} catch (RecordStoreFullException rsfe) {
	    System.err.println(rsfe);
	} catch (RecordStoreNotOpenException rsnoe) {
	    System.err.println(rsnoe);
	} catch (RecordStoreException rse) {
	    System.err.println(rse);
	}

	return true;
    }

    /**
     * Saves the current alarm clock settings in a record store
     */
    private boolean saveSettings() {
	try {
	    // true creates the store on first use.
	    RecordStore store = RecordStore.openRecordStore("time", true);

	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	    byte[] b = null;

	    try {
		dos.writeInt(hour);
		dos.writeInt(minute);
		dos.writeBoolean(amPm);
		dos.writeInt(ringerIndex);
		dos.writeInt(midiIndex);
		dos.writeInt(audioMode);
		dos.writeBoolean(animationOn);
		dos.writeBoolean(vibratorOn);
		dos.writeBoolean(statusLightOn);
		dos.writeBoolean(backlightOn);
		b = baos.toByteArray();
	    } catch (IOException ioe) {
		System.err.println(ioe);
	    }

	    if (b == null) {
		return false;
	    } else if (store.getNumRecords() > 0) {
		System.out.println("Modifying existing record");

		// Record 1 is overwritten in place, so the store never grows beyond one record.
		store.setRecord(1, b, 0, b.length);
	    } else {
		System.out.println("Adding new record: " + b.length);
		store.addRecord(b, 0, b.length);
	    }
	    store.closeRecordStore();
	} catch (RecordStoreNotFoundException rsnfe) {
	    System.err.println(rsnfe);
	} catch (RecordStoreFullException rsfe) {
	    System.err.println(rsfe);
	} catch (RecordStoreNotOpenException rsnoe) {
	    System.err.println(rsnoe);
	} catch (RecordStoreException rse) {
	    System.err.println(rse);
	}

	return true;
    }
}
