/*
 * Binds the room title edit layout to its views and wires one click listener. The static table
 * gives each view id a slot in the array that mapBindings fills, and the private constructor hands
 * slots 1 to 6 to the base class. Setting the listener or invalidating raises a bit in mDirtyFlags
 * and asks for a rebind. executeBindings later reads and clears those flags under the lock and
 * applies the listener to saveText.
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
 * Editing the room title and introduction (activity_room_title_edit). Its views are found by id; click listeners go to the views the screen
 * handles.
 */
public class ActivityRoomTitleEditBindingImpl extends ActivityRoomTitleEditBinding {

    /**
     * Maps each view id to its index in the bindings array that mapBindings fills; the casts in
     * the private constructor rely on these indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_room_name, 1);
        sViewsWithIds.put(R.id.et_room_desc, 2);
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
        sViewsWithIds.put(R.id.tv_hint, 5);
        sViewsWithIds.put(R.id.tv_confirm, 6);
    }

    public ActivityRoomTitleEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: slot 0 for the root plus the six ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityRoomTitleEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (com.melnerio.app.base.TitleBar) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        // Links the root view to this binding, then marks everything dirty so the first pass
        // applies the listener.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // Bit 0x1 marks the listener as changed; the lock is needed because executeBindings
            // reads and clears the same field.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them; 0x100 alone still passes the 0x101 test,
            // so a full rebind reapplies the listener.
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
        // This layout declares no variables, so every id is refused.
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
            // Snapshot and clear happen together under the lock, so a flag raised during the pass
            // survives for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Either bit triggers the pass. For example, 0x100 & 0x101 = 0x100, which is non-zero, so
        // the listener is set; the initial all-ones value also passes.
        if ((dirtyFlags & 0x101L) != 0) {
            saveText.setOnClickListener(mClickListener);
        }
    }

    // dirty flags: one bit per listener, 0x100 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
