package com.melnerio.app.ui.widget;

import android.text.TextUtils;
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
        rightTextView.setVisibility(TextUtils.isEmpty(centerTitle)?GONE:VISIBLE);
        rightTextView.setText(centerTitle);
    }

    public void setCenterTitle(CharSequence centerTitle) {
        centerTitleView.setText(centerTitle);
    }

    protected DefaultToolBar() {
        super(null);
    }

}
