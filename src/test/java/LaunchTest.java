import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 1, in a JVM of its own (surefire forks one a class): only the emulator's first launch in a
 * JVM hands the resources to a thread that the MIDlet's constructor starts.
 */
public class LaunchTest {
    @Test
    public void launchStepsTheSplashBarThenShowsSetup() {
	AlarmClockTest run = new AlarmClockTest();
	run.launch();
	assertEquals(15, run.clock.progressBar.getValue());
	assertTrue(run.clock.images[13].getWidth() > 1);
	run.stopAll();
    }
}
