/*
 * A toolbar that adds two TextViews in code: a centred title and an end-aligned right text. Taps
 * on the right text go through the shared onClick to an optional listener. The right view is given
 * the id tv_right_text, so onClick can recognise it. setRightText hides that view whenever the
 * text is null or empty, and shows it otherwise.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melnerio.app.R;

public class DefaultToolBar extends Toolbar implements View.OnClickListener {

    private TextView centerTitleView;
    private TextView rightTextView;
    private OnRightTextClickListener rightTextClickListener;

    public interface OnRightTextClickListener {
        public void onRightTextClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only clicks from the right text view reach the listener, and nothing happens while no
        // listener is set.
        if (id == R.id.tv_right_text) {
            if (rightTextClickListener != null) {
                rightTextClickListener.onRightTextClick();
            }
        }
    }

    public void setCenterTitle(int resid) {
        centerTitleView.setText(resid);
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        this.rightTextClickListener = listener;
    }

    public void setRightText(CharSequence centerTitle) {
        // Empty or null text collapses the view with GONE, so it takes up no space in the toolbar.
        rightTextView.setVisibility(TextUtils.isEmpty(centerTitle)?GONE:VISIBLE);
        rightTextView.setText(centerTitle);
    }

    public void setCenterTitle(CharSequence centerTitle) {
        centerTitleView.setText(centerTitle);
    }

    protected DefaultToolBar() {
        super(null);
    }

    public DefaultToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTitleView = new TextView(context);
        // Toolbar.LayoutParams with a gravity place the title at the centre of the toolbar. The
        // right text below is placed at the end.
        addView(centerTitleView, new LayoutParams(Gravity.CENTER));
        rightTextView = new TextView(context);
        // The id must be set so that onClick can match this view.
        rightTextView.setId(R.id.tv_right_text);
        rightTextView.setOnClickListener(this);
        addView(rightTextView, new LayoutParams(Gravity.END));
    }

}
