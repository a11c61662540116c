import com.mot.iden.multimedia.Lighting;

/** Blinks the status light and the keypad/LCD backlight. */
class LightBlinker implements Runnable {
    /**Thread used for looping in the blinking thread*/
    private volatile Thread blinkThread;

    private int statusIndex;
    
    private boolean lightOn;
    
    private int[] statusLightSequence;
    
    private final AlarmRinger ringer;

    /**
     * The ringer's flags decide, on each pass, which lights this blinker drives.
     */
    LightBlinker(AlarmRinger ringer) {
	this.ringer = ringer;
	
	blinkThread = null;

	/*
	 * statusIndex is the current index into statusLightSequence.
	 */
	statusIndex = 0;

	lightOn = true;
	
	/*
	 * Status light values cycled through every .3 seconds.
	 */
	statusLightSequence = new int[] {3, 1, 2};
    }

    /**
     * The code to cycle the LED lights on the phone. The status light cycles
     * through statusLightSequence, in sequence.
     */
    public void run() {
	/*
	 * Take current thread so we can then compare it to blinkThread,
	 * allowing us to have run() continuously loop while this is the current
	 * thread stored in blinkThread.
	 */
	Thread currentThread = Thread.currentThread();

	while (currentThread == blinkThread) {
	    // The status light advances only while AlarmRinger.isSoundEnabled(ringer) is true.
	    if(AlarmRinger.isSoundEnabled(ringer))
	    {
		/* Blink the status light */
		Lighting.setStatusLight(statusLightSequence[statusIndex]);

		statusIndex++;

		// Cycles 3, 1, 2 and repeats, one step per 300 ms pass.
		if (statusIndex >= statusLightSequence.length) {
		    statusIndex = 0;
		}
	    }

	    if(AlarmRinger.isLightEnabled(ringer))
	    {
		if (lightOn) {
		    /*
		     * Turn the keypad/LCD backlight on and turn the keypad
		     * lights on
		     */
		    Lighting.keypadLightOn();
		    Lighting.backlightOn();
		} else {
		    /*
		     * Turn the keypad/LCD backlight off and turn the keypad
		     * lights off
		     */
		    Lighting.keypadLightOff();
		    Lighting.backlightOff();
		}
		// Toggling every 300 ms pass gives a full on/off cycle every 600 ms.
		lightOn = !lightOn;
	    }

	    try {
		Thread.sleep(300);
	    } catch (InterruptedException e) {
		System.err.println(e);
	    }
	}
    }

    /** Activates the blinking LED light feature. */
    public void startBlinking() {
	System.out.println("startLightBlinker()");

	blinkThread = new Thread(this);

	blinkThread.start();
    }

    public void stopBlinking() {
	System.out.println("stopLightBlinker()");

	// The loop ends after its current sleep, once blinkThread no longer matches.
	blinkThread = null;
    }
}
