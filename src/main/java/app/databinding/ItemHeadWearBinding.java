/*
 * Binds the item_head_wear layout, an icon, a preview image, a name and two containers, for the
 * data binding library. It also declares bindable variables for the headwear data and a selection
 * flag. A concrete subclass supplies the views and implements setSelected. The static inflate pair
 * creates instances with the default binding component, detached from any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;

public abstract class ItemHeadWearBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView nameText;

  /**
   * Holds the item's data object and starts as null until a value is assigned.
   */
  @Bindable
  protected HeadWearInfo mHeadWearInfo;

  /**
   * A boxed Boolean, so null means unset and is distinct from false.
   */
  @Bindable
  protected Boolean mSelected;

  protected ItemHeadWearBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ImageView previewImage, LinearLayout contentLayout, RelativeLayout rootLayout,
      TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.previewImage = previewImage;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.nameText = nameText;
  }

  /**
   * Accepts null as well as true or false.
   */
  public abstract void setSelected(@Nullable Boolean selected);

  @NonNull
  @Deprecated
  public static ItemHeadWearBinding inflateWith(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflating without a parent drops the item root's layout_width and layout_height. In a
    // RecyclerView the layout manager then applies its default item layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_head_wear, null, false, component);
  }

  @NonNull
  public static ItemHeadWearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }
}
