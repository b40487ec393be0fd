/*
 * Fills CommunityNoticeAct's swipeRefreshLayout and recyclerView fields from a given root view,
 * and clears both fields again on unbind.
 */
package com.melnerio.app.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class CommunityNoticeAct_ViewBinding implements Unbinder {
    private CommunityNoticeAct target;

    @UiThread
    public CommunityNoticeAct_ViewBinding(CommunityNoticeAct target, View source) {
        this.target = target;

        // Each lookup is required: a missing view, or a view of another type, makes it fail with a
        // message naming the field.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityNoticeAct target = this.target;
        // A second unbind throws, because the first one sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
