import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Each job from AlarmClock as MicroEmulator starts it, headless with the iDEN keypad. */
public class AlarmClockTest {

    static AlarmClock launch() {
	Headless.main(new String[] {"--device", "iden/device.xml", "--rms", "memory",
		"--appclassloader", "system", "AlarmClock"});
	AlarmClock clock = (AlarmClock) MIDletBridge.getCurrentMIDlet();
	waitFor(() -> clock.display.getCurrent() == clock.settings && clock.settings != null);
	return clock;
    }

    static void waitFor(BooleanSupplier condition) {
	long end = System.currentTimeMillis() + 15000;
	while (!condition.getAsBoolean()) {
	    assertTrue("timed out", System.currentTimeMillis() < end);
	    try {
		Thread.sleep(20);
	    } catch (InterruptedException e) {
		throw new RuntimeException(e);
	    }
	}
    }

    @Test
    public void launchStepsTheSplashBarThenShowsSetup() {
	AlarmClock clock = launch();
	assertEquals(15, clock.volumeSlider.getValue());
	assertTrue(clock.images[13].getWidth() > 1);
    }
}
