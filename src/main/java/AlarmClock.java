/*
 * Runs the alarm clock MIDlet. The constructor shows a splash screen with a progress bar and
 * starts an AlarmLoader thread, which fills the package-visible fields (ringer, scheduler,
 * settings, images, alarmScreen) and then calls showSettings. From settings, setAlarm picks the
 * ringer's audio mode, titles the alarm screen and hands the time to AlarmScheduler, whose thread
 * calls startAlarm when the time matches. snoozeAlarm reschedules seven minutes ahead, stopAlarm
 * cancels and returns to settings, and applySettings rings at once. The alarm methods use the
 * loader's fields unchecked, so they need it to have finished.
 */
import com.motorola.lwt.Component;
import com.motorola.lwt.ComponentScreen;
import com.motorola.lwt.ImageLabel;
import com.motorola.lwt.Slider;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AlarmClock extends MIDlet
    implements CommandListener
{
    Display display = null;
    /**
     * Package-visible so AlarmLoader can assign them; each stays null until its run() reaches it.
     */
    SetupScreen settings = null;
    AlarmScreen alarmScreen = null;
    AlarmScheduler scheduler = null;
    AlarmRinger ringer = null;
    private Form helpForm = null;
    /**
     * Set by pauseApp and cleared by startApp; startAlarm reads it to request a resume when the
     * alarm fires while paused.
     */
    private boolean paused = false;
    private Command okCommand = new Command("OK", Command.OK, 1);
    private AlarmLoader loader = null;

    private ComponentScreen splashScreen = null;
    Slider progressBar = null;

    Image[] images = null;

    public AlarmClock()
    {
        display = Display.getDisplay(this);
        splashScreen = new ComponentScreen();

        Component logo = null;
        Image image = null;

        try {
            image = Image.createImage("/c2.png");
            logo = new ImageLabel(image, null, null);

            logo.setTopEdge(8, 5);
            // The left offset is minus half the image width, e.g. -40 for an 80-pixel-wide image.
            logo.setLeftEdge(1, -(image.getWidth() / 2));
            splashScreen.add(logo);
        }
        catch (IOException e) {
            System.err.println(e);
        }

        try {
            image = Image.createImage("/logo.png");
            logo = new ImageLabel(image, null, null);

            logo.setTopEdge(8, 5);
            logo.setLeftEdge(1, -(image.getWidth() / 2));
            splashScreen.add(logo);
        }
        catch (IOException e) {
            System.err.println(e);
        }

        // AlarmLoader steps it once after building the core objects and once per image: 1 + 14 =
        // 15, the maximum set here.
        progressBar = new Slider(false, 15, 0);
        progressBar.setLeftEdge(0, 10);
        progressBar.setRightEdge(2, -10);
        // The top offset is the screen height less 10 and the bar's preferred height, e.g. 200 -
        // 10 - 20 = 170.
        progressBar.setTopEdge(8, splashScreen.getHeight() - 10 - progressBar.getPreferredHeight());
        splashScreen.add(progressBar);

        // The splash is made current before the loader starts and stays until the loader's run()
        // calls showSettings.
        display.setCurrent(splashScreen);

        loader = new AlarmLoader(this);
        // The loader runs on its own thread, so the constructor returns while the heavy objects
        // are still being built.
        loader.start();
    }

    public void startApp()
    {
        System.out.println("MIDlet started");
        paused = false;
    }

    public void pauseApp()
    {
        System.out.println("MIDlet paused");
        paused = true;
    }

    public void destroyApp(boolean unconditional)
    {
        System.out.println("MIDlet destroyed");
        paused = false;

        // Ends the ringing, the schedule and the refresh, so none goes on after the MIDlet. The
        // loader sets alarmScreen last.
        if (alarmScreen != null) {
            ringer.stopRinging();
            alarmScreen.stopAnimation();
            scheduler.cancel();
            settings.stop();
        }
    }


    public void showSettings()
    {
        // Restarts the settings screen's refresh, which setAlarm and showHelp stop when leaving
        // it.
        settings.startRefresh();
        display.setCurrent(settings);
    }

    public void setAlarm()
    {
        settings.stop();

        // Maps the audio mode to the ringer: 0 silent, 1 alert sound, 2 MIDI file, 3 recorded
        // voice note; any other value leaves the ringer's mode unchanged.
        switch(settings.getAudioMode()) {
        case 0:
            ringer.setSilentMode();
            break;
        case 1:
            ringer.setAlertSound(settings.getRingerAlert());
            break;
        case 2:
            ringer.setMidiFile(settings.getMidiFile());
            break;
        case 3:
            ringer.setVoiceNoteFile(settings.getRecordFileName());
            break;
        default:
            System.out.println("Invalid audio mode");
            break;
        }

        int hour = settings.getHour();
        int minute = settings.getMinute();
        boolean am = settings.isAmPm();

        String text = "Alarm Set ";
        // The title uses a 12-hour face, so 0 reads as 12; e.g. hour 0, minute 5, am true gives
        // "Alarm Set 12:05 AM".
        if (hour == 0) {
            hour = 12;
        }

        text += hour + ":";
        if (minute < 10) {
            text += "0";
        }
        text += minute + " ";
        if (am) {
            text += "AM";
        }
        else {
            text += "PM";
        }

        alarmScreen.setTitle(text);
        alarmScreen.setAnimating(settings.isAnimationOn());
        // The scheduler turns 12 back into hour 0 to match Calendar.HOUR, and starting its new
        // thread ends any earlier schedule loop at its next check.
        scheduler.schedule(hour, minute, am);

        display.setCurrent(alarmScreen);
    }

    /**
     * Reschedules 7 minutes (420000 ms) ahead without cancelling. For example, 11:58 PM becomes
     * 12:05 AM, which gives HOUR 0, MINUTE 5 and AM_PM AM. The flag is then true, which the
     * scheduler matches as AM.
     */
    public void snoozeAlarm()
    {
        // The alarm screen stays current, so the next startAlarm rings on it again.
        ringer.stopRinging();
        alarmScreen.stopAnimation();
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        long now = date.getTime();

        System.out.println("Current time: " + now);
        // snooze for seven minutes
        date.setTime(now + 420000L);
        calendar.setTime(date);

        // Calendar.HOUR already runs from 0 to 11, so schedule passes it through unchanged.
        scheduler.schedule(calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE),
                           calendar.get(Calendar.AM_PM) == Calendar.AM);
        System.out.println("Next alarm: " + calendar.get(Calendar.HOUR) +
                           ":" + calendar.get(Calendar.MINUTE) +
                           " " + calendar.get(Calendar.AM_PM));
    }

    /**
     * Rings at once with the current choices, without scheduling; silenceRinger ends it.
     */
    public void applySettings()
    {
        switch(settings.getAudioMode()) {
        case 0:
            ringer.setSilentMode();
            break;
        case 1:
            ringer.setAlertSound(settings.getRingerAlert());
            break;
        case 2:
            ringer.setMidiFile(settings.getMidiFile());
            break;
        case 3:
            ringer.setVoiceNoteFile(settings.getRecordFileName());
            break;
        default:
            System.out.println("Invalid audio mode");
            break;
        }

        ringer.setLightEnabled(settings.isBacklightOn());
        ringer.setSoundEnabled(settings.isStatusLightOn());
        ringer.setVibrate(settings.isVibratorOn());
        ringer.startRinging();
    }

    public void silenceRinger()
    {
        ringer.stopRinging();
    }

    public void startAlarm()
    {
        System.out.println("Start alarm");

        // Called from the scheduler's thread, so it can arrive while paused and then requests a
        // resume first.
        if (paused) {
            resumeRequest();
        }

        ringer.setLightEnabled(settings.isBacklightOn());
        ringer.setSoundEnabled(settings.isStatusLightOn());
        ringer.setVibrate(settings.isVibratorOn());
        // The alarm screen is already current from setAlarm, so only its title changes.
        alarmScreen.setTitle("ALARM");
        ringer.startRinging();
        alarmScreen.startAnimation();
    }

    public void stopAlarm()
    {
        System.out.println("Stop alarm");

        ringer.stopRinging();
        alarmScreen.stopAnimation();
        // Cancelling clears the scheduler's thread, so a pending snooze does not fire.
        scheduler.cancel();
        settings.startRefresh();
        display.setCurrent(settings);
    }

    public void showHelp()
    {
        if (helpForm == null) {
            helpForm = new Form("Help");

            helpForm.addCommand(okCommand);
            helpForm.append("Use Left/Right keys to change between the fields.");
            helpForm.append("Use Up/Down keys to change the value of the "
                            + " selected field.  You can also use the FIRE button to toggle some" +
                            " of the options.");
            helpForm.append("Use the PTT button to test the alarm.  The alarm will" +
                         " sound for as long as the PTT is held down.");
            helpForm.append("To set the alarm, select desired time, sound type, and other options," +
                            " and select 'Set'.  Once the alarm goes off, " +
                            " hit any key to snooze the alarm.  The alarm " +
                            " will ring again until it is turned off by selecting 'Cancel'.");
            helpForm.append("To record a custom alarm, select 'Custom' from the Sound menu.  " +
                            "Press and hold the 'Record' softkey to start recording." +
                            "Release the key to stop recording.");

            helpForm.setCommandListener(this);
        }
        // Refresh is stopped while help shows; OK returns through commandAction to showSettings,
        // which restarts it.
        settings.stop();
        display.setCurrent(helpForm);
    }

    public void commandAction(Command command, Displayable disp)
    {
        System.out.println("Command: " + command + "\tDisplayable: " + disp);

        // Only OK on the help form is handled; other commands are only printed.
        if ((command == okCommand) && (disp == helpForm)) {
            this.showSettings();
        }
    }
}
