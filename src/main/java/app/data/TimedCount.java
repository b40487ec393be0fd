/*
 * Pairs a long stamp with an int count in public, mutable fields.
 */
package app.data;

public class TimedCount {
    public long stamp;
    public int count;

    public TimedCount(long stamp, int count) {
        this.stamp = stamp;
        this.count = count;
    }
}
