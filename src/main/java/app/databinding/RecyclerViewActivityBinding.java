/*
 * Holds the views of a list-screen layout (a RecyclerView, its SwipeRefreshLayout and a TitleBar)
 * plus a bindable BaseListViewModel. Instances are created only through inflate, which defers to
 * ViewDataBinding with the default component. A concrete subclass performs the actual binding of
 * the view model.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public abstract class RecyclerViewActivityBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;
    /**
     * Bindable and protected, so a subclass can read it during binding and notify changes under
     * its generated property id.
     */
    @Bindable
    protected com.melnerio.app.base.BaseListViewModel mViewModel;

    protected RecyclerViewActivityBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView,
                                          androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout,
                                          com.melnerio.app.base.TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.titleBar = titleBar;
    }

    @Deprecated
    @NonNull
    public static RecyclerViewActivityBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated detached, with no parent, so the root has no parent layout params until the
        // caller adds it somewhere.
        return (RecyclerViewActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_recyclerview_bind, null, false, component);
    }

    @NonNull
    public static RecyclerViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses whatever default component DataBindingUtil holds, which may be null.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

}
