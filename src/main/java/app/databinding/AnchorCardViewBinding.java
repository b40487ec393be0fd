/*
 * Gives typed, non-null access to the root ConstraintLayout of the anchor card layout and its ten
 * required child views. inflate turns the layout into a view tree and passes it to bind, which
 * looks up each child by id and builds the binding only when all of them are present. bind can
 * also be called on a tree inflated elsewhere, as long as its root is a ConstraintLayout. A
 * missing child or a root of another type ends bind with an exception instead of a partly filled
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.LivingIconView;

public final class AnchorCardViewBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, so the root is exposed with its concrete
   * ConstraintLayout type.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView audioControl;

  @NonNull public final ImageView avatar;

  @NonNull public final ImageView genderIcon;

  @NonNull public final LivingIconView liveIcon;

  @NonNull public final LinearLayout audioLayout;

  @NonNull public final RecyclerView skillCardList;

  @NonNull public final TextView goRoomText;

  @NonNull public final TextView nickText;

  @NonNull public final TextView signatureText;

  @NonNull public final TextView timeText;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private AnchorCardViewBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView audioControl,
      @NonNull ImageView avatar,
      @NonNull ImageView genderIcon,
      @NonNull LivingIconView liveIcon,
      @NonNull LinearLayout audioLayout,
      @NonNull RecyclerView skillCardList,
      @NonNull TextView goRoomText,
      @NonNull TextView nickText,
      @NonNull TextView signatureText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.audioControl = audioControl;
    this.avatar = avatar;
    this.genderIcon = genderIcon;
    this.liveIcon = liveIcon;
    this.audioLayout = audioLayout;
    this.skillCardList = skillCardList;
    this.goRoomText = goRoomText;
    this.nickText = nickText;
    this.signatureText = signatureText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, which is what callers add to a parent or set as
    // content.
    return rootView;
  }

  @NonNull
  public static AnchorCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent and stays unattached, so the
    // caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnchorCardViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the inflater returns the layout root itself rather
    // than the parent; the parent, if given, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.layout_anchor_card_view, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps the returned root the card layout; parent must be
      // non-null when attachToParent is true or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchorCardViewBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block and is reported by its resource name.
    int id;
    // Children are checked in a fixed order and the first null one ends the block, so only that
    // one is reported; if both tv_nick and tv_time are absent, the message names tv_nick.
    missingId:
    {
      id = R.id.iv_audio_control;
      ImageView audioControl = ViewBindings.findChildViewById(rootView, id);
      if (audioControl == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      id = R.id.liv_user;
      LivingIconView liveIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.ll_audio;
      LinearLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview_skill_card;
      RecyclerView skillCardList = ViewBindings.findChildViewById(rootView, id);
      if (skillCardList == null) {
        break missingId;
      }

      id = R.id.tv_go_room;
      TextView goRoomText = ViewBindings.findChildViewById(rootView, id);
      if (goRoomText == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      TextView nickText = ViewBindings.findChildViewById(rootView, id);
      if (nickText == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      TextView signatureText = ViewBindings.findChildViewById(rootView, id);
      if (signatureText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new AnchorCardViewBinding(
          (ConstraintLayout) rootView,
          audioControl,
          avatar,
          genderIcon,
          liveIcon,
          audioLayout,
          skillCardList,
          goRoomText,
          nickText,
          signatureText,
          timeText);
    }
    // Only reached through a break, so id still holds the id of the child that was not found;
    // getResourceName turns it into the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
