/*
 * Holds the views of the select-friend screen layout: a title bar, an indicator and a view pager.
 * inflate builds the layout through ViewDataBinding with no parent, and the caller reads the three
 * fields and places the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

public abstract class SelectFriendBinding extends ViewDataBinding {

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The views must come from the same inflated root; they are stored once in final fields.
   */
  protected SelectFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBar titleBar, MagicIndicator indicator, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public static SelectFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is null unless one was registered with DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SelectFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returned root is detached; attaching it is the caller's job.
    return ViewDataBinding.<SelectFriendBinding>inflateInternal(inflater, R.layout.activity_select_friend, null, false, component);
  }
}
