/*
 * Gives typed access to the views of the dialog_hello_message layout, whose root must be a
 * FrameLayout. The inflate methods delegate to bind, which resolves seven children by id in a
 * fixed order. It builds the binding only when every one of them is present; otherwise it throws
 * with the resource name of the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;

public final class HelloMessageDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final CircleImageView avatarImage0;

  @NonNull
  public final CircleImageView avatarImage1;

  @NonNull
  public final CircleImageView avatarImage2;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView viewText;

  /**
   * Only bind calls this. The three avatar images share a type, so swapping the avatarImage
   * arguments would compile and bind the wrong views.
   */
  private HelloMessageDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout avatarFrame, @NonNull CircleImageView avatarImage0,
      @NonNull CircleImageView avatarImage1, @NonNull CircleImageView avatarImage2,
      @NonNull ImageView closeIcon, @NonNull TextView contentText, @NonNull TextView viewText) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.avatarImage0 = avatarImage0;
    this.avatarImage1 = avatarImage1;
    this.avatarImage2 = avatarImage2;
    this.closeIcon = closeIcon;
    this.contentText = contentText;
    this.viewText = viewText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelloMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, giving a root without layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelloMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the view is inflated with false and added afterwards, a true attachToParent needs a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_hello_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelloMessageDialogBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out here with id set to the view that was missing. For example, a
    // layout lacking iv_avatar_2 reports that id even though fl_avatar and the first two avatars
    // were found.
    missingId: {
      id = R.id.fl_avatar;
      FrameLayout avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.iv_avatar_0;
      CircleImageView avatarImage0 = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage0 == null) {
        break missingId;
      }

      id = R.id.iv_avatar_1;
      CircleImageView avatarImage1 = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage1 == null) {
        break missingId;
      }

      id = R.id.iv_avatar_2;
      CircleImageView avatarImage2 = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage2 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_view;
      TextView viewText = ViewBindings.findChildViewById(rootView, id);
      if (viewText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws a ClassCastException if the
      // root is not a FrameLayout.
      return new HelloMessageDialogBinding((FrameLayout) rootView, avatarFrame, avatarImage0,
          avatarImage1, avatarImage2, closeIcon, contentText, viewText);
    }
    // The resource name makes the error readable; an id unknown to these resources would make
    // getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
