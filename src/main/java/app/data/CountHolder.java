/*
 * Holds a single mutable int count in a public field.
 */
package app.data;

public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
