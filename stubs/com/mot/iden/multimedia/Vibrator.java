/* Stand-in for the handset's vibrator: prints each action. */
package com.mot.iden.multimedia;

public class Vibrator {
    public static void vibrateFor(int milliseconds) {
	System.out.println("Vibrator: vibrate " + milliseconds + " ms");
    }
}
