/*
 * Holds a TitleBar and a FragmentContainerView as final fields that a subclass supplies once
 * through the protected constructor, while ViewDataBinding keeps the root and the binding state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * The generated base of TitleBarFragmentBinding:
 * its views and variables; TitleBarFragmentBinding fills them.
 */
public abstract class TitleBarFragmentBaseBinding extends ViewDataBinding {

    @NonNull
    public final androidx.fragment.app.FragmentContainerView mboundView2;

    @NonNull
    public final com.melnerio.app.base.TitleBar mboundView1;

    /**
     * The subclass finds both views and passes them here; _localFieldCount sizes the
     * observable-field slots that ViewDataBinding tracks.
     */
    protected TitleBarFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.fragment.app.FragmentContainerView mboundView2, com.melnerio.app.base.TitleBar mboundView1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mboundView2 = mboundView2;
        this.mboundView1 = mboundView1;
    }
}
