/*
 * Compound row view that inflates an icon, a label and a divider into itself and fills them from
 * XML attributes. The attributes are read once in init, and setIconAndText and setViewLine can
 * change the same children later.
 */
package com.melnerio.app.bills.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnerio.app.R;

public class BillItemView extends RelativeLayout {

    private ImageView icon;
    private TextView text;
    private View viewLine;
    private Context context;

    public BillItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        inflate(context, R.layout.layout_bill_item_view, this);
        // Values are read by position in the BillItemView styleable array: index 2 is an icon
        // resource id (default -1), index 1 is the label text, and index 0 is the divider flag
        // (default false).
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BillItemView, defStyleAttr, 0);
        int icon = ta.getResourceId(2, -1);
        String text = ta.getString(1);
        boolean viewLine = ta.getBoolean(0, false);
        // Recycle only after all reads, because the TypedArray must not be used afterwards.
        ta.recycle();

        // These lookups must come after the inflate above, which is what adds these children to
        // this layout.
        this.icon = findViewById(R.id.iv_left_icon);
        this.text = findViewById(R.id.tv_item_text);
        this.viewLine = findViewById(R.id.view_line);

        this.setBackgroundResource(R.drawable.bg_common_touch_while);

        this.setIconAndText(icon, text);
        setViewLine(viewLine);
    }

    /**
     * icon is a drawable resource id passed to setImageResource, and text replaces the label.
     */
    public void setIconAndText(int icon, String text) {
        this.icon.setImageResource(icon);
        this.text.setText(text);
    }

    /**
     * A true argument hides the divider with GONE, so it no longer takes space. The XML default of
     * false keeps it visible.
     */
    public void setViewLine(boolean hide){
        viewLine.setVisibility(hide ? GONE : VISIBLE);
    }
}
