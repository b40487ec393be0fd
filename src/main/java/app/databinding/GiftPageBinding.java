/*
 * Binds the gift page layout, a frame holding a view pager and a page indicator, and has no
 * variables to bind. mapBindings fills three slots: the root frame from its binding tag and the
 * other two by id. invalidateAll marks one dirty bit and executeBindings only clears it, so
 * hasPendingBindings turns false after the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class GiftPageBinding extends DialogGameSelectBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Maps the pager and indicator ids to slots 1 and 2; slot 0 is the tagged root frame.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.gridView, 1);
    viewIdMap.put(R.id.indicator, 2);
  }

  private long mDirtyFlags = -1L;

  public GiftPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }

  private GiftPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.viewpager.widget.ViewPager) bindings[1]
        , (com.melnerio.app.ui.gift.dialog.PageIndicatorView) bindings[2]
        , (android.widget.FrameLayout) bindings[0]
        );
    // Clearing the root's binding tag leaves getTag free for other code; setRootTag then records
    // this binding on the root view.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The single bit exists only so a first pass is scheduled; nothing reads it besides
      // hasPendingBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
    flag 0 (0x1L): null
  flag mapping end*/
}
