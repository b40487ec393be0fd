/*
 * Concrete binding extending RoomHourRankingWidgetBinding, with a ViewFlipper root and two
 * TextViews found by id. It has no bindable values, so executeBindings only clears the dirty mask.
 * invalidateAll and hasPendingBindings keep the usual protocol, so the base class's rebind cycle
 * still completes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class RankFlipperBinding extends RoomHourRankingWidgetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // tv_rank goes to slot 1 and tv_diff to slot 2; slot 0 is the root, so mapBindings is
        // asked for 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_rank, 1);
        sViewsWithIds.put(R.id.tv_diff, 2);
    }

    public RankFlipperBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RankFlipperBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed as 2, then 1, then 0 to match the parent constructor's parameter order.
        super(bindingComponent, root, 0, (TextView) bindings[2],
                (TextView) bindings[1], (ViewFlipper) bindings[0]);
        // Only the root flipper carries a binding tag to clear.
        this.flipper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind; clearing the mask makes hasPendingBindings report false
            // afterward.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks the whole layout dirty, which only leads to an executeBindings
            // that clears the flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
