/*
 * Declares the typed views and the bindable list view model for the fragment_my_car layout, which
 * holds a RecyclerView, a StatusLayout and a SwipeRefreshLayout. Concrete subclasses, built
 * through ViewDataBinding.inflateInternal, supply the views to the protected constructor and
 * implement setViewModel.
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

public abstract class MyCarFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusLayout statusLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @Bindable
  protected BaseListViewModel viewModel;

  protected MyCarFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, StatusLayout statusLayout, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Accepts null, so a subclass must cope with an unset model.
   */
  public abstract void setViewModel(@Nullable BaseListViewModel viewModel);

  @NonNull
  public static MyCarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyCarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, using the given component, which may be null.
    return ViewDataBinding.<MyCarFragmentBinding>inflateInternal(inflater, R.layout.fragment_my_car, null, false, component);
  }
}
