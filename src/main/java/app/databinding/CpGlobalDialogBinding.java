/*
 * Gives typed access to the views of the dialog_cp_global layout: an avatar with a badge icon,
 * name, level, rank and score texts, plus two constraint barriers and a spacer. inflate creates
 * the layout through ViewDataBinding, and the constructor receives the views found in it. Callers
 * then fill the text and image fields directly and place the root view themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;

public abstract class CpGlobalDialogBinding extends ViewDataBinding {

  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView scoreText;

  /**
   * Each argument must be a view from the same inflated root; the fields are final and set only
   * here, so they stay valid for the life of the binding.
   */
  protected CpGlobalDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier topBarrier, Barrier bottomBarrier, CircleImageView avatarImage, ImageView badgeIcon,
      Space spacer, TextView nameText, TextView levelText, TextView rankText, TextView scoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBarrier = topBarrier;
    this.bottomBarrier = bottomBarrier;
    this.avatarImage = avatarImage;
    this.badgeIcon = badgeIcon;
    this.spacer = spacer;
    this.nameText = nameText;
    this.levelText = levelText;
    this.rankText = rankText;
    this.scoreText = scoreText;
  }

  @NonNull
  public static CpGlobalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the component overload with the default component, which is null unless one
    // was registered with DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CpGlobalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent and not attached, so the dialog code decides where the root view
    // goes.
    return ViewDataBinding.<CpGlobalDialogBinding>inflateInternal(
        inflater, R.layout.dialog_cp_global, null, false, component);
  }
}
