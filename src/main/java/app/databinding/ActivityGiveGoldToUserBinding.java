/*
 * Binds layout activity_give_gold_to_user without data binding. It inflates the layout, looks up
 * each required child by id and keeps the results in final public fields. Both inflate overloads
 * end in bind. bind either returns a complete binding or throws naming the first missing view, so
 * a caller never receives a binding with a null field. getRoot returns the LinearLayout at the
 * root of the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;

public final class ActivityGiveGoldToUserBinding implements ViewBinding {
  /**
   * Root view of the layout; it is private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final EditText goldInput;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView confirmText;

  private ActivityGiveGoldToUserBinding(@NonNull LinearLayout rootLayout,
      @NonNull EditText goldInput, @NonNull ImageView avatarImage, @NonNull TitleBar titleBar,
      @NonNull TextView coinText, @NonNull TextView descText, @NonNull TextView idText,
      @NonNull TextView nicknameText, @NonNull TextView confirmText) {
    this.rootLayout = rootLayout;
    this.goldInput = goldInput;
    this.avatarImage = avatarImage;
    this.titleBar = titleBar;
    this.coinText = coinText;
    this.descText = descText;
    this.idText = idText;
    this.nicknameText = nicknameText;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityGiveGoldToUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiveGoldToUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are generated for it, but attaching is left
    // to the next step.
    View root = inflater.inflate(R.layout.activity_give_gold_to_user, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiveGoldToUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out of it with id still holding the view that was
    // missing, and only the path where every view is found returns from inside.
    missingId: {
      id = R.id.editGold;
      EditText goldInput = ViewBindings.findChildViewById(rootView, id);
      if (goldInput == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCoin;
      TextView coinText = ViewBindings.findChildViewById(rootView, id);
      if (coinText == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type throws ClassCastException at
      // this cast.
      return new ActivityGiveGoldToUserBinding((LinearLayout) rootView, goldInput, avatarImage,
          titleBar, coinText, descText, idText, nicknameText, confirmText);
    }
    // Reached only through a break. For example, if tvCoin is absent, the three earlier lookups
    // succeeded and id is R.id.tvCoin, so the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
