/*
 * Binds the pay-type selection dialog layout with view binding: a close icon, a radio group with
 * three payment radio buttons, description and more texts, and a confirm text. bind resolves eight
 * children by id in a fixed order. It returns an instance only when all are present and otherwise
 * throws with the first missing id's name. Both inflate overloads end in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;

public final class SelectPayTypeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RadioButton alipayRadio;

  @NonNull
  public final RadioButton diamondRadio;

  @NonNull
  public final RadioButton wechatRadio;

  @NonNull
  public final RadioGroup payGroup;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView moreText;

  private SelectPayTypeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeIcon, @NonNull RadioButton alipayRadio,
      @NonNull RadioButton diamondRadio, @NonNull RadioButton wechatRadio,
      @NonNull RadioGroup payGroup, @NonNull TextView confirmText, @NonNull TextView descText,
      @NonNull TextView moreText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.alipayRadio = alipayRadio;
    this.diamondRadio = diamondRadio;
    this.wechatRadio = wechatRadio;
    this.payGroup = payGroup;
    this.confirmText = confirmText;
    this.descText = descText;
    this.moreText = moreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPayTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPayTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView follows when attachToParent is true,
    // and a null parent with true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_select_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPayTypeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order matters only for the error message: the first absent id in this sequence is reported
    // even if later ones are also missing.
    missingId: {
      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.rb_alipay;
      RadioButton alipayRadio = ViewBindings.findChildViewById(rootView, id);
      if (alipayRadio == null) {
        break missingId;
      }

      id = R.id.rb_diamond;
      RadioButton diamondRadio = ViewBindings.findChildViewById(rootView, id);
      if (diamondRadio == null) {
        break missingId;
      }

      id = R.id.rb_wechat;
      RadioButton wechatRadio = ViewBindings.findChildViewById(rootView, id);
      if (wechatRadio == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup payGroup = ViewBindings.findChildViewById(rootView, id);
      if (payGroup == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top element is
      // something else.
      return new SelectPayTypeDialogBinding((LinearLayout) rootView, closeIcon, alipayRadio,
          diamondRadio, wechatRadio, payGroup, confirmText, descText, moreText);
    }
    // Example: if rb_diamond is missing, the break happens with id = R.id.rb_diamond,
    // getResourceName returns its package:id/rb_diamond name, and the NullPointerException message
    // ends with it. The close icon and alipay button found before it are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
