/*
 * Exposes the views of the public chat hall layout, together with a bindable
 * AllServiceGiftProtocol.DataBean value. The views are a root ConstraintLayout, two icons, a
 * banner container, a SlidingTabLayout and a ViewPager. inflate delegates to the data binding
 * library, whose concrete binding of this type passes the located views to the protected
 * constructor. The tab layout and pager are exposed as separate fields, so any link between them
 * is made by the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.melnerio.app.R;
import com.melnerio.core.noble.AllServiceGiftProtocol;

public abstract class PublicChatHallBinding extends ViewDataBinding {
  @NonNull public final ConstraintLayout rootLayout;

  @NonNull public final ImageView leftIcon;

  @NonNull public final ImageView rightIcon;

  @NonNull public final RelativeLayout bannerLayout;

  @NonNull public final SlidingTabLayout tabLayout;

  @NonNull public final ViewPager viewPager;

  /**
   * Stores each view once; the first three parameters go straight to ViewDataBinding.
   */
  protected PublicChatHallBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      ConstraintLayout rootLayout,
      ImageView leftIcon,
      ImageView rightIcon,
      RelativeLayout bannerLayout,
      SlidingTabLayout tabLayout,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.bannerLayout = bannerLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Nullable @Bindable protected AllServiceGiftProtocol.DataBean dataBean;

  @NonNull
  public static PublicChatHallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PublicChatHallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Not attached to any parent; the caller adds getRoot() where needed.
    return (PublicChatHallBinding)
        ViewDataBinding.inflateInternal(
            inflater, R.layout.activity_public_chat_hall, null, false, bindingComponent);
  }
}
