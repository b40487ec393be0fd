package com.melnerio.app.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The room header's title line: one line that scrolls as a marquee when it is too long, and
 * keeps scrolling while the header has no focus.
 */
public class FixRoomTitleTextView extends AppCompatTextView {

    public FixRoomTitleTextView(Context context) {
        this(context, null);
    }

    public FixRoomTitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontalFadingEdgeEnabled(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
