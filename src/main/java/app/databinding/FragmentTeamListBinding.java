/*
 * Exposes a RecyclerView, a StatusLayout and a SwipeRefreshLayout from the fragment_team_list
 * layout, along with a bindable click listener field. A concrete subclass builds instances from
 * views located in the inflated tree. The static inflate pair creates one with the default binding
 * component, returning a root with no parent.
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
import com.melnerio.app.common.widget.StatusLayout;

public abstract class FragmentTeamListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusLayout statusLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Views are stored in parameter order, which the subclass must follow.
   */
  protected FragmentTeamListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, StatusLayout statusLayout, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  @Deprecated
  public static FragmentTeamListBinding inflateWith(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, the root's own size attributes apply only once a container adds it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_team_list, null, false, component);
  }

  @NonNull
  public static FragmentTeamListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }
}
