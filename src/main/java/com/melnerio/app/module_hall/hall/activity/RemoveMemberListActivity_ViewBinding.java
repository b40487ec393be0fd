/*
 * Connects RemoveMemberListActivity to its layout. The constructor finds the recycler view and the
 * search field, stores them in the activity's fields, and routes clicks on the back and search
 * views to onViewClicked through debouncing listeners. unbind reverses all of this and may run
 * only once.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RemoveMemberListActivity_ViewBinding implements Unbinder {
    private RemoveMemberListActivity target;

    /**
     * Kept so unbind can detach the click listeners it set.
     */
    private View backView;
    private View searchView;

    @UiThread
    public RemoveMemberListActivity_ViewBinding(final RemoveMemberListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing from the layout, and the quoted name
        // identifies the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper

    public void unbind() {
        RemoveMemberListActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.etSearch = null;

        // Detaching the listeners stops clicks from reaching an activity whose bindings were
        // cleared.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
