/*
 * Binds the VIP settings layout. It holds two ConstraintLayout groups, two switches with their
 * labels, and a title bar. Both inflate methods end in bind. bind resolves all seven children in a
 * fixed order and throws on the first one that is missing, naming its id. A successful bind needs
 * the layout's root to be a ConstraintLayout, because bind casts it to one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.library.widget.IOSSwitchView;

public final class ActivityVipSettingBinding implements ViewBinding {
  /**
   * The inflated root, cast in bind, and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: setting its visibility changes the visibility of every view it
   * references. This field is therefore the handle for showing or hiding those views together.
   */
  @NonNull
  public final Group groupHideGoRoom;

  @NonNull
  public final Group groupHideLookUser;

  @NonNull
  public final IOSSwitchView switchHideGoRoom;

  @NonNull
  public final IOSSwitchView switchHideLookUser;

  /**
   * TitleBar is a custom view class, and bind finds it by its id like every other child.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvHideGoRoom;

  @NonNull
  public final TextView tvHideLookUser;

  private ActivityVipSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupHideGoRoom, @NonNull Group groupHideLookUser,
      @NonNull IOSSwitchView switchHideGoRoom, @NonNull IOSSwitchView switchHideLookUser,
      @NonNull TitleBar titleBar, @NonNull TextView tvHideGoRoom,
      @NonNull TextView tvHideLookUser) {
    this.rootView = rootView;
    this.groupHideGoRoom = groupHideGoRoom;
    this.groupHideLookUser = groupHideLookUser;
    this.switchHideGoRoom = switchHideGoRoom;
    this.switchHideLookUser = switchHideLookUser;
    this.titleBar = titleBar;
    this.tvHideGoRoom = tvHideGoRoom;
    this.tvHideLookUser = tvHideLookUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a given parent only supplies layout params. Attaching happens
    // below when it is asked for.
    View root = inflater.inflate(R.layout.activity_vip_setting, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The lookups run in this order. If several ids are missing, the message names the first of
    // them here; for example, with both groups missing, it reports group_hide_go_room.
    missingId: {
      id = R.id.group_hide_go_room;
      Group groupHideGoRoom = ViewBindings.findChildViewById(rootView, id);
      if (groupHideGoRoom == null) {
        break missingId;
      }

      id = R.id.group_hide_look_user;
      Group groupHideLookUser = ViewBindings.findChildViewById(rootView, id);
      if (groupHideLookUser == null) {
        break missingId;
      }

      id = R.id.switch_hide_go_room;
      IOSSwitchView switchHideGoRoom = ViewBindings.findChildViewById(rootView, id);
      if (switchHideGoRoom == null) {
        break missingId;
      }

      id = R.id.switch_hide_look_user;
      IOSSwitchView switchHideLookUser = ViewBindings.findChildViewById(rootView, id);
      if (switchHideLookUser == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_hide_go_room;
      TextView tvHideGoRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvHideGoRoom == null) {
        break missingId;
      }

      id = R.id.tv_hide_look_user;
      TextView tvHideLookUser = ViewBindings.findChildViewById(rootView, id);
      if (tvHideLookUser == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root is a ConstraintLayout. Any other root throws
      // ClassCastException.
      return new ActivityVipSettingBinding((ConstraintLayout) rootView, groupHideGoRoom,
          groupHideLookUser, switchHideGoRoom, switchHideLookUser, titleBar, tvHideGoRoom,
          tvHideLookUser);
    }
    // Runs only after a break. id still holds the failed lookup, which getResourceName turns into
    // a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
