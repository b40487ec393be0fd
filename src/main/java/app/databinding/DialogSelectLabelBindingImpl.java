/*
 * Concrete data binding for the label selection dialog. Construction maps the tree into four slots
 * and passes the labels view and the title and confirm TextViews to the base. The only thing it
 * binds is the click listener: setClickListener stores it and marks it dirty, and executeBindings
 * later applies it to submitText.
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
 * Choosing the room's tag (dialog_select_label). Its views are found by id; click listeners go to the views the screen
 * handles.
 */
public class DialogSelectLabelBindingImpl extends DialogSelectLabelBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 holds the root, so the three ids take slots 1 to 3.
        sViewsWithIds.put(R.id.labels_view, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_confirm, 3);
    }

    public DialogSelectLabelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots for the root plus three views. The null argument means there are no included
        // layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogSelectLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.donkingliang.labels.LabelsView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // Storing the listener changes no view by itself; it reaches submitText only on the next
        // executeBindings pass.
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 0x1 marks the listener as changed, and the OR keeps any other pending bits.
            mDirtyFlags |= 0x1L;
        }
        // Schedules the pass that applies the stored listener.
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x100, which executeBindings also tests, so a full rebind
            // applies the listener again.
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
        // Returns false for every id, so the listener can only be set through setClickListener.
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
            mDirtyFlags = 0;
        }
        // The mask 0x101 covers both the listener bit and the rebind-all bit. After
        // setClickListener, 0x1 & 0x101 = 0x1; after invalidateAll, 0x100 & 0x101 = 0x100. Either
        // way the listener is applied, and a null listener removes the view's click handler.
        if ((dirtyFlags & 0x101L) != 0) {
            submitText.setOnClickListener(clickListener);
        }
    }

    // dirty flags: one bit per listener, 0x100 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
