/*
 * Holds the title and message text views of the dialog_game_exit layout. Its static inflate pair
 * creates an instance through the data binding library with the default component, returning a
 * root that has no parent yet.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

abstract public class DialogGameExitBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * Both arguments are TextViews, so their order alone decides which field refers to which view.
   */
  protected DialogGameExitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @NonNull
  @Deprecated
  public static DialogGameExitBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The caller attaches the returned root, for example as the content of a dialog.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_game_exit, null, false, component);
  }

  @NonNull
  public static DialogGameExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }
}
