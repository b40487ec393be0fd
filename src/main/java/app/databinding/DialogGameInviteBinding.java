/*
 * Binds layout dialog_game_invite without data binding, collecting nine required children of a
 * FrameLayout root into final fields. inflate always routes to bind. bind either builds the
 * complete binding or throws a NullPointerException naming the first view id it could not find.
 * Lookups run in a fixed order, so when several views are missing the error reports the earliest
 * one: avatar, close, game icon, then the six text views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;

public final class DialogGameInviteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView gameIconView;

  @NonNull
  public final AppCompatTextView bureauText;

  @NonNull
  public final AppCompatTextView gameNameText;

  @NonNull
  public final AppCompatTextView inviteText;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView numText;

  @NonNull
  public final AppCompatTextView seeText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogGameInviteBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView avatarView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView gameIconView,
      @NonNull AppCompatTextView bureauText, @NonNull AppCompatTextView gameNameText,
      @NonNull AppCompatTextView inviteText, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView numText, @NonNull AppCompatTextView seeText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.closeButton = closeButton;
    this.gameIconView = gameIconView;
    this.bureauText = bureauText;
    this.gameNameText = gameNameText;
    this.inviteText = inviteText;
    this.nameText = nameText;
    this.numText = numText;
    this.seeText = seeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent to get layout params but does not attach here; attaching happens
    // once below when requested.
    View root = inflater.inflate(R.layout.dialog_game_invite, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameInviteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null result breaks out with id holding the missing view; the return inside the block is
    // the only exit that skips the throw.
    missingId: {
      id = R.id.iv_avatar;
      // ViewBindings.findChildViewById searches only the root's descendants, so a view with this
      // id elsewhere in the window is not found.
      CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_game_icon;
      AppCompatImageView gameIconView = ViewBindings.findChildViewById(rootView, id);
      if (gameIconView == null) {
        break missingId;
      }

      id = R.id.tv_bureau;
      AppCompatTextView bureauText = ViewBindings.findChildViewById(rootView, id);
      if (bureauText == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      AppCompatTextView gameNameText = ViewBindings.findChildViewById(rootView, id);
      if (gameNameText == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      AppCompatTextView inviteText = ViewBindings.findChildViewById(rootView, id);
      if (inviteText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_num;
      AppCompatTextView numText = ViewBindings.findChildViewById(rootView, id);
      if (numText == null) {
        break missingId;
      }

      id = R.id.tv_see;
      AppCompatTextView seeText = ViewBindings.findChildViewById(rootView, id);
      if (seeText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new DialogGameInviteBinding((FrameLayout) rootView, avatarView, closeButton,
          gameIconView, bureauText, gameNameText, inviteText, nameText, numText, seeText);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing iv_close
    // is reported by that name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
