/*
 * Binds the member list's refresh layout, list and member count label from the inflated layout,
 * failing at bind time if any of these ids is missing. unbind clears the three fields, and calling
 * it twice throws because target is already null.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class HallMemberListActivity_ViewBinding implements Unbinder {
    private HallMemberListActivity target;

    @UiThread
    public HallMemberListActivity_ViewBinding(HallMemberListActivity target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvHallMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_hall_member_num, "field 'tvHallMemberNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HallMemberListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes a repeat unbind reach the exception above.
            this.target = null;
            target.refreshLayout = null;
            target.recyclerView = null;
            target.tvHallMemberNum = null;
        }
    }
}
