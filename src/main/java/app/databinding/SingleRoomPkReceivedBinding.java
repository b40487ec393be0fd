/*
 * Binds the single-room PK request dialog layout, which has ten TextViews inside a root
 * FrameLayout. inflate builds the tree from R.layout.dialog_single_room_pk_received and delegates
 * to bind. bind looks up each TextView by id in a fixed order and stops at the first missing one
 * with a NullPointerException that names it. The binding holds only final references set once,
 * with no data, dirty state or rebinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;

public final class SingleRoomPkReceivedBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView closeTime;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView descTitle;

  @NonNull
  public final TextView nick;

  @NonNull
  public final TextView nickTitle;

  @NonNull
  public final TextView received;

  @NonNull
  public final TextView refuse;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView title;

  private SingleRoomPkReceivedBinding(@NonNull FrameLayout rootLayout, @NonNull TextView closeTime,
      @NonNull TextView desc, @NonNull TextView descTitle, @NonNull TextView nick,
      @NonNull TextView nickTitle, @NonNull TextView received, @NonNull TextView refuse,
      @NonNull TextView time, @NonNull TextView timeTitle, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.closeTime = closeTime;
    this.desc = desc;
    this.descTitle = descTitle;
    this.nick = nick;
    this.nickTitle = nickTitle;
    this.received = received;
    this.refuse = refuse;
    this.time = time;
    this.timeTitle = timeTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SingleRoomPkReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a parent, so its own width and height
    // attributes are not applied until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleRoomPkReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind runs on the layout root itself. Passing parent
    // still gives the root layout params from it. If attachToParent is true with a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_single_room_pk_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleRoomPkReceivedBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.tv_close_time;
      // findChildViewById searches the children of rootView, so a view with this id elsewhere in
      // the window is never picked up.
      TextView closeTime = ViewBindings.findChildViewById(rootView, id);
      if (closeTime == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tv_desc_title;
      TextView descTitle = ViewBindings.findChildViewById(rootView, id);
      if (descTitle == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      TextView nick = ViewBindings.findChildViewById(rootView, id);
      if (nick == null) {
        break missingId;
      }

      id = R.id.tv_nick_title;
      TextView nickTitle = ViewBindings.findChildViewById(rootView, id);
      if (nickTitle == null) {
        break missingId;
      }

      id = R.id.tv_received;
      TextView received = ViewBindings.findChildViewById(rootView, id);
      if (received == null) {
        break missingId;
      }

      id = R.id.tv_refuse;
      TextView refuse = ViewBindings.findChildViewById(rootView, id);
      if (refuse == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new SingleRoomPkReceivedBinding((FrameLayout) rootView, closeTime, desc, descTitle,
          nick, nickTitle, received, refuse, time, timeTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example ending in id/tv_title when the last
    // lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
