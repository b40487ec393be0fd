/*
 * Binds the add-team-member search list layout and spreads one click listener over a button, two
 * images and an empty-state text. Ten views go into the bindings array, five from binding tags and
 * five by id. The root LinearLayout is kept in a private field because the base constructor takes
 * no slot for it. A dirty mask, bit 0x1 for the listener and 0x2 for a full rebind, decides when
 * executeBindings reapplies the listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class MemberListBinding2 extends ActivityAddTeamMemberSearchListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.search_icon, 5);
    viewIdMap.put(R.id.search_edit, 6);
    viewIdMap.put(R.id.status_layout, 7);
    viewIdMap.put(R.id.rv_member, 8);
    viewIdMap.put(R.id.diver, 9);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Starts with all bits set until invalidateAll in the constructor narrows it to 0x2; guarded by
   * synchronized(this).
   */
  private long mDirtyFlags = -1L;

  public MemberListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
  }

  private MemberListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[4]
        , (android.view.View) bindings[9]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (android.widget.EditText) bindings[6]
        , (android.widget.ImageView) bindings[5]
        , (com.melnerio.app.common.widget.StatusLayout) bindings[7]
        , (android.widget.TextView) bindings[3]
        );
    this.button.setTag(null);
    this.imageFirst.setTag(null);
    this.imageSecond.setTag(null);
    // Assigned after super because the base class has no field for the root; it is never given the
    // listener.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.emptyText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the mask with 0x2 so the next executeBindings applies the listener, whatever it
      // currently is.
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
    // Only id 4, the listener's property id, is accepted; a wrong-typed value throws
    // ClassCastException and other ids return false.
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
      // Snapshot and reset under the lock. Example: a mask of 0x1 after setClickListener gives 0x1
      // & 0x3 != 0, so the four views get the current listener, even a null one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListenerClickListener = this.clickListener;

    if ((dirtyFlags & 0x3L) != 0) {
        this.button.setOnClickListener(clickListenerClickListener);
        this.imageFirst.setOnClickListener(clickListenerClickListener);
        this.imageSecond.setOnClickListener(clickListenerClickListener);
        this.emptyText.setOnClickListener(clickListenerClickListener);
    }
  }
  /* flag mapping
    flag 0 (0x1L): clickListener
    flag 1 (0x2L): null
  flag mapping end*/
}
