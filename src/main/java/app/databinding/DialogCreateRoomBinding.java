/*
 * Binds the room-creation dialog layout. It holds a close icon, two room-type radio buttons and
 * their group, a game list, and three text views. Both inflate methods end in bind. bind resolves
 * the eight children in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. The returned binding keeps the views for the dialog code to wire up, with no
 * listeners or data of its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;

public final class DialogCreateRoomBinding implements ViewBinding {
  /**
   * The inflated root, stored for getRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RadioButton rbGameRoom;

  @NonNull
  public final RadioButton rbPartyRoom;

  @NonNull
  public final RadioGroup rgType;

  /**
   * rvGame is found under rv_game like the other children. This binding sets no adapter or layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView rvGame;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvPlayType;

  @NonNull
  public final TextView tvTitle;

  private DialogCreateRoomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull RadioButton rbGameRoom, @NonNull RadioButton rbPartyRoom, @NonNull RadioGroup rgType,
      @NonNull RecyclerView rvGame, @NonNull TextView tvCreate, @NonNull TextView tvPlayType,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rbGameRoom = rbGameRoom;
    this.rbPartyRoom = rbPartyRoom;
    this.rgType = rgType;
    this.rvGame = rvGame;
    this.tvCreate = tvCreate;
    this.tvPlayType = tvPlayType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so a given parent is used only for layout params. Any
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.dialog_create_room, parent, false);
    // The view is added by hand only when asked for, and that needs a non-null parent. A null
    // parent here throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateRoomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Every lookup stores its id before searching. When a child is missing, the break leaves that
    // id in place for the message below.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rb_game_room;
      RadioButton rbGameRoom = ViewBindings.findChildViewById(rootView, id);
      if (rbGameRoom == null) {
        break missingId;
      }

      id = R.id.rb_party_room;
      RadioButton rbPartyRoom = ViewBindings.findChildViewById(rootView, id);
      if (rbPartyRoom == null) {
        break missingId;
      }

      id = R.id.rg_type;
      RadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
      if (rgType == null) {
        break missingId;
      }

      // The same pattern as the lookups above: a null result stops the chain at this id, and the
      // lookups after it are skipped.
      id = R.id.rv_game;
      RecyclerView rvGame = ViewBindings.findChildViewById(rootView, id);
      if (rvGame == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_play_type;
      TextView tvPlayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The argument order matches the private constructor. Casting the root here throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogCreateRoomBinding((ConstraintLayout) rootView, ivClose, rbGameRoom,
          rbPartyRoom, rgType, rvGame, tvCreate, tvPlayType, tvTitle);
    }
    // Converts the id of the failed lookup into its resource name. For example, if tv_create is
    // absent, the exception names tv_create.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
