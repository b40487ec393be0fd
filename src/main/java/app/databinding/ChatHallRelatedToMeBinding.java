/*
 * Holds direct references to the views of the chat hall "related to me" layout: an outer
 * container, a header with a close icon, a sliding tab strip and a view pager. inflate builds the
 * layout through the data binding base class and returns it with these fields filled. Callers then
 * read the fields and must add the root to a window themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.melnerio.app.R;

public abstract class ChatHallRelatedToMeBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Receives views already located in the inflated layout; the binding component, root and local
   * field count go unchanged to ViewDataBinding.
   */
  protected ChatHallRelatedToMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView closeIcon, RelativeLayout headerLayout,
      SlidingTabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.closeIcon = closeIcon;
    this.headerLayout = headerLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ChatHallRelatedToMeBinding inflate(@NonNull LayoutInflater inflater) {
    // DataBindingUtil.getDefaultComponent() is null unless the app registered one, so this usually
    // inflates with no component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatHallRelatedToMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the root comes back detached, with no layout params taken
    // from a container.
    return ViewDataBinding.<ChatHallRelatedToMeBinding>inflateInternal(
        inflater, R.layout.activity_public_chat_hall_related_to_me, null, false, component);
  }
}
