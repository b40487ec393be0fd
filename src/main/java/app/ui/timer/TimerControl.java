/*
 * Declares start, stop and cancel operations that a timer implementer must supply.
 */
package app.ui.timer;

public interface TimerControl {
    void start();

    void stop();

    void cancel();
}
