/*
 * Exposes the views of the dialog_pub_room_shutup layout: title and message texts, a reason input,
 * a time text, and cancel and confirm texts. inflate builds the layout through ViewDataBinding
 * without a parent, and dialog code reads and writes the views through these fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public abstract class PubRoomShutupDialogBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final EditText reasonInput;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView timeText;

  /**
   * Stores the located views once; the first three arguments are forwarded to ViewDataBinding
   * unchanged.
   */
  protected PubRoomShutupDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView messageText, EditText reasonInput, TextView cancelText,
      TextView confirmText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.messageText = messageText;
    this.reasonInput = reasonInput;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.timeText = timeText;
  }

  @NonNull
  public static PubRoomShutupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, null unless one was registered with DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PubRoomShutupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // attachToRoot is false and no parent is given, so the caller places the returned root.
    return ViewDataBinding.<PubRoomShutupDialogBinding>inflateInternal(
        inflater, R.layout.dialog_pub_room_shutup, null, false, component);
  }
}
