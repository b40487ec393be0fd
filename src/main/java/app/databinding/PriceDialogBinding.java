/*
 * Attaches one shared click listener to three views of a dialog layout built on DialogBindingBase.
 * The constructor maps nine slots, slots 4 to 8 by ID and slots 0 to 3 by binding tag, passes
 * eight to the base class and keeps the root ConstraintLayout. setClickListener sets bit 0x1 and
 * requests a rebind; executeBindings then gives the current listener to the three views, but not
 * to the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerio.app.R;

public class PriceDialogBinding extends DialogBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.tv_dialog_title, 4);
        viewIds.put(R.id.tv_declaration, 5);
        viewIds.put(R.id.iv_gift, 6);
        viewIds.put(R.id.tv_price, 7);
        viewIds.put(R.id.tv_time, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Bit 0x1 means the listener changed and 0x2 means rebind everything; either bit triggers the
     * listener assignment.
     */
    private long dirtyFlags = -1;
    public PriceDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                              @NonNull android.view.View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewIds));
    }
    private PriceDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[8]
                );
        // Clears the binding tags on the tag-mapped views once mapBindings has read them.
        this.actionImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondActionText.setTag(null);
        this.firstActionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which still passes the 0x3 test, so the full
                // rebind also applies the listener again.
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
        // 4 is the variable ID for the click listener; a value of another type passed with this ID
        // throws ClassCastException on the cast.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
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
            dirtyFlags = this.dirtyFlags;
            // The flags are read and reset together under the lock, so a listener set after this
            // point schedules a new pass instead of being dropped.
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Example: setClickListener(l) turns 0x0 into 0x1, 0x1 & 0x3 = 1, and all three views
        // receive l; setting null removes the listener from them.
        if ((dirtyFlags & 0x3L) != 0) {

            this.actionImage.setOnClickListener(clickListener);
            this.secondActionText.setOnClickListener(clickListener);
            this.firstActionText.setOnClickListener(clickListener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
