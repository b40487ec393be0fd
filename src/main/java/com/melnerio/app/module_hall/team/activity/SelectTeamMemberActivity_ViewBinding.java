/*
 * Binds the three ButterKnife fields of SelectTeamMemberActivity. The constructor looks up
 * tv_has_select_num, refresh_recycler_view and title_bar in source, and findRequiredViewAsType
 * throws if any is missing or has the wrong type. unbind nulls all three fields after clearing the
 * target.
 */
package com.melnerio.app.module_hall.team.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.base.list.RefreshRecyclerView;

import butterknife.internal.Utils;

public class SelectTeamMemberActivity_ViewBinding implements Unbinder {
    private SelectTeamMemberActivity target;

    @UiThread
    public SelectTeamMemberActivity_ViewBinding(SelectTeamMemberActivity target, View source) {
        this.target = target;

        target.tvHasSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_has_select_num, "field 'tvHasSelectNum'", TextView.class);
        target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'refreshRecyclerView'", RefreshRecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTeamMemberActivity target = this.target;
        // The target is cleared before the fields, so only the first unbind succeeds and any later
        // call throws IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvHasSelectNum = null;
        target.refreshRecyclerView = null;
        target.titleBar = null;
    }
}
