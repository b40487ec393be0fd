/*
 * Binding for the item_voice_weal layout that exposes no views by id, only the root held by
 * ViewDataBinding and a bindable banner variable. Instances come from the static inflate pair,
 * which uses the default binding component and returns a root with no parent.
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
import com.melnerio.core.home.bean.BannerInfo;

public abstract class ItemVoiceWealBinding extends ViewDataBinding {
  /**
   * Starts as null; no setter is declared here.
   */
  @Bindable
  protected BannerInfo mBannerInfo;

  /**
   * Takes no view arguments, so callers reach the layout only through the root view.
   */
  protected ItemVoiceWealBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  @Deprecated
  public static ItemVoiceWealBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_voice_weal, null, false, component);
  }

  @NonNull
  public static ItemVoiceWealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }
}
