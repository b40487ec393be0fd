/*
 * Abstract binding for the activity_modify_pwd layout. It exposes the confirm and cancel buttons,
 * three SuperEditText inputs, a hint input and the title, hint and error texts. A bindable click
 * listener is left to subclasses through setClickListener. Subclasses fill the final view fields
 * once in the constructor, and callers obtain an instance through inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.widget.SuperEditText;

public abstract class ModifyPwdBinding extends ViewDataBinding {
  @Bindable
  protected View.OnClickListener clickListener;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final SuperEditText oldPwdInput;

  @NonNull
  public final SuperEditText newPwdInput;

  @NonNull
  public final SuperEditText confirmPwdInput;

  @NonNull
  public final TextInputEditText hintInput;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView errorText;

  protected ModifyPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, TextView titleText, Button cancelButton, ConstraintLayout formLayout,
      SuperEditText oldPwdInput, SuperEditText newPwdInput, SuperEditText confirmPwdInput,
      TextInputEditText hintInput, TitleBar titleBar, TextView hintText, TextView errorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.cancelButton = cancelButton;
    this.formLayout = formLayout;
    this.oldPwdInput = oldPwdInput;
    this.newPwdInput = newPwdInput;
    this.confirmPwdInput = confirmPwdInput;
    this.hintInput = hintInput;
    this.titleBar = titleBar;
    this.hintText = hintText;
    this.errorText = errorText;
  }

  /**
   * Null is accepted; the subclass decides how the stored listener reaches the views.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  @Deprecated
  public static ModifyPwdBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached, with a null parent and attachToRoot false, so the caller places the root,
    // for example with setContentView.
    return (ModifyPwdBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_modify_pwd, null, false, component);
  }

  @NonNull
  public static ModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
