/*
 * Wraps a view together with integer edge values and a float array.
 */
package app.view.layout;

import android.view.View;

public class ViewState {
    private View view;

    private int origin;
    private int end;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private float[] values;

    public ViewState(View view) {
        this.view = view;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public float[] getValues() {
        return values;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public View getView() {
        return view;
    }

    /**
     * Stores origin and copies it into left and top; a later setLeft overrides only left.
     */
    public void setOrigin(int origin) {
        this.origin = origin;
        this.left = origin;
        this.top =origin;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    /**
     * Stores end and copies it into right and bottom, for example setEnd(100) gives right = bottom
     * = 100.
     */
    public void setEnd(int end) {
        this.end = end;
        this.right = end;
        this.bottom = end;
    }
}
