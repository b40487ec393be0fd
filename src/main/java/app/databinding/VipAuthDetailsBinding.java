/*
 * Gives typed access to the four child views of the dialog_vip_auth_details layout, whose root
 * must be a FrameLayout. Both inflate methods end in bind, which resolves each id in order and
 * either builds the binding or throws, naming the first id it could not find.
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

public final class VipAuthDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView authIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView authDesc;

  @NonNull
  public final TextView authName;

  private VipAuthDetailsBinding(@NonNull FrameLayout rootView, @NonNull ImageView authIcon,
      @NonNull ImageView closeIcon, @NonNull TextView authDesc, @NonNull TextView authName) {
    this.rootView = rootView;
    this.authIcon = authIcon;
    this.closeIcon = closeIcon;
    this.authDesc = authDesc;
    this.authName = authName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipAuthDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipAuthDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_vip_auth_details, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipAuthDetailsBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run icon, close, description, name. A layout missing both tv_auth_desc and
    // tv_auth_name reports only tv_auth_desc, since the block is left at the first null.
    missingId: {
      id = R.id.iv_auth_icon;
      ImageView authIcon = ViewBindings.findChildViewById(rootView, id);
      if (authIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tv_auth_desc;
      TextView authDesc = ViewBindings.findChildViewById(rootView, id);
      if (authDesc == null) {
        break missingId;
      }

      id = R.id.tv_auth_name;
      TextView authName = ViewBindings.findChildViewById(rootView, id);
      if (authName == null) {
        break missingId;
      }

      // Reached only with all four views present; casting a root that is not a FrameLayout throws
      // a ClassCastException.
      return new VipAuthDetailsBinding((FrameLayout) rootView, authIcon, closeIcon, authDesc,
          authName);
    }
    // Converts the id kept above into its resource name for the message, so the exception
    // identifies which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
