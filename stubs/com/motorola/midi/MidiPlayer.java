/*
 * Stand-in for the handset's MIDI player: opens the named tune among the MIDlet's resources and
 * prints what it plays and stops.
 */
package com.motorola.midi;

import java.io.IOException;
import java.io.InputStream;

public class MidiPlayer {
    public static void play(String name, int mode) throws IOException {
	InputStream in = MidiPlayer.class.getResourceAsStream("/" + name);
	if (in == null) {
	    throw new IOException("MidiPlayer: no such file " + name);
	}
	in.close();
	System.out.println("MidiPlayer: play " + name);
    }

    public static void stop() {
	System.out.println("MidiPlayer: stop");
    }
}
