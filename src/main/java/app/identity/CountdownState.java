/*
 * Holds the state of one countdown: a Calendar deadline, elapsed milliseconds, paused, cancelled
 * and finished flags, hours, minutes and seconds fields, a tick counter and a TickListener. The
 * constructor sets every counter and flag to its idle value.
 */
package app.identity;

import java.util.Calendar;

public final class CountdownState {
    public Calendar deadline;
    public long elapsedMillis;
    public boolean paused;
    boolean cancelled;
    public boolean finished;

    public int hours;

    public int minutes;

    public int seconds;

    public int tickCount;
    private int countStep;

    public TickListener listener;

    public interface TickListener {

        public void onTick();

    }

    public CountdownState(TickListener tickRunnable) {
        elapsedMillis = 0L;
        finished = false;
        paused = false;
        cancelled = false;
        tickCount = 0;
        countStep = 1;

        listener = tickRunnable;
    }

}
