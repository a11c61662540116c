/*
 * Stand-in for the handset's voice recorder: keeps the names recorded in this run and prints each
 * action; playing or deleting a name never recorded fails.
 */
package com.mot.iden.voicenote;

import java.io.IOException;
import java.util.Vector;

public class VoiceNote {
    private static final Vector recorded = new Vector();

    public static void record(String name) throws IOException, VoiceNoteException {
	System.out.println("VoiceNote: record " + name);
	if (!recorded.contains(name)) {
	    recorded.addElement(name);
	}
    }

    public static void play(String name) throws IOException, VoiceNoteException {
	if (!recorded.contains(name)) {
	    throw new IOException("VoiceNote: no such note " + name);
	}
	System.out.println("VoiceNote: play " + name);
    }

    public static void delete(String name) throws IOException, VoiceNoteException {
	if (!recorded.removeElement(name)) {
	    throw new IOException("VoiceNote: no such note " + name);
	}
	System.out.println("VoiceNote: delete " + name);
    }

    public static void stop() {
	System.out.println("VoiceNote: stop");
    }
}
