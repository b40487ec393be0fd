/*
 * ButterKnife binding for AdminAddActivity: the constructor looks up the swipe layout, recycler
 * view and count label in the source view and assigns them to the activity's fields, and unbind
 * sets those fields back to null.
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

public class AdminAddActivity_ViewBinding implements Unbinder {
    private AdminAddActivity target;

    @UiThread
    public AdminAddActivity_ViewBinding(AdminAddActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.srlGroup = Utils.findRequiredViewAsType(source, R.id.srl_group, "field 'srlGroup'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AdminAddActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlGroup = null;
        target.recyclerView = null;
        target.tvCount = null;
    }
}
