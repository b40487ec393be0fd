/*
 * Concrete binding for a date selector layout: it locates the root LinearLayout and five child
 * views by id and passes the five children up to RadishRecordFragmentBinding. Its rebind cycle
 * only tracks and clears a single dirty flag. invalidateAll runs at the end of the constructor,
 * once the views are in place, to schedule the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;

public class DateSelectorBinding extends RadishRecordFragmentBinding {

  @Nullable
  private static final IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts at -1, but the constructor's invalidateAll overwrites it with 1 before any binding
   * pass.
   */
  private long dirtyFlags = -1L;

  static {
    includedLayouts = null;
    // Maps each view id to its slot in the bindings array; slot 0 is left for the root, which is
    // why mapBindings is asked for 6 slots.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.rly_date, 1);
    viewIdMap.put(R.id.tv_date, 2);
    viewIdMap.put(R.id.iv_today_select, 3);
    viewIdMap.put(R.id.tv_selector_date, 4);
    viewIdMap.put(R.id.recycler_view, 5);
  }

  public DateSelectorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree and returns the views in slot order, which the private
    // constructor then casts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }

  private DateSelectorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the order the parent constructor takes them, not in slot order: 3, 5, 1,
    // 2, 4.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (RecyclerView) bindings[5]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[2]
        , (ImageView) bindings[4]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Read under the same lock that invalidateAll and executeBindings write under.
    synchronized(this) {
        if (dirtyFlags != 0) {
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only resets the flag; no view value is applied here.
      this.dirtyFlags = 0;
    }
  }
}
