// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the red unread-count bubble.
package com.netease.nim.uikit.common.ui.draggablebubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class BubbleView extends AppCompatTextView {

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Shows the count ("99+" above 99); hidden at 0. */
    public void setNumText(int count) {
        setVisibility(count > 0 ? VISIBLE : GONE);
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
