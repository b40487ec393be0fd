/*
 * Binds the diamond/key gift layout and routes one click listener to nine of its views.
 * mapBindings collects 17 views into an array, and the constructor hands them to the base class. A
 * dirty-flag bitmask records what changed: setClickListener and invalidateAll set bits and request
 * a rebind, then executeBindings reads and clears the mask and applies the listener. Bit 0x1 means
 * the listener changed and 0x2 means a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class DiamondKeyGiftBinding extends DiamondKeyGiftBindingBase {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Views found by id rather than by binding tag; each id maps to its slot in the 17-entry
   * bindings array, slots 9 to 16. Slots 0 to 8 hold the tagged views cleared below.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.tv_diamond_num, 9);
    viewIdMap.put(R.id.tv_key_num, 10);
    viewIdMap.put(R.id.bg_key_num, 11);
    viewIdMap.put(R.id.tv_continuous_num, 12);
    viewIdMap.put(R.id.edit_num, 13);
    viewIdMap.put(R.id.ll_prize_hint, 14);
    viewIdMap.put(R.id.svga_gift_bg, 15);
    viewIdMap.put(R.id.fragment_container, 16);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2. Every
   * read and write happens under synchronized(this).
   */
  private long mDirtyFlags = -1L;

  public DiamondKeyGiftBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
  }

  private DiamondKeyGiftBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[11]
        , (android.widget.EditText) bindings[13]
        , (androidx.fragment.app.FragmentContainerView) bindings[16]
        , (android.widget.ImageView) bindings[6]
        , (com.tencent.qgame.animplayer.AnimView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[15]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[1]
        );
    // These nine views were located through their binding tags; clearing the tags leaves getTag
    // free for other code.
    this.firstImage.setTag(null);
    this.animView.setTag(null);
    this.secondImage.setTag(null);
    this.thirdImage.setTag(null);
    this.fourthImage.setTag(null);
    this.actionLayout.setTag(null);
    this.rootLayout.setTag(null);
    this.actionText.setTag(null);
    this.overlayView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so a pending 0x1 bit is dropped, but the 0x3 test in
      // executeBindings still covers 0x2 and the listener is reapplied.
      mDirtyFlags = 0x2L;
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
    // Id 4 is the same id reported through notifyPropertyChanged for the listener; a value that is
    // not an OnClickListener throws ClassCastException. Any other id returns false and changes
    // nothing.
    if (4 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      // Example: after a full bind the mask is 0; setting a listener makes it 0x1, so
      // executeBindings sees 0x1 & 0x3 != 0 and reassigns all nine views, a null listener
      // included.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copy and clear under the lock so a setter arriving during binding marks a fresh pass
      // instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener listener = this.clickListener;

    if ((dirtyFlags & 0x3L) != 0) {
        this.firstImage.setOnClickListener(listener);
        this.animView.setOnClickListener(listener);
        this.secondImage.setOnClickListener(listener);
        this.thirdImage.setOnClickListener(listener);
        this.fourthImage.setOnClickListener(listener);
        this.actionLayout.setOnClickListener(listener);
        this.rootLayout.setOnClickListener(listener);
        this.actionText.setOnClickListener(listener);
        this.overlayView.setOnClickListener(listener);
    }
  }
  /* flag mapping
    flag 0 (0x1L): ClickListener
    flag 1 (0x2L): null
  flag mapping end*/
}
