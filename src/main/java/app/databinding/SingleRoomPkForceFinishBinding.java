/*
 * Wraps the dialog_single_room_pk_force_finish layout in a view-binding holder. inflate builds the
 * view tree, and bind looks up each required child by id, throwing as soon as one is absent. The
 * resulting object keeps the FrameLayout root and nine typed references, including blue-side and
 * red-side avatars and texts, and getRoot exposes the root. No field changes after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;

public final class SingleRoomPkForceFinishBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot().
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CircleImageView avatarBlue;

  @NonNull
  public final CircleImageView avatarRed;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleBlueText;

  @NonNull
  public final TextView titleRedText;

  @NonNull
  public final TextView valueBlueText;

  @NonNull
  public final TextView valueRedText;

  private SingleRoomPkForceFinishBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull CircleImageView avatarBlue,
      @NonNull CircleImageView avatarRed, @NonNull ImageView closeIcon,
      @NonNull TextView titleText, @NonNull TextView titleBlueText, @NonNull TextView titleRedText,
      @NonNull TextView valueBlueText, @NonNull TextView valueRedText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.avatarBlue = avatarBlue;
    this.avatarRed = avatarRed;
    this.closeIcon = closeIcon;
    this.titleText = titleText;
    this.titleBlueText = titleBlueText;
    this.titleRedText = titleRedText;
    this.valueBlueText = valueBlueText;
    this.valueRedText = valueRedText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleRoomPkForceFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleRoomPkForceFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root itself, not the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_single_room_pk_force_finish, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleRoomPkForceFinishBinding bind(@NonNull View rootView) {
    // Holds the id being checked so the failure path can name the view that was missing.
    int id;
    // Labeled block: any break skips the return and reaches the exception below, so a binding is
    // built only when all nine views resolve.
    missingId: {
      // Lookups run in field order, so the first missing id stops the search and is the one
      // reported.
      id = R.id.cl_root;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.iv_avatar_blue;
      CircleImageView avatarBlue = ViewBindings.findChildViewById(rootView, id);
      if (avatarBlue == null) {
        break missingId;
      }

      id = R.id.iv_avatar_red;
      CircleImageView avatarRed = ViewBindings.findChildViewById(rootView, id);
      if (avatarRed == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_title_blue;
      TextView titleBlueText = ViewBindings.findChildViewById(rootView, id);
      if (titleBlueText == null) {
        break missingId;
      }

      id = R.id.tv_title_red;
      TextView titleRedText = ViewBindings.findChildViewById(rootView, id);
      if (titleRedText == null) {
        break missingId;
      }

      id = R.id.tv_value_blue;
      TextView valueBlueText = ViewBindings.findChildViewById(rootView, id);
      if (valueBlueText == null) {
        break missingId;
      }

      id = R.id.tv_value_red;
      TextView valueRedText = ViewBindings.findChildViewById(rootView, id);
      if (valueRedText == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new SingleRoomPkForceFinishBinding((FrameLayout) rootView, rootLayout, avatarBlue,
          avatarRed, closeIcon, titleText, titleBlueText, titleRedText, valueBlueText,
          valueRedText);
    }
    // getResourceName gives the qualified name in package:type/entry form, for example
    // ...:id/tv_title when tv_title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no try block, but a layout missing any of the
    // nine ids fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
