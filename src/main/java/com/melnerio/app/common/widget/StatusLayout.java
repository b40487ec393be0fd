package com.melnerio.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnerio.app.R;

/**
 * The container a screen's loading, empty and error pages are placed in (its id is the
 * status_layout the base screens replace fragments into). Its child R.id.loading_more, when the
 * layout has one, is the "load more" footer of a list.
 */
public class StatusLayout extends FrameLayout {

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the footer with "loading" and no click action.
     */
    public void showLoadMoreLoading() {
        View footer = findViewById(R.id.loading_more);
        if (footer == null) {
            return;
        }
        footer.setVisibility(VISIBLE);
        footer.setOnClickListener(null);
        if (footer instanceof TextView) {
            ((TextView) footer).setText(R.string.loading);
        }
    }

    /**
     * Shows the footer with the error text (or a default one when descId is 0); a tap on it
     * runs the listener, which reloads the next page.
     */
    public void showLoadMoreError(int descId, View.OnClickListener listener) {
        View footer = findViewById(R.id.loading_more);
        if (footer == null) {
            return;
        }
        footer.setVisibility(VISIBLE);
        footer.setOnClickListener(listener);
        if (footer instanceof TextView) {
            ((TextView) footer).setText(descId > 0 ? descId : R.string.load_more_error);
        }
    }

    public void hideLoadMore() {
        View footer = findViewById(R.id.loading_more);
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }
}
