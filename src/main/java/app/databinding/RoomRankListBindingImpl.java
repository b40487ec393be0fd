/*
 * Connects the room rankings layout to a single click listener. mapBindings gathers the views
 * once, and a change to the listener marks a dirty bit and schedules a rebind, after which
 * executeBindings attaches the listener to the clickable views. The dirty flags are read and
 * written only inside blocks synchronized on the binding, so a setter and the binding pass see a
 * consistent value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The room rankings screen (activity_room_rank_list). Its views are found by id; click listeners go to the views the screen
 * handles.
 */
public class RoomRankListBindingImpl extends RoomRankListBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so mapBindings is
     * asked for 7 slots: the root plus the six ids.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.rl_rank_tabs, 2);
        sViewsWithIds.put(R.id.svg_animation, 3);
        sViewsWithIds.put(R.id.tv_contribute_tab, 4);
        sViewsWithIds.put(R.id.tv_charm_tab, 5);
        sViewsWithIds.put(R.id.vp_rank, 6);
    }

    public RoomRankListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private RoomRankListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[2]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (androidx.viewpager.widget.ViewPager) bindings[6]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so that a later bind on that view finds it.
        setRootTag(root);
        // Marks everything dirty so the first pass attaches whatever listener has been set by
        // then.
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // Bit 0x1 records a listener change; executeBindings tests it together with 0x100.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setIndex(@Nullable Integer value) {
        // Only stores the index: no dirty bit is set and no rebind is requested.
        this.mIndex = value;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any pending bits with the rebind-all bit 0x100,
            // which executeBindings accepts through its 0x101 mask.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable can be set by id here; callers use setClickListener directly.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets new bits and leads to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // 0x101 matches either a listener change (0x1) or a full invalidation (0x100). For
        // example, after invalidateAll the flags are 0x100, and 0x100 & 0x101 is nonzero, so the
        // listener is attached. A null listener clears the listeners of the three views.
        if ((dirtyFlags & 0x101L) != 0) {
            icon.setOnClickListener(mClickListener);
            firstText.setOnClickListener(mClickListener);
            secondText.setOnClickListener(mClickListener);
        }
    }

    // dirty flags: one bit per listener, 0x100 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
