/*
 * LinearLayout base that builds its view binding and sets up its views once, on first attach to a
 * window, when a context-backed inflater is available. It also observes a lifecycle owner and, on
 * that owner's destroy, clears its tag and stops observing through BaseViewTag.
 */
package com.melnerio.library.common.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.library.common.util.ViewBindingUtil;

public abstract class BaseLinearLayout<VB extends ViewBinding> extends LinearLayout
        implements DefaultLifecycleObserver {

    @Nullable
    private VB binding;

    /**
     * Guards initialize so that detaching and re-attaching the view does not inflate and add the
     * binding again.
     */
    private boolean initialized ;

    protected BaseLinearLayout() {
        super(null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @CallSuper
    protected void initialize() {
        // The binding the subclass names as its type argument, if any, is added as this layout's child.
        binding = (VB) ViewBindingUtil.inflate(this, LayoutInflater.from(getContext()));
        if (binding != null) {
            addView(binding.getRoot());
        }
        // Runs after the binding root is added, so its views can be found.
        findView();
        setListener();
    }

    protected void findView() {

    }

    protected void setListener() {

    }

    @CallSuper
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @CallSuper
    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @CallSuper
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @CallSuper
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @CallSuper
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @CallSuper
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Subclasses overriding this must call super, or the layout stays registered with the
        // owner and keeps its tag.
        BaseViewTag.unregisterLifecycle(this, owner);
    }

    public final Activity getActivity() {
        // Resolves the activity from this view through ActivityUtil.
        return ActivityUtil.getActivity(this) ;
    }

    @Nullable
    protected final VB getBinding() {
        return binding;
    }

    @CallSuper
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            // The flag is set only after initialize returns, so an exception inside it leaves the
            // layout uninitialized and a later attach tries again.
            initialize();
            initialized = true;
        }
    }
}
