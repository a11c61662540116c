import java.util.Calendar;

/**
 * Wakes up every 30 seconds and checks whether the current time matches
 * the scheduled alarm time.
 */
public class AlarmScheduler
    implements Runnable
{
    private volatile Thread thread = null;
    private int hour = 0;
    private int minute = 0;
    private boolean am = false;
    private Calendar now = null;
    private AlarmClock alarmClock = null;

    public AlarmScheduler(AlarmClock clock)
    {
        alarmClock = clock;
    }

    /**
     * Each call starts a fresh polling thread. Any earlier one stops after its current sleep.
     */
    public void schedule(int h, int m, boolean amFlag)
    {
        // Calendar.HOUR runs from 0 to 11, so 12 o'clock is hour 0
        if (h == 12) {
            hour = 0;
        }
        else {
            hour = h;
        }

        minute = m;
        am = amFlag;

        thread = new Thread(this);
        thread.start();
    }

    public void cancel()
    {
        System.out.println("Cancelling scheduled alarm");
        thread = null;
    }

    public void run()
    {
        Thread thisThread = Thread.currentThread();

        // Any 30 s sleep can be interrupted. The thread keeps polling until it fires once or is
        // cancelled.
        while (thread == thisThread) {
            now = Calendar.getInstance();

            System.out.println("Comparing: ");
            System.out.println(now.get(Calendar.HOUR) + ":"
                               + now.get(Calendar.MINUTE) +
                               " " + now.get(Calendar.AM_PM));
            System.out.println(hour + ":" + minute + " " + am);
            System.out.println((now.get(Calendar.HOUR) == hour));
            System.out.println((now.get(Calendar.MINUTE) == minute));
            System.out.println((now.get(Calendar.AM_PM) == Calendar.AM));
            System.out.println((now.get(Calendar.AM_PM) == Calendar.AM) ^ (!am));

            // Matches the current AM half of the day when am is true, or PM when it is false. The
            // 30 s sleep checks each minute about twice, so the loop breaks after the first hit to
            // ring only once.
            if ((now.get(Calendar.HOUR) == hour) &&
                (now.get(Calendar.MINUTE) == minute) &&
                ((now.get(Calendar.AM_PM) == Calendar.AM) ^ (!am))) {
                System.out.println("ALARM ALARM ALARM");
                alarmClock.startAlarm();
                break;
            }
            else {
                try {
                    Thread.sleep(30 * 1000L);
                }
                catch (InterruptedException e) {
                    System.err.println(e);
                }
            }
        }

        System.out.println("End of scheduler thread");
    }
}
