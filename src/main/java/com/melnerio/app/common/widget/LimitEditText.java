/*
 * Rebuilds the box's input filters from two settings whenever either one changes. The whitespace
 * filter runs first and the platform length filter second, so dropped spaces never count toward
 * the limit. setFilters replaces every filter set before, including a length filter from XML.
 */
package com.melnerio.app.common.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An edit box with an optional length limit and an option that refuses whitespace as input.
 */
public class LimitEditText extends AppCompatEditText {

    /**
     * 0 or less means no length limit.
     */
    private int mMaxLength;
    private boolean mBanBlank;

    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        applyFilters();
    }

    public void setBanBlank(boolean banBlank) {
        mBanBlank = banBlank;
        applyFilters();
    }

    /**
     * Sets the text (cut to the limit) and puts the cursor after it.
     */
    public void setTextAutoCursor(CharSequence text) {
        setText(text);
        // setText runs through the filters, so the text kept may be shorter than the text passed;
        // the cursor goes after what was kept.
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    private void applyFilters() {
        List<InputFilter> filters = new ArrayList<>();
        if (mBanBlank) {
            filters.add((source, start, end, dest, dstart, dend) -> {
                // Stays null while no whitespace has been seen; returning null tells the framework
                // to accept the input unchanged.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        if (kept == null) {
                            // Copies the characters before the first whitespace, after which only
                            // non-whitespace characters are appended: " a b" becomes "ab".
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(source.charAt(i));
                    }
                }
                // An empty builder drops the whole insertion, as when only spaces are typed.
                return kept;
            });
        }
        if (mMaxLength > 0) {
            filters.add(new InputFilter.LengthFilter(mMaxLength));
        }
        setFilters(filters.toArray(new InputFilter[0]));
    }
}
