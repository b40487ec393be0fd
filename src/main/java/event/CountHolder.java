/*
 * Mutable holder for one int count; setCount returns the holder so calls can chain.
 */
package event;

public class CountHolder {
    private int count;

    public CountHolder () {
    }

    public int getCount() {
        return count;
    }

    public CountHolder setCount(int count) {
        this.count = count;
        return this;
    }
}
