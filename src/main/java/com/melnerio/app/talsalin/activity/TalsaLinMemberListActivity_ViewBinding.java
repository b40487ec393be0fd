/*
 * Binds the member list screen's views for ButterKnife: the constructor looks up four required
 * views by id in source and stores them in the activity's fields, and unbind clears them again.
 */
package com.melnerio.app.talsalin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class TalsaLinMemberListActivity_ViewBinding implements Unbinder {
    private TalsaLinMemberListActivity target;

    @UiThread
    public TalsaLinMemberListActivity_ViewBinding(TalsaLinMemberListActivity target, View source) {
        this.target = target;

        // Each lookup fails if the view is missing or has the wrong type, and the quoted field
        // name is used in that error.
        target.etvMemberSearch = Utils.findRequiredViewAsType(source, R.id.etv_member_search, "field 'etvMemberSearch'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.tvMemberSearch = Utils.findRequiredViewAsType(source, R.id.tv_member_search, "field 'tvMemberSearch'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TalsaLinMemberListActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etvMemberSearch = null;
        target.recyclerView = null;
        target.swipeRefresh = null;
        target.tvMemberSearch = null;
    }
}
