/*
 * Exposes the views of the item_add_team_member layout as final fields, along with a bindable
 * FamilyMemberInfo for data binding expressions. The inflate methods hand the layout to
 * ViewDataBinding.inflateInternal, which creates the concrete binding. That binding passes the
 * views it has located up through the protected constructor, so each field is set once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.melnerio.app.R;
import com.melnerio.core.family.bean.FamilyMemberInfo;

public abstract class AddTeamMemberItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final HeadImageView headImage;

  @NonNull
  public final AppCompatImageView addIcon;

  @NonNull
  public final AppCompatImageView removeIcon;

  @NonNull
  public final AppCompatImageView checkIcon;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView roleText;

  @NonNull
  public final TextView statusText;

  /**
   * Protected, so only a subclass can assign the member shown by this item.
   */
  @Bindable
  protected FamilyMemberInfo memberInfo;

  /**
   * Stores the eleven views in parameter order. Several share a type, such as the four
   * AppCompatImageView icons, so swapped arguments would still compile but bind the wrong view.
   */
  protected AddTeamMemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, FrameLayout container, HeadImageView headImage, AppCompatImageView addIcon,
      AppCompatImageView removeIcon, AppCompatImageView checkIcon, LinearLayout infoLayout,
      AppCompatImageView actionIcon, TextView nameText, TextView roleText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.container = container;
    this.headImage = headImage;
    this.addIcon = addIcon;
    this.removeIcon = removeIcon;
    this.checkIcon = checkIcon;
    this.infoLayout = infoLayout;
    this.actionIcon = actionIcon;
    this.nameText = nameText;
    this.roleText = roleText;
    this.statusText = statusText;
  }

  @NonNull
  public static AddTeamMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the component registered with DataBindingUtil as the default, which is null if
    // none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddTeamMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<AddTeamMemberItemBinding>inflateInternal(inflater, R.layout.item_add_team_member, null, false, component);
  }
}
