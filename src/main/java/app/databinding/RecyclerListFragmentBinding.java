/*
 * Abstract binding for a list fragment layout with a RecyclerView, a StatusLayout and a
 * SwipeRefreshLayout as final fields. A bindable BaseListViewModel field is left for subclasses to
 * assign. inflate returns the binding detached from any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseListViewModel;
import com.melnerio.app.common.widget.StatusLayout;

public abstract class RecyclerListFragmentBinding extends ViewDataBinding {
  /**
   * Nothing here assigns it, so it stays null until a subclass sets it.
   */
  @Bindable
  protected BaseListViewModel viewModel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusLayout statusLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  protected RecyclerListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, StatusLayout statusLayout, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  @Deprecated
  public static RecyclerListFragmentBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // fragment_rexylerview_bind is inflated with no parent, so the caller attaches getRoot().
    return (RecyclerListFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_rexylerview_bind, null, false, component);
  }

  @NonNull
  public static RecyclerListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component from DataBindingUtil.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
