/*
 * Shows the current page as a one-based "current/total" text label instead of dots, for the same
 * hint-view interface.
 */
package com.melnerio.app.ui.widget.rollviewpager.hintview;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import rollpager.HintView;

public class TextHintView extends AppCompatTextView implements HintView {
    private int count;

    @Override
    public void init(int count, int gravity) {
        this.count = count;
        // Gravity codes match ShapeHintView: 0 left, 1 centre, 2 right. Other values keep the
        // current gravity.
        switch (gravity) {
            case 0:
                this.setGravity(Gravity.LEFT | Gravity.CENTER);
                break;
            case 1:
                this.setGravity(Gravity.CENTER);
                break;
            case 2:
                this.setGravity(Gravity.RIGHT | Gravity.CENTER);
                break;
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // Java evaluates this left to right, so current+1 is added as an int first. For example,
        // current 2 with count 5 displays "3/5".
        setText(current+1 + "/" + count);
    }

    /**
     * Passes a null context to the text-view constructor.
     */
    protected TextHintView() {
        super(null);
    }

    public TextHintView(Context context) {
        super(context);
    }
}
