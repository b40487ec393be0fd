/*
 * Binds a message-guide layout onto InviteReplyConfirmBinding. The constructor maps five slots
 * from the view tree, clears the tags of the root and the two clickable texts, and marks the
 * binding dirty. setClickHandler stores the handler and sets bit 0 under the lock. executeBindings
 * takes and clears the flags, then attaches the stored handler whenever bit 0 or bit 1 is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One click handler goes on both titleText and confirmText, so it must tell them apart by the
 * clicked View.
 */
public class MessageGuideBinding extends InviteReplyConfirmBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melnerio.app.R.id.tv_message, 3);
        // Slots 3 and 4 are found by view id. Slots 0 to 2 hold the root and the two tagged text
        // views.
        sViewsWithIds.put(com.melnerio.app.R.id.guide_view, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public MessageGuideBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover indices 0 to 4. The count must grow if a higher slot is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MessageGuideBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the arguments must follow the parent constructor: the Space in slot 4
        // first, then slots 2, 3 and 1. Swapping any of them pairs a view with the wrong field.
        super(bindingComponent, root, 0
            , (android.widget.Space) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.confirmText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaving only bit 0x2 set still satisfies the 0x3 mask, so the first pass
                // attaches the handler even if none was ever given (it attaches null).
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
        // Only id 4 is accepted. Every other id returns false, and a value of the wrong type fails
        // its cast.
        if (4 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        // The flag update shares the lock with executeBindings' read-and-reset, so concurrent
        // calls cannot lose the bit.
        synchronized(this) {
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
            // Resetting before the views are updated means a handler set during this pass triggers
            // a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = mClickHandler;
        // Example: after setClickHandler alone, dirtyFlags is 0x1, so both texts get the handler.
        // After invalidateAll, dirtyFlags is 0x2, and the same views are rebound.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleText.setOnClickListener(clickHandler);
            this.confirmText.setOnClickListener(clickHandler);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): dirty
    flag mapping end*/
}
