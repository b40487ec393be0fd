/*
 * Abstract binding for the fragment_xrexylerview layout. It exposes a RecyclerView, a StatusLayout
 * and a SwipeRefreshLayout as final fields that a subclass sets. Unlike
 * RecyclerListFragmentBinding, it carries no bindable view model.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.StatusLayout;

public abstract class XRecyclerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusLayout statusLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  protected XRecyclerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, StatusLayout statusLayout, SwipeRefreshLayout refreshLayout) {
    // The three views are stored as given, with no null checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  @Deprecated
  public static XRecyclerFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached with a null parent, so the caller must attach getRoot().
    return (XRecyclerFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_xrexylerview, null, false, component);
  }

  @NonNull
  public static XRecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
