/*
 * Runs on its own thread from the AlarmClock constructor, building the ringer, scheduler and
 * settings, then 14 alarm images, stepping the owner's progress bar after each, and ends by
 * creating the alarm screen and showing settings.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Builds the objects that make the heavy resources and fills in the owner's fields.
 */
class AlarmLoader extends Thread
{
    private final AlarmClock ownerClock;

    public AlarmLoader(AlarmClock clock)
    {
        ownerClock = clock;
    }

    public void run()
    {
        ownerClock.ringer = new AlarmRinger(ownerClock.display);
        ownerClock.scheduler = new AlarmScheduler(ownerClock);
        ownerClock.settings = new SetupScreen(ownerClock);
        ownerClock.progressBar.setValue(ownerClock.progressBar.getValue() + 1);

        System.out.println("Free mem: " + Runtime.getRuntime().freeMemory());

        ownerClock.images = new Image[14];
        for (int i = 0; i < 14; ++i) {
            try {
                ownerClock.images[i] = Image.createImage("/c" + (i + 1) + ".png");
            }
            catch (IOException e) {
                System.err.println(e);
                // A failed image becomes a blank 1 by 1 image, so the array holds no null entries.
                ownerClock.images[i] = Image.createImage(1, 1);
            }
            ownerClock.progressBar.setValue(ownerClock.progressBar.getValue() + 1);
        }

        System.gc();

        System.out.println("Free mem: " + Runtime.getRuntime().freeMemory());

        ownerClock.alarmScreen = new AlarmScreen(ownerClock, ownerClock.images);

        ownerClock.showSettings();
    }
}
