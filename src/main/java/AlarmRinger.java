/*
 * Rings the alarm on a thread of its own: startRinging starts run(), which may start a
 * LightBlinker and then loops every 1.5 s, vibrating and playing the sound for audioMode, until
 * stopRinging clears the thread field. The setters for the alert type, MIDI file and voice note
 * file also set audioMode to 1, 2 or 3, setSilentMode sets 0, and three flags choose vibration and
 * the blinker. The loop ends at the first check where the thread field no longer holds the running
 * thread.
 */
import com.mot.iden.multimedia.Vibrator;
import com.mot.iden.voicenote.VoiceNote;
import com.mot.iden.voicenote.VoiceNoteException;
import com.motorola.midi.MidiPlayer;

import java.io.IOException;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public class AlarmRinger
    implements Runnable
{
    /**
     * True from the first MIDI play until stopRinging, so the tune starts once per ringing, not on
     * every pass.
     */
    private boolean midiPlaying = false;
    private volatile Thread thread = null;
    private Display display = null;
    private AlertType alertType = AlertType.ERROR;
    private AlarmClock alarmClock = null;
    private String midiFile = null;
    private LightBlinker flasher = null;

    private boolean vibrateEnabled = true;
    private boolean soundEnabled = true;
    private boolean lightEnabled = true;

    /**
     * Defaults to 0, silent, until a setter picks a sound.
     */
    private int audioMode;
    private String voiceNoteFile = null;

    public AlarmRinger(Display display)
    {
        this.display = display;
    }

    public void startRinging()
    {
        System.out.println("AlarmRinger: startAlarm()");

        // Each call replaces the thread field, so an earlier loop stops at its next check.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Only the player for the current audioMode is stopped. Changing the mode while ringing leaves
     * the old player running. It holds the lock that run() takes to start the blinker or the tune,
     * so neither starts after a stop.
     */
    public synchronized void stopRinging()
    {
        thread = null;

        System.out.println("AlarmRinger: stopAlarm()");
        if (flasher != null) {
            flasher.stopBlinking();
        }

        if (audioMode == 2) {
            System.out.println("Stopping MIDI player");
            MidiPlayer.stop();
            midiPlaying = false;
        }

        if (audioMode == 3) {
            System.out.println("Stopping VoiceNote");
            VoiceNote.stop();
        }
    }

    public void setAlertSound(AlertType sound)
    {
        alertType = sound;
        audioMode = 1;
    }

    public void setVibrate(boolean v)
    {
        vibrateEnabled = v;
    }

    public void setSoundEnabled(boolean s)
    {
        soundEnabled = s;
    }

    public void setLightEnabled(boolean l)
    {
        lightEnabled = l;
    }

    public void setMidiFile(String file)
    {
        midiFile = file;
        audioMode = 2;
    }

    public void setSilentMode()
    {
        audioMode = 0;
    }

    public void setVoiceNoteFile(String file)
    {
        voiceNoteFile = file;
        audioMode = 3;
    }

    public void run()
    {
        Thread thisThread = Thread.currentThread();

        synchronized (this) {
            // Checked under the lock that stopRinging holds, so a stop that has already run keeps
            // the blinker from starting.
            if ((soundEnabled || lightEnabled) && thread == thisThread) {
                flasher = new LightBlinker(this);
                flasher.startBlinking();
            }
        }

        int vibrateTime = 1000;
        int maxVibrateTime = 500;

        // The clamp always gives 500 ms, since 1000 exceeds the 500 maximum.
        if (vibrateTime > maxVibrateTime) {
            vibrateTime = maxVibrateTime;
        }

        while (thread == thisThread) {
            if (vibrateEnabled) {
                Vibrator.vibrateFor(vibrateTime);
            }

            switch(audioMode) {
            // Unlike MIDI, the alert sound and the voice note are replayed on every pass.
            case 1:
                System.out.println("playing sound: ");
                alertType.playSound(display);
                break;
            case 2:
                synchronized (this) {
                    // The null check under the lock skips playing when stopRinging has cleared the
                    // thread since the loop check.
                    if (! midiPlaying && thread != null) {
                        try {
                            System.out.println("Playing midi file");
                            MidiPlayer.play(midiFile, 0);
                            midiPlaying = true;
                        }
                        catch (IOException e) {
                            System.err.println(e);
                        }
                    }
                }
                break;
            case 3:
                System.out.println("Playing voicenote: " + voiceNoteFile);
                try {
                    VoiceNote.play(voiceNoteFile);
                }
                catch (IllegalArgumentException e) {
                    System.err.println(e);
                }
                catch (IOException e) {
                    System.err.println(e);
                }
                catch (VoiceNoteException e) {
                    System.err.println(e);
                }
                break;
            case 0:
                System.out.println("silent mode");
                break;
            default:
                System.out.println("Unknown audio mode");
                break;
            }

            try {
                // The 1.5 s sleep bounds how long the loop runs on after a stop.
                Thread.sleep(1500L);
            }
            catch (InterruptedException e) {
                System.err.println(e);
            }
        }
    }

    static boolean isSoundEnabled(AlarmRinger ringer)
    {
        return ringer.soundEnabled;
    }

    static boolean isLightEnabled(AlarmRinger ringer)
    {
        return ringer.lightEnabled;
    }
}
