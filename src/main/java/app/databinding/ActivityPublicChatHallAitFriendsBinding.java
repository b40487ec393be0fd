/*
 * Declares the views and a click listener variable for the activity_public_chat_hall_ait_friends
 * layout under the data binding library. A concrete subclass supplies the constructor arguments
 * and the setClickListener body. The static inflate pair returns an instance for this layout,
 * detached from any parent and built with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;

public abstract class ActivityPublicChatHallAitFriendsBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected View.OnClickListener mClickListener;

  protected ActivityPublicChatHallAitFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, FrameLayout container, SlidingTabLayout tabLayout, TitleBar titleBar,
      TextView emptyText, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.container = container;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.emptyText = emptyText;
    this.viewPager = viewPager;
  }

  /**
   * Null is accepted and clears the listener.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  @Deprecated
  public static ActivityPublicChatHallAitFriendsBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the layout root's size attributes are not applied until the caller adds
    // the root to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_public_chat_hall_ait_friends, null, false, component);
  }

  @NonNull
  public static ActivityPublicChatHallAitFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is whatever was set globally through DataBindingUtil, or null when
    // none was set.
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }
}
