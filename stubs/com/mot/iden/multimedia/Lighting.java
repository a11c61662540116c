/* Stand-in for the handset's status light, keypad light and backlight: prints each action. */
package com.mot.iden.multimedia;

public class Lighting {
    public static void setStatusLight(int color) {
	System.out.println("Lighting: status light " + color);
    }

    public static void keypadLightOn() {
	System.out.println("Lighting: keypad light on");
    }

    public static void keypadLightOff() {
	System.out.println("Lighting: keypad light off");
    }

    public static void backlightOn() {
	System.out.println("Lighting: backlight on");
    }

    public static void backlightOff() {
	System.out.println("Lighting: backlight off");
    }
}
