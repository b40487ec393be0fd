/*
 * Pair of two ints, fixed at construction and read through two getters.
 */
package app.orderrecord;

public class IntPair {

    private int first;
    private int second;

    public IntPair(int f, int s) {
        first = f;
        second = s;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

}
