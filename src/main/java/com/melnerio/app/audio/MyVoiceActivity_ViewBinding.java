/*
 * Binds the layout's recycler_view into the activity's recyclerView field, failing at construction
 * if the view is missing or not a RecyclerView. unbind clears that field and the stored target.
 */
package com.melnerio.app.audio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class MyVoiceActivity_ViewBinding implements Unbinder {
    private MyVoiceActivity target;

    @UiThread
    public MyVoiceActivity_ViewBinding(MyVoiceActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyVoiceActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
