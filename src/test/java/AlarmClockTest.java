import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Jobs 2 to 13 from AlarmClock as MicroEmulator starts it, headless with the iDEN keypad: keys go
 * to the current screen as the emulator hands them on. The handset stand-ins print what they do,
 * so the output is read.
 */
public class AlarmClockTest {
    /**
     * Raw key codes handed to the current screen through DisplayAccess; the tests name keys only
     * through these constants.
     */
    static final int UP = -10, DOWN = -11, RIGHT = -12, LEFT = -13, FIRE = -23, EXIT = -20,
	    SET = -21, HELP = -22, PTT = -50;

    /**
     * A StringBuffer because emulator threads and the test thread append and read it at once;
     * tests clear it with setLength(0) before the step whose output they search.
     */
    static final StringBuffer log = new StringBuffer();

    static {
	// Done once per class load, so the output of every test in this JVM reaches log as well as the
	// console.
	System.setOut(tee(System.out));
	System.setErr(tee(System.err));
    }

    /**
     * A fresh MIDlet for each test, set by launch.
     */
    AlarmClock clock;

    @Before
    public void launch() {
	Headless.main(new String[] {"--device", "iden/device.xml", "--rms", "memory",
		"--appclassloader", "system", "AlarmClock"});
	clock = (AlarmClock) MIDletBridge.getCurrentMIDlet();
	// The null check keeps this from passing while both settings and the current screen are still
	// null. Clearing the log afterwards keeps launch output out of later searches.
	waitFor(() -> clock.settings != null && clock.display.getCurrent() == clock.settings);
	log.setLength(0);
    }

    @After
    public void stopAll() {
	clock.destroyApp(true);
    }

    @Test
    public void liveClockRedrawsTheTitleEverySecond() {
	// The redraw replaces the timeText object, so waiting for a new reference catches a tick. The
	// text may lag the clock by the second that just rolled over, so both seconds are accepted,
	// e.g. 3:07:09 PM or 3:07:08 PM. The date is month/day without padding, e.g. 3/7.
	Object shown = field(clock.settings, "timeText");
	waitFor(() -> field(clock.settings, "timeText") != shown);
	SimpleDateFormat format = new SimpleDateFormat("h:mm:ss a", Locale.US);
	long now = System.currentTimeMillis();
	String time = field(clock.settings, "timeText").toString().trim();
	assertTrue(time, time.equals(format.format(now)) || time.equals(format.format(now - 1000)));
	Calendar today = Calendar.getInstance();
	assertEquals((today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH),
		field(clock.settings, "dateText").toString());
    }

    @Test
    public void focusWrapsAndTheTimeValuesWrap() {
	// Focus starts on the hour. LEFT wraps to the backlight item, and UP turns it off (it starts
	// on). RIGHT wraps back to the hour, where UP from 12 gives 1 and DOWN returns to 12.
	press(LEFT, UP);
	assertFalse(clock.settings.isBacklightOn());
	press(RIGHT, UP);
	assertEquals(1, clock.settings.getHour());
	press(DOWN);
	assertEquals(12, clock.settings.getHour());
	press(RIGHT, DOWN);
	assertEquals(59, clock.settings.getMinute());
	press(UP);
	assertEquals(0, clock.settings.getMinute());
	// A held press, one repeat and a release together take the minute from 0 to 5.
	hold(UP);
	keys().keyRepeated(UP);
	release(UP);
	assertEquals(5, clock.settings.getMinute());
    }

    @Test
    public void soundChoiceWalksBothWays() {
	// Three RIGHTs move focus from hour past minute and am/pm to the sound. Its eleven choices
	// cycle: ringers R0 to R4, four MIDI tunes, the custom note, and none (null).
	press(RIGHT, RIGHT, RIGHT);
	assertEquals("R1 R2 R3 R4 popeye.mid lionking.mid flint.mid panther.mid v1.vcf null R0 ",
		walkSound(UP));
	assertEquals("null v1.vcf panther.mid flint.mid lionking.mid popeye.mid R4 R3 R2 R1 R0 ",
		walkSound(DOWN));
    }

    @Test
    public void fireTogglesOnlyTheOnOffItems() {
	// Starting on the hour, each FIRE hits one of the eight items. Only am/pm and the four on/off
	// items change from the defaults "12:0 true 1 R0 true true true true". The last RIGHT wraps
	// focus back to the hour.
	for (int i = 0; i < 8; i++) {
	    press(FIRE, RIGHT);
	}
	assertEquals("12:0 false 1 R0 false false false false", settingsOf(clock.settings));
    }

    @Test
    public void setSavesGivesTheSoundAndArmsTheScheduler() {
	// Five UPs from R0 reach popeye.mid. Three LEFTs return focus to the hour, where setAlarmAt
	// begins.
	press(RIGHT, RIGHT, RIGHT, UP, UP, UP, UP, UP, LEFT, LEFT, LEFT);
	Calendar now = thisMinute();
	setAlarmAt(now, false);
	shows(clock.alarmScreen);
	// Calendar.HOUR is 0 at noon and midnight, which the title shows as 12. The title carries the
	// other half-day, e.g. now 2:05 PM gives "Alarm Set 2:05 AM".
	int hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
	String half = now.get(Calendar.AM_PM) == Calendar.AM ? "PM" : "AM";
	assertEquals(String.format("Alarm Set %d:%02d %s", hour, now.get(Calendar.MINUTE), half),
		field(clock.alarmScreen, "title"));
	assertEquals("popeye.mid", field(clock.ringer, "midiFile"));
	// the scheduler has compared the time once: the other half-day does not ring
	sleep(500);
	assertTrue(field(clock.alarmScreen, "title").toString().startsWith("Alarm Set"));
    }

    @Test
    public void settingsSavedOnSetAreReadBack() {
	// A new SetupScreen reads back the stored settings. The keys give hour 11, minute 59, PM,
	// popeye.mid (audio mode 2), animation off and status light off, then SET saves them.
	assertEquals("12:0 true 1 R0 true true true true", settingsOf(new SetupScreen(clock)));
	press(DOWN, RIGHT, DOWN, RIGHT, FIRE, RIGHT, UP, UP, UP, UP, UP, RIGHT, FIRE, RIGHT, RIGHT,
		FIRE, SET);
	assertEquals("11:59 false 2 popeye.mid false true false true",
		settingsOf(new SetupScreen(clock)));
    }

    @Test
    public void alarmForThisMinuteRings() {
	// Same half-day, so the alarm is due in the current minute and rings.
	ring();
	assertTrue(field(clock.alarmScreen, "animationThread") != null);
	waitFor(() -> log.indexOf("Vibrator: vibrate") >= 0 && log.indexOf("playing sound") >= 0
		&& log.indexOf("Lighting: status light") >= 0 && log.indexOf("backlight on") >= 0);
    }

    @Test
    public void anyKeySnoozesSevenMinutes() {
	ring();
	press(UP);
	assertEquals("Snooze - 7 minutes", field(clock.alarmScreen, "title"));
	assertNull(field(clock.ringer, "thread"));
	Calendar later = Calendar.getInstance();
	later.add(Calendar.MINUTE, 7);
	// Calendar.HOUR is compared directly, so the scheduler's hour field is checked in the 0 to 11
	// form.
	assertEquals(later.get(Calendar.HOUR), field(clock.scheduler, "hour"));
	assertEquals(later.get(Calendar.MINUTE), field(clock.scheduler, "minute"));
	assertEquals(later.get(Calendar.AM_PM) == Calendar.AM, field(clock.scheduler, "am"));
    }

    @Test
    public void cancelNeedsTwoPressesAndThePromptHides() {
	// The other half-day keeps the alarm from ringing here. The first SET shows the prompt, and
	// any other key hides it. A lone SET prompt hides itself after waiting, and two SETs in a row
	// cancel and return to setup.
	setAlarmAt(thisMinute(), false);
	press(SET);
	assertFalse((Boolean) field(clock.alarmScreen, "promptHidden"));
	press(UP);
	assertTrue((Boolean) field(clock.alarmScreen, "promptHidden"));
	press(SET);
	waitFor(() -> (Boolean) field(clock.alarmScreen, "promptHidden"));
	press(SET, SET);
	shows(clock.settings);
	assertNull(field(clock.scheduler, "thread"));
    }

    @Test
    public void pttRingsWhileHeldOnBothScreens() {
	// The second call runs while the alarm screen is current, so PTT is tried on both screens.
	tryTheSound();
	setAlarmAt(thisMinute(), false);
	tryTheSound();
    }

    @Test
    public void ringerFollowsTheLightAndVibratorSettings() {
	// Five RIGHTs from the hour reach the vibrator. FIRE turns it off, RIGHT moves to the status
	// light, and FIRE turns that off too, leaving only the backlight.
	press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, FIRE, RIGHT, FIRE);
	hold(PTT);
	waitFor(() -> log.indexOf("backlight on") >= 0);
	release(PTT);
	assertTrue(log.indexOf("Vibrator") < 0 && log.indexOf("status light") < 0);
    }

    @Test
    public void eachSoundModeReachesItsPlayerAndMissingFilesAreLogged() {
	clock.ringer.setAlertSound(AlertType.ALARM);
	ringUntil("playing sound", 1);
	clock.ringer.setSilentMode();
	ringUntil("silent mode", 1);
	clock.ringer.setMidiFile("flint.mid");
	ringUntil("MidiPlayer: play flint.mid", 1);
	assertTrue(log.indexOf("MidiPlayer: stop") >= 0);
	clock.ringer.setMidiFile("missing.mid");
	ringUntil("no such file missing.mid", 2);
	clock.ringer.setVoiceNoteFile("missing.vcf");
	ringUntil("no such note missing.vcf", 2);
	assertTrue(log.indexOf("VoiceNote: stop") >= 0);
    }

    /**
     * The ok command is read from the MIDlet by reflection and sent through DisplayAccess, as a
     * soft key would be.
     */
    @Test
    public void helpOpensAndItsOkReturns() {
	press(HELP);
	waitFor(() -> clock.display.getCurrent() instanceof Form);
	Displayable help = clock.display.getCurrent();
	keys().commandAction((Command) field(clock, "okCommand"), help);
	shows(clock.settings);
    }

    @Test
    public void recordCustomAlarmWhileHeldThenPlayIt() {
	// DOWN twice from R0 passes none and lands on the custom note. In this JVM no note was
	// recorded before, so the delete before recording fails and logs first.
	press(RIGHT, RIGHT, RIGHT, DOWN, DOWN);
	hold(HELP);
	int deleted = log.indexOf("no such note v1.vcf");
	assertTrue(deleted >= 0 && deleted < log.indexOf("VoiceNote: record v1.vcf"));
	release(HELP);
	assertTrue(log.indexOf("VoiceNote: stop") >= 0);
	hold(PTT);
	waitFor(() -> log.indexOf("VoiceNote: play v1.vcf") >= 0);
	release(PTT);
    }

    @Test
    public void exitStopsTheRefreshAndDestroysTheMidlet() {
	// Only pressed, never released, since the MIDlet is gone afterwards.
	keys().keyPressed(EXIT);
	waitFor(() -> MIDletBridge.getCurrentMIDlet() != clock);
	assertNull(field(clock.settings, "refreshThread"));
    }

    @Test
    public void pauseAndResumeSetThePausedFlag() throws Exception {
	MIDletBridge.getMIDletAccess(clock).pauseApp();
	assertTrue((Boolean) field(clock, "paused"));
	ring();
	MIDletBridge.getMIDletAccess(clock).startApp();
	assertFalse((Boolean) field(clock, "paused"));
    }

    /**
     * Holding PTT rings until release, after which the ringer's thread must be cleared.
     */
    void tryTheSound() {
	log.setLength(0);
	hold(PTT);
	waitFor(() -> log.indexOf("playing sound") >= 0);
	release(PTT);
	assertNull(field(clock.ringer, "thread"));
    }

    /** Presses UP or DOWN on the sound item 11 times and lists each choice. */
    String walkSound(int key) {
	String walk = "";
	for (int i = 0; i < 11; i++) {
	    press(key);
	    walk += soundOf(clock.settings) + " ";
	}
	return walk;
    }

    /** The sound choice: R and the ringer index, the MIDI file, v1.vcf for custom, null for none. */
    static String soundOf(SetupScreen s) {
	// Mode 1 reads the ringer index by reflection, mode 2 gives the MIDI file, and anything else
	// gives the record file name.
	return s.getAudioMode() == 1 ? "R" + field(s, "ringerIndex")
		: s.getAudioMode() == 2 ? s.getMidiFile() : s.getRecordFileName();
    }

    static String settingsOf(SetupScreen s) {
	return s.getHour() + ":" + s.getMinute() + " " + s.isAmPm() + " " + s.getAudioMode() + " "
		+ soundOf(s) + " " + s.isAnimationOn() + " " + s.isVibratorOn() + " "
		+ s.isStatusLightOn() + " " + s.isBacklightOn();
    }

    /** Sets the alarm to the hour and minute given, in its half-day or the other, from focus on hour. */
    void setAlarmAt(Calendar at, boolean sameHalf) {
	// Steps with UP rather than setting values; UP wraps, so each loop ends within one cycle.
	int hour = at.get(Calendar.HOUR) == 0 ? 12 : at.get(Calendar.HOUR);
	while (clock.settings.getHour() != hour) {
	    press(UP);
	}
	press(RIGHT);
	while (clock.settings.getMinute() != at.get(Calendar.MINUTE)) {
	    press(UP);
	}
	press(RIGHT);
	// isAmPm true means AM. For example, now PM with sameHalf false wants true (AM), so FIRE flips
	// it when it reads false.
	if (clock.settings.isAmPm() != ((at.get(Calendar.AM_PM) == Calendar.AM) == sameHalf)) {
	    press(FIRE);
	}
	// Two LEFTs take focus from am/pm back to the hour before SET.
	press(LEFT, LEFT, SET);
    }

    void ring() {
	setAlarmAt(thisMinute(), true);
	waitFor(() -> (Boolean) field(clock.alarmScreen, "snoozing"));
    }

    /** Rings until the text has been logged the given number of times, then stops. */
    void ringUntil(String text, int times) {
	log.setLength(0);
	clock.ringer.startRinging();
	waitFor(() -> log.toString().split(text, -1).length > times);
	clock.ringer.stopRinging();
    }

    /** Now, at least 10 s before the minute ends. */
    static Calendar thisMinute() {
	// Waits out the last ten seconds so the minute cannot change while the alarm is being set for
	// it.
	while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
	    sleep(500);
	}
	return Calendar.getInstance();
    }

    void press(int... codes) {
	for (int code : codes) {
	    keys().keyPressed(code);
	    keys().keyReleased(code);
	}
	// One sync after all keys, so their handlers have run before any assertion.
	sync();
    }

    void hold(int code) {
	keys().keyPressed(code);
	sync();
    }

    void release(int code) {
	keys().keyReleased(code);
	sync();
    }

    DisplayAccess keys() {
	return MIDletBridge.getMIDletAccess(clock).getDisplayAccess();
    }

    /** Waits until the display's events queued so far, keys among them, have run. */
    void sync() {
	// callSerially runs after the events already queued, so the latch opens only once they are
	// done; after 5 seconds the test fails.
	CountDownLatch done = new CountDownLatch(1);
	clock.display.callSerially(done::countDown);
	try {
	    assertTrue(done.await(5, TimeUnit.SECONDS));
	} catch (InterruptedException e) {
	    throw new AssertionError(e);
	}
    }

    void shows(Displayable screen) {
	waitFor(() -> clock.display.getCurrent() == screen);
    }

    static void waitFor(BooleanSupplier condition) {
	long end = System.currentTimeMillis() + 15000;
	while (!condition.getAsBoolean()) {
	    assertTrue("timed out", System.currentTimeMillis() < end);
	    sleep(20);
	}
    }

    static void sleep(long millis) {
	try {
	    Thread.sleep(millis);
	} catch (InterruptedException e) {
	    throw new AssertionError(e);
	}
    }

    static Object field(Object owner, String name) {
	try {
	    // getDeclaredField looks only at the runtime class, so inherited fields are not found. Any
	    // failure becomes an AssertionError that fails the test.
	    Field field = owner.getClass().getDeclaredField(name);
	    field.setAccessible(true);
	    return field.get(owner);
	} catch (ReflectiveOperationException e) {
	    throw new AssertionError(e);
	}
    }

    static PrintStream tee(PrintStream to) {
	return new PrintStream(new OutputStream() {
	    public void write(int b) {
		to.write(b);
		// Each byte becomes one char, which keeps ASCII messages exact. The autoflush flag makes
		// println reach the log at once.
		log.append((char) b);
	    }

	    public void write(byte[] b, int off, int len) {
		to.write(b, off, len);
		log.append(new String(b, off, len));
	    }
	}, true);
    }
}
