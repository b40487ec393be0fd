/*
 * Declares typed views and two bindable variables, a UserInfo and a click listener, for the
 * dialog_request_upmic layout. Subclasses created by ViewDataBinding.inflateInternal pass in the
 * two buttons, the avatar and the two texts, and implement the setters that assign those
 * variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.user.bean.UserInfo;

public abstract class RequestUpmicDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView descText;

  @Bindable
  protected UserInfo userInfo;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Stores the five views in declaration order. confirmButton and cancelButton share a type, so
   * their argument positions must not be swapped.
   */
  protected RequestUpmicDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton confirmButton, AppCompatButton cancelButton, CircleImageView avatarImage,
      AppCompatTextView nameText, AppCompatTextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.descText = descText;
  }

  /**
   * Both setters accept null, so the bound views must tolerate an absent user or listener until
   * real values are set.
   */
  public abstract void setUserInfo(@Nullable UserInfo userInfo);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  public static RequestUpmicDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RequestUpmicDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; this deprecated overload lets callers pass a
    // specific binding component instead of the default one.
    return ViewDataBinding.<RequestUpmicDialogBinding>inflateInternal(inflater, R.layout.dialog_request_upmic, null, false, component);
  }
}
