/*
 * Gives typed access to the single-room tip dialog layout, whose root is a LinearLayout. Callers
 * either inflate the layout through the static methods or bind a root view they already have.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnerio.app.R;

public final class SingleRoomTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout mRootView;

  private SingleRoomTipBinding(@NonNull LinearLayout rootView) {
    this.mRootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return mRootView;
  }

  @NonNull
  public static SingleRoomTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleRoomTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root itself when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_single_room_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleRoomTipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a LinearLayout. Any other view type throws
    // ClassCastException.
    return new SingleRoomTipBinding((LinearLayout) rootView);
  }
}
