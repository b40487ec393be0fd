/*
 * Shared tag key for views and a helper that detaches a view from a lifecycle owner by clearing
 * its tag and removing it as an observer, logging rather than throwing on failure.
 */
package com.melnerio.library.common.base;

import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melnerio.app.R;
import com.melnerio.core.utils.LogUtils;

public class BaseViewTag {
    /**
     * Resource id used as the key for View.setTag, holding the activity or component tied to a
     * view.
     */
    public static final int tagId = R.id.baseViewTagID;

    public static void unregisterLifecycle(View view, LifecycleOwner owner) {
        // A null view or owner is logged as a warning and nothing is changed.
        if(view == null) {
            LogUtils.warn("BaseViewTag", "unRegisterLifecycle view is null");
            return ;
        }

        if(owner == null) {
            LogUtils.warn("BaseViewTag", "unRegisterLifecycle owner is null");
            return ;
        }

        try {
            // The tag is cleared first, so it stays cleared even if removing the observer fails
            // below.
            view.setTag(tagId , null) ;
            // The cast throws ClassCastException when the view is not a LifecycleObserver; the
            // catch below logs it.
            owner.getLifecycle().removeObserver((LifecycleObserver) view);
            LogUtils.debug("BaseViewTag", "unRegisterLifecycle view: " + view.getClass().getSimpleName()
                    + ", owner: " + owner.getClass().getSimpleName());
        } catch (Exception exception) {
            LogUtils.error("BaseViewTag", "unRegisterLifecycle view: " + view.getClass().getSimpleName()
                    + ", owner: " + owner.getClass().getSimpleName() + ", error", exception);
        }
    }
}
