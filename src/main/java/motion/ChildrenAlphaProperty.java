/*
 * Animatable float property that applies one alpha to every direct child of a ViewGroup and stores
 * the value in a view tag, since the group itself keeps none.
 */
package motion;

import android.util.Property;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
      new ChildrenAlphaProperty("childrenAlpha");

  private ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @NonNull
  @Override
  public Float get(@NonNull ViewGroup object) {
    Float alpha = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
    // A group never set through this property reads as fully opaque, 1.
    return alpha != null ? alpha : 1f;
  }

  @Override
  public void set(@NonNull ViewGroup object, @NonNull Float value) {
    object.setTag(R.id.mtrl_internal_children_alpha_tag, value);
    for (int i = 0, size = object.getChildCount(); i < size; i++) {
      object.getChildAt(i).setAlpha(value);
    }
  }
}
