// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a grid of emoji (Unicode characters) and a delete key.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmoticonPickerView extends LinearLayout {
    /** What the delete key hands on. */
    public static final String DELETE = "/DEL";
    private static final int COLUMNS = 7;
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F60E, 0x1F618, 0x1F61C, 0x1F622, 0x1F62D, 0x1F621, 0x1F631, 0x1F634, 0x1F644,
            0x1F914, 0x1F917, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F339, 0x2764};

    private IEmoticonSelectedListener listener;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the emoji; a tap hands the emoji (or DELETE) to the listener. */
    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        removeAllViews();
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(COLUMNS);
        // Only Unicode emoji and the delete key are offered here, so onStickerSelected is never
        // called. The UIKit's own picker also has sticker tabs, and picking a sticker there calls
        // onStickerSelected.
        for (int codePoint : EMOJI) {
            grid.addView(key(new String(Character.toChars(codePoint))));
        }
        grid.addView(key(DELETE));
        addView(grid);
    }

    private TextView key(final String text) {
        TextView key = new TextView(getContext());
        key.setText(DELETE.equals(text) ? "\u232B" : text);
        key.setTextSize(24);
        key.setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        key.setPadding(pad, pad, pad, pad);
        key.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiSelected(text);
            }
        });
        return key;
    }
}
