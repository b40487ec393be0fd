/*
 * Binds the search screen's views and routes one click listener to three of them.
 * setClickListener, or setVariable with id 4, stores the listener and raises a dirty bit;
 * executeBindings later applies it to the views. The only shared state is mDirtyFlags, guarded by
 * synchronized(this). Setters and invalidateAll raise bits and request a rebind, and
 * executeBindings takes a snapshot of the flags and clears them before it touches any view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivitySearchBinding extends ActivitySearchBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.melnerio.app.R.id.search_icon, 4);
        sViewsWithIds.put(com.melnerio.app.R.id.search_edit, 5);
        sViewsWithIds.put(com.melnerio.app.R.id.status_layout, 6);
        sViewsWithIds.put(com.melnerio.app.R.id.recycler_view, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // bit 0: click listener changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;
    public ActivitySearchBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 8 slots, one more than the highest index used, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.melnerio.app.common.widget.StatusLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Resets the tags on views that carry bindings, after mapBindings has already read them.
        this.imageFirst.setTag(null);
        this.imageSecond.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nick.setTag(null);
        setRootTag(root);
        // Queues the first pass. The flags it sets make the bit test in executeBindings pass, so
        // the listener is applied even if setClickListener was never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending bit 0 is replaced. Bit 1 alone still
                // passes the 0x3 mask in executeBindings, so no work is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any raised bit counts as pending, including the initial value -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 4 is recognised. Any other id returns false and changes nothing. A non-listener
        // value passed with id 4 fails the cast with a ClassCastException.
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
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Example: after a pass the flags are 0. This sets them to 0x1, so the next
            // executeBindings computes 0x1 & 0x3 = 1 and reassigns the listener.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers under property id 4, the same id that setVariable accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given a count of 0 observable fields, so no field change ever asks for a
        // rebind.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing happen together under the lock. A setter that runs while the views
        // are being updated therefore raises a fresh bit and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // If either bit is set (listener changed, or full rebind), the current listener, null
        // included, is applied to all three views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageFirst.setOnClickListener(clickListener);
            this.imageSecond.setOnClickListener(clickListener);
            this.nick.setOnClickListener(clickListener);
        }
    }
}
