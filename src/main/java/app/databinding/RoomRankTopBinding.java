/*
 * Binds the room rank top layout and applies a click listener to its two text views; a count
 * variable is also accepted. Setters write the value, mark a dirty bit and request a rebind.
 * executeBindings copies and clears the bits under the lock, and when the listener bit or the
 * full-rebind bit is set, it attaches the listener to both texts. Slots 1 and 2 come from the
 * layout's binding tags, 3 to 6 from ids, and 0 is the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

public class RoomRankTopBinding extends RoomRankBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 3 because slots 1 and 2 hold the two tagged texts.
        sViewsWithIds.put(R.id.ll_top_group, 3);
        sViewsWithIds.put(R.id.ll_room_rank_top, 4);
        sViewsWithIds.put(R.id.mi_room_rank, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;

    public RoomRankTopBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View fragmentView) {
        this(bindingComponent, fragmentView,
                ViewDataBinding.mapBindings(bindingComponent, fragmentView, 7, sIncludes, sViewsWithIds));
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // Bit 0x2 flags the listener; bit 0x4 is the full-rebind marker that invalidateAll
            // sets.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setCount(@Nullable Integer count) {
        // Stores the value only; nothing in executeBindings reads it, so no view changes follow
        // from this call.
        this.mCount = count;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // listener changed or a full rebind was requested
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: construction leaves 0x4, and setClickListener ORs in 0x2 to give 0x6. Since
            // 0x6 & 0x6 is nonzero, both texts get the listener and the flags are already 0. A
            // value of 0x1 on its own would not pass the mask.
            this.firstText.setOnClickListener(clickListener);
            this.secondText.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 20 routes to setCount and id 4 to setClickListener; every other id returns false.
        if (20 == variableId) {
            setCount((Integer) variable);
        }
        else if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private RoomRankTopBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts follow the base constructor's parameter order: slot 4 is passed before slot 3,
        // so reordering either list would swap the two linear layouts.
        super(bindingComponent, view, 0
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[3]
                , (MagicIndicator) bindings[5]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (androidx.viewpager.widget.ViewPager) bindings[6]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Both texts were found by binding tag rather than id, so their tags are cleared once they
        // sit in their slots.
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

}
