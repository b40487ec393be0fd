/*
 * Finds the fragment's RecyclerView and SwipeRefreshLayout by id in the root view and assigns them
 * to its fields, then clears those fields again on unbind.
 */
package com.melnerio.app.radish.task.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class TaskCenterFragment_ViewBinding implements Unbinder {
    private TaskCenterFragment target;

    @UiThread
    public TaskCenterFragment_ViewBinding(TaskCenterFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or of another type; the quoted field name appears in that
        // error.
        target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_task_list, "field 'rvTaskList'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskCenterFragment target = this.target;
        // A second unbind throws, because the target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTaskList = null;
        target.swipeRefresh = null;
    }
}
