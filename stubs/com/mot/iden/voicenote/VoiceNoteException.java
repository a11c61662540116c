/* Stand-in for the handset's voice recorder error. */
package com.mot.iden.voicenote;

public class VoiceNoteException extends Exception {
}
