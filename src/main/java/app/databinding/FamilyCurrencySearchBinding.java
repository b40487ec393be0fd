/*
 * Concrete binding for a family currency search layout: it maps nine view slots, hands eight of
 * them to BroadcastDialogHelper and applies one nullable click listener to three of those views.
 * setClickListener, or setVariable with id 4, stores the listener, marks bit 0 dirty and requests
 * a rebind. executeBindings later snapshots and clears the flags under a lock and, if any bit is
 * set, puts the listener on firstIcon, secondIcon and actionText. The constructor ends with
 * invalidateAll, so the first pass applies the listener even if none was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.StatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FamilyCurrencySearchBinding extends BroadcastDialogHelper {

  @Nullable
  private static final IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  @NonNull
  private final LinearLayout rootLayout;

  // bit 0: click listener changed, bit 1: full rebind
  private long dirtyFlags = -1L;

  static {
    includedLayouts = null;
    // Only slots 4 to 8 are found through this map; slots 1 to 3, the three listener targets, are
    // not in it, and slot 0 is the root.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.search_icon, 4);
    viewIdMap.put(R.id.search_edit, 5);
    viewIdMap.put(R.id.status_layout, 6);
    viewIdMap.put(R.id.swipe_refresh, 7);
    viewIdMap.put(R.id.rv_family_currency, 8);
  }

  public FamilyCurrencySearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: 0 for the root and 1 to 8 for the child views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
  }

  private FamilyCurrencySearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (RecyclerView) bindings[8]
        , (EditText) bindings[5]
        , (ImageView) bindings[4]
        , (StatusLayout) bindings[6]
        , (SmartRefreshLayout) bindings[7]
        , (TextView) bindings[3]
        );
    // Clears the tags of the three listener targets and the root once the fields are set.
    this.firstIcon.setTag(null);
    this.secondIcon.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.actionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-rebind bit, replacing any earlier value such as the initial -1.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
      // 4 is the variable id for the click listener; any other id returns false and changes
      // nothing.
      if (4 == variableId) {
        setClickListener((View.OnClickListener) variable);
      }
      else {
        variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Notifies observers under the same id 4 that setVariable accepts.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing in one locked step means a listener set afterwards raises a fresh bit
      // and is applied by the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    View.OnClickListener clickListener = this.clickListener;

    // Mask 0x3 covers both bits: flags 0x2 after invalidateAll or 0x1 after setClickListener both
    // apply the current listener, which may be null.
    if ((dirtyFlags & 0x3L) != 0) {
        this.firstIcon.setOnClickListener(clickListener);
        this.secondIcon.setOnClickListener(clickListener);
        this.actionText.setOnClickListener(clickListener);
    }
  }
}
