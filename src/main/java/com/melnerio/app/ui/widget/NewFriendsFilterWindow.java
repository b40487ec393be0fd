/*
 * Popup of three filter tabs. The constructor builds a full-width, transparent window that closes
 * on an outside touch and highlights the tab matching the current filter label. The caller then
 * attaches one click listener to all three tabs and shows the window at an anchor with a chosen
 * gravity.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.melnerio.app.R;

import razerdp.basepopup.BasePopupWindow;

public class NewFriendsFilterWindow extends BasePopupWindow {

    private final Context context;

    public NewFriendsFilterWindow(Context context, String currFilter) {
        super(context);
        this.context = context;

        setContentView(createPopupById(R.layout.new_friends_filter_window));
        setOutSideDismiss(true);
        setBackgroundColor(Color.TRANSPARENT);
        setOutSideTouchable(false);
        // -1 is MATCH_PARENT, so the popup spans the full width.
        setWidth(-1);
        allTab = (TextView) findViewById(R.id.tv_all);
        manTab = (TextView) findViewById(R.id.tv_man);
        womanTab = (TextView) findViewById(R.id.tv_woman);

        // Only these three exact labels get a highlight; any other string leaves every tab
        // unstyled, and a null label throws in the switch.
        switch (currFilter) {
            case "全部":
                allTab.setBackgroundResource(R.drawable.shape_fef411_4dp_round);
                break;
            case "男生":
                manTab.setBackgroundResource(R.drawable.shape_fef411_4dp_round);
                break;
            case "女生":
                womanTab.setBackgroundResource(R.drawable.shape_fef411_4dp_round);
                break;
            default:  break;
        }
    }

    public void showAtAnchor(View anchor, int gravity) {
        setPopupGravity(gravity);
        showPopupWindow(anchor);
    }

    private TextView allTab, manTab, womanTab;
    private View.OnClickListener clickListener;

    /**
     * One listener serves all three tabs, so it must tell them apart by the clicked view.
     */
    public void setFilterClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        allTab.setOnClickListener(clickListener);
        manTab.setOnClickListener(clickListener);
        womanTab.setOnClickListener(clickListener);
    }
}
