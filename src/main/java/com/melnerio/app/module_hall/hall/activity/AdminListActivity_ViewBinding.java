/*
 * ButterKnife binding for AdminListActivity: the constructor looks up the swipe layout and
 * recycler view in the source view and assigns them to the activity's fields, and unbind clears
 * both.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class AdminListActivity_ViewBinding implements Unbinder {
    private AdminListActivity target;

    @UiThread
    public AdminListActivity_ViewBinding(AdminListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type.
        target.srlGroup = Utils.findRequiredViewAsType(source, R.id.srl_group, "field 'srlGroup'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AdminListActivity target = this.target;
        // Guards against a second unbind, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlGroup = null;
        target.recyclerView = null;
    }
}
