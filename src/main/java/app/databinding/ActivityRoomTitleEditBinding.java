/*
 * Exposes the views of the activity_room_title_edit layout, two text inputs, a title bar and three
 * text views, along with a bindable click listener. A concrete subclass fills the fields and
 * implements setClickListener. The static inflate pair creates an instance for this layout with
 * the default binding component, with its root left unattached.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;

public abstract class ActivityRoomTitleEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText descInput;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView saveText;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The views are assigned in parameter order, so the subclass must pass them in this order.
   * countText, hintText and saveText share a type and would silently swap if reordered.
   */
  protected ActivityRoomTitleEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText nameInput, EditText descInput, TitleBar titleBar, TextView countText, TextView hintText,
      TextView saveText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameInput = nameInput;
    this.descInput = descInput;
    this.titleBar = titleBar;
    this.countText = countText;
    this.hintText = hintText;
    this.saveText = saveText;
  }

  /**
   * A null argument is allowed by the annotation.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  @Deprecated
  public static ActivityRoomTitleEditBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root has no parent, so the caller must attach it, for example with
    // setContentView.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_room_title_edit, null, false, component);
  }

  @NonNull
  public static ActivityRoomTitleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }
}
