/*
 * Binds a password-change layout onto ModifyPwdBinding. The public constructor maps the view tree
 * into a 12-slot array and hands the slots to the parent in its parameter order. It then clears
 * the lookup tags and marks the binding dirty. setClickListener stores the listener, sets flag bit
 * 0 and requests a rebind. executeBindings later takes and clears the flags under the lock and
 * reattaches the listener when either bit is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wires one click listener to confirmButton, titleText and cancelButton. All three get the same
 * instance, so the listener must tell them apart by the View it receives.
 */
public class ChangePwdBinding extends ModifyPwdBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 11 come from view ids. Slots 0 to 3 are not listed; those are the root and
        // the three views whose tags the constructor clears, so they are found by tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melnerio.app.R.id.title_bar, 4);
        sViewsWithIds.put(com.melnerio.app.R.id.ed_current_pwd, 5);
        sViewsWithIds.put(com.melnerio.app.R.id.ed_pwd, 6);
        sViewsWithIds.put(com.melnerio.app.R.id.ed_sure_pwd, 7);
        sViewsWithIds.put(com.melnerio.app.R.id.container_code, 8);
        sViewsWithIds.put(com.melnerio.app.R.id.et_code_pay_pwd, 9);
        sViewsWithIds.put(com.melnerio.app.R.id.tv_code_tips, 10);
        sViewsWithIds.put(com.melnerio.app.R.id.tv_password_tip, 11);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ChangePwdBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 12 must stay one more than the highest slot index (11). A smaller size
        // would index past the end during mapping.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ChangePwdBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false. Each cast must match the type found at its slot, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.melnerio.app.ui.widget.SuperEditText) bindings[5]
            , (com.melnerio.app.ui.widget.SuperEditText) bindings[6]
            , (com.melnerio.app.ui.widget.SuperEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.melnerio.app.base.TitleBar) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        // These tags only marked the views for lookup during mapping. Clearing them frees each
        // view's tag for other uses.
        this.confirmButton.setTag(null);
        this.titleText.setTag(null);
        this.cancelButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root to this binding so it can be found again from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets only the "dirty" bit (0x2) and replaces the all-ones start value. That
                // still passes the 0x3 mask, so the first pass applies the current listener, which
                // is null until one is set.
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
        // 4 is the id of the click-listener variable. Any other id returns false so the caller
        // knows this binding does not own it. A value that is not an OnClickListener throws
        // ClassCastException.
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
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags, so the update cannot slip between its read and its reset.
            mDirtyFlags |= 0x1L;
        }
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
            // Taking a copy and resetting the flags before binding means a change made during this
            // pass sets a new bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // Example: after only setClickListener, dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1, so all
        // three views get the new listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.confirmButton.setOnClickListener(clickListener);
            this.titleText.setOnClickListener(clickListener);
            this.cancelButton.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): dirty
    flag mapping end*/
}
