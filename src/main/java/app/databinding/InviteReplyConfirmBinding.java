/*
 * Declares the views and the bindable click handler of the invite reply confirmation dialog
 * layout, and inflates that layout through the data binding runtime. Both inflate overloads end in
 * inflateInternal, which returns the binding object for R.layout.dialog_cp_invite_reply_confirm,
 * cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public abstract class InviteReplyConfirmBinding extends ViewDataBinding {
  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView confirmText;

  @Bindable
  protected View.OnClickListener mClickHandler;

  protected InviteReplyConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space spacer, TextView titleText, TextView contentText, TextView confirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spacer = spacer;
    this.titleText = titleText;
    this.contentText = contentText;
    this.confirmText = confirmText;
  }

  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

  @NonNull
  public static InviteReplyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the application-wide default binding component, which stays null unless the app has set
    // one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InviteReplyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the root is returned unattached and gets no layout params from
    // a parent; the caller must place it itself, for example as dialog content.
    return (InviteReplyConfirmBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_cp_invite_reply_confirm, null, false, component);
  }
}
