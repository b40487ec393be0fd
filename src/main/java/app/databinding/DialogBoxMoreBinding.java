/*
 * Gives typed access to the views of the dialog_box_more layout, an icon, three text views and a
 * frame root, plus a bindable click listener field. A concrete subclass builds instances with
 * views located in the inflated tree. The static inflate pair creates one for this layout using
 * the default binding component, detached from any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

abstract public class DialogBoxMoreBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView cancelText;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Three TextView parameters sit side by side, so passing them in the wrong order still compiles
   * but binds the wrong views.
   */
  protected DialogBoxMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, ImageView iconImage, TextView titleText, TextView contentText,
      TextView cancelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.contentText = contentText;
    this.cancelText = cancelText;
  }

  @NonNull
  @Deprecated
  public static DialogBoxMoreBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated without a parent, so size attributes on the layout root take effect
    // only after it is added to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_box_more, null, false, component);
  }

  @NonNull
  public static DialogBoxMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }
}
