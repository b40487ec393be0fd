/*
 * Abstract binding for the dialog_red_package_go_room layout. It exposes the root
 * ConstraintLayout, an avatar, an SVGA animation view, close and background icons, four Guidelines
 * and four texts as final fields. A subclass supplies every view in its constructor. The static
 * inflate methods create a detached instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class RedPackageGoRoomDialogBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final SVGAImageView svgaView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView backgroundIcon;

  /**
   * A Guideline draws nothing and only positions the views constrained to it, so changing a
   * Guideline's position moves those views.
   */
  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView hintText;

  protected RedPackageGoRoomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, CircleImageView avatarView, SVGAImageView svgaView,
      ImageView closeIcon, ImageView backgroundIcon, Guideline guideStart, Guideline guideTop,
      Guideline guideEnd, Guideline guideBottom, TextView titleText, TextView contentText,
      TextView amountText, TextView hintText) {
    // Each argument is stored unchanged; the @NonNull annotations are not checked at run time.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarView = avatarView;
    this.svgaView = svgaView;
    this.closeIcon = closeIcon;
    this.backgroundIcon = backgroundIcon;
    this.guideStart = guideStart;
    this.guideTop = guideTop;
    this.guideEnd = guideEnd;
    this.guideBottom = guideBottom;
    this.titleText = titleText;
    this.contentText = contentText;
    this.amountText = amountText;
    this.hintText = hintText;
  }

  @NonNull
  @Deprecated
  public static RedPackageGoRoomDialogBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and attachToRoot false, so the caller must add the root, for example
    // as dialog content. The cast relies on the layout being bound to this type.
    return (RedPackageGoRoomDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_red_package_go_room, null, false, component);
  }

  @NonNull
  public static RedPackageGoRoomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
