// UITimer timer thread for user interface
class UITimer implements Runnable {

    private final AlarmScreen canvas;
    /**
     * Identifies the current timer run, and run() acts only if it still matches; volatile so other
     * threads see start() and stop() updates.
     */
    private volatile Thread timerThread;

    UITimer(AlarmScreen screen) {
        canvas = screen;
        timerThread = null;
    }

    public void start() {
        // A new thread per start makes any earlier sleeping run stale, so that run takes no
        // action.
        timerThread = new Thread(this);
        timerThread.start();
    }

    public void stop() {
        // Does not interrupt; the sleeping run wakes after its full delay, then skips.
        timerThread = null;
        System.out.println("UITimer:  stop()");
    }

    @Override
    public void run() {
        Thread myThread = Thread.currentThread();

        try {
            Thread.sleep(10000);
        } catch (InterruptedException interruptedException) {
            // An interrupt ends the wait early, and the identity check below still decides.
            System.err.println(interruptedException);
        }

        // Only act if this thread is still the active timer (not stopped or restarted)
        if (timerThread == myThread) {
            // Hides the prompt before rebuilding the buffer, so the repaint shows the image
            // without it.
            AlarmScreen.setPromptHidden(canvas, true);
            AlarmScreen.setImageBuffer(canvas, canvas.buildImage());
            canvas.repaint();
            System.out.println("Timer expired - canceling request");
        } else {
            System.out.println("Timer expired - no action");
        }
    }
}
