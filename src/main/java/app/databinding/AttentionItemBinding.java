/*
 * Binds the home attention item layout to an AttentionInfo value. Two circular avatars and two
 * text views are exposed as final fields, and the nullable attentionInfo field holds the bound
 * item. Instances come from inflate, which delegates to the data binding library; the concrete
 * subclass it builds stores the views through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.user.bean.AttentionInfo;

public abstract class AttentionItemBinding extends ViewDataBinding {
  @NonNull public final CircleImageView avatar;

  @NonNull public final CircleImageView secondAvatar;

  @NonNull public final TextView nameText;

  @NonNull public final TextView descText;

  /**
   * Receives views already found in the inflated layout; the base class gets the binding
   * component, root and local field count unchanged.
   */
  protected AttentionItemBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      CircleImageView avatar,
      CircleImageView secondAvatar,
      TextView nameText,
      TextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.secondAvatar = secondAvatar;
    this.nameText = nameText;
    this.descText = descText;
  }

  /**
   * Nullable bound value, readable by the concrete binding through protected access.
   */
  @Nullable @Bindable protected AttentionInfo attentionInfo;

  @NonNull
  public static AttentionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component, so callers need not pass one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AttentionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflated without a parent and not attached, so the caller places getRoot() itself.
    return (AttentionItemBinding)
        ViewDataBinding.inflateInternal(
            inflater, R.layout.item_home_attention, null, false, bindingComponent);
  }
}
