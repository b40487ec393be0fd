/*
 * Builds twelve TextView keys from KEYS, in order, inside a 3-column grid, so they fill four rows.
 * Digit keys pass their digit to the listener and the delete key calls onDelete. The empty key
 * gets no click handler and only fills its cell. If no listener is set, clicks are ignored.
 */
package com.melnerio.app.ui.widget.password;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.melnerio.app.R;

/**
 * The payment password's number pad: 1-9, an empty key, 0 and delete, in four rows of three.
 */
public class PasswordKeyboardView extends GridLayout {

    /**
     * The order matters, because the grid fills row by row; this puts the blank key and delete on
     * either side of 0 in the last row. The "delete" entry is only matched against; its label
     * comes from a string resource.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "delete"};

    private OnKeyboardListener mListener;

    public interface OnKeyboardListener {
        void onNumberInput(String number);

        void onDelete();
    }

    public PasswordKeyboardView(Context context) {
        this(context, null);
    }

    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        for (String key : KEYS) {
            TextView keyView = new TextView(context);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            keyView.setTextColor(Color.parseColor("#333333"));
            // A column weight of 1 with a width of 0 splits each row equally among the three keys,
            // and every key is a fixed 52dp tall.
            LayoutParams lp = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
            lp.width = 0;
            lp.height = height;
            if ("delete".equals(key)) {
                keyView.setText(R.string.keyboard_delete);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                keyView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onDelete();
                    }
                });
            } else if (!key.isEmpty()) {
                keyView.setText(key);
                keyView.setOnClickListener(v -> {
                    if (mListener != null) {
                        // Each click handler captures its own loop key, so every button reports
                        // its own digit.
                        mListener.onNumberInput(key);
                    }
                });
            }
            addView(keyView, lp);
        }
    }

    public void setIOnKeyboardListener(OnKeyboardListener listener) {
        mListener = listener;
    }
}
