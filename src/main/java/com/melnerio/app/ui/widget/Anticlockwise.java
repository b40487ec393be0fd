/*
 * A Chronometer subclass that holds a completion listener and a SimpleDateFormat built from a
 * pattern the caller supplies.
 */
package com.melnerio.app.ui.widget;

import android.annotation.SuppressLint;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;

@SuppressLint({"ViewConstructor", "SimpleDateFormat"})
public class Anticlockwise extends Chronometer {
    private OnTimeCompleteListener listener;
    private SimpleDateFormat dateFormat;

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.listener = listener;
    }

    // The pattern is parsed here. An invalid pattern makes SimpleDateFormat throw
    // IllegalArgumentException, and a null pattern throws NullPointerException.
    public void setTimeFormat(String format) {
        dateFormat = new SimpleDateFormat(format);
    }

    protected Anticlockwise() {
        super(null);
    }

    public interface OnTimeCompleteListener {

    }
}
