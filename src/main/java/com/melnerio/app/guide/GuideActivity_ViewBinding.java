/*
 * Connects GuideActivity's viewPager field to the view with id view_pager inside a given root
 * view, and clears that field again on unbind.
 */
package com.melnerio.app.guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        // The lookup is required: if no matching view exists or it is not a ViewPager, the helper
        // fails with an error naming the field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // A second unbind throws, because the first call sets target to null before clearing the
        // field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
    }
}
