/*
 * Butter Knife binding for TaskCenterActivity. The constructor keeps the target and fills its four
 * package-private view fields from source. unbind clears the target first and then nulls each
 * field, so a second unbind throws IllegalStateException.
 */
package com.melnerio.app.radish.task.activity;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

public class TaskCenterActivity_ViewBinding implements Unbinder {
    private TaskCenterActivity target;

    @UiThread
    public TaskCenterActivity_ViewBinding(TaskCenterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is absent or the view has
        // another type, and the quoted field name appears in that message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_task, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_task_center, "field 'viewPager'", ViewPager.class);
        target.vsStartTips = Utils.findRequiredViewAsType(source, R.id.vs_start_tips, "field 'vsStartTips'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the null check above rejects any later call.
        this.target = null;

        target.titleBar = null;
        target.magicIndicator = null;
        target.viewPager = null;
        target.vsStartTips = null;
    }
}
