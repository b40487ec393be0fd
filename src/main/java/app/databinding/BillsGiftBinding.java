/*
 * Abstract binding for the activity_bills_gift layout. It exposes the icon, indicator, title bar,
 * title text and divider as final fields that a subclass constructor sets once. The static
 * factories inflate the layout and return it typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

public abstract class BillsGiftBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final MagicIndicator indicatorView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerView;

  protected BillsGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, MagicIndicator indicatorView, TitleBar titleBar, TextView titleText,
      View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.indicatorView = indicatorView;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.dividerView = dividerView;
  }

  @NonNull
  @Deprecated
  public static BillsGiftBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller must add the root to a
    // container. The cast relies on the layout being bound to a BillsGiftBinding subclass.
    return (BillsGiftBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_bills_gift, null, false, component);
  }

  @NonNull
  public static BillsGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflateWithComponent, but uses the default component registered with
    // DataBindingUtil.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
