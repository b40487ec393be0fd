/*
 * Binding for one card-wear row with icon, badge, frame, label, name, duration and used views. It
 * accepts a single variable, a UserCardWearInfo, through setVariable or setUserCardWearInfo,
 * stores it in the inherited field, sets a dirty bit and requests a rebind. executeBindings only
 * takes and clears the flags, so the stored item never reaches the views here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

/**
 * One card-wear row of my decorations. The adapter fills the views; the bound item is kept
 * for the row.
 */
public class ItemMyUserCardWearBindingImpl extends ItemMyUserCardWearBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root LinearLayout; the seven views use slots 1 to 7.
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.iv_badge, 2);
        sViewsWithIds.put(R.id.iv_frame, 3);
        sViewsWithIds.put(R.id.stv_label, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_duration, 6);
        sViewsWithIds.put(R.id.tv_used, 7);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemMyUserCardWearBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 covers the root plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemMyUserCardWearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable fields are watched and onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (com.coorchice.library.SuperTextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means rebind everything, but executeBindings ignores which bits are set.
            mDirtyFlags = 0x2L;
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
        // Id 11 is the card-wear item variable. Any other id returns false and leaves the row
        // unchanged.
        if (11 == variableId) {
            setUserCardWearInfo((com.melnerio.core.decoration.headwear.bean.UserCardWearInfo) variable);
            return true;
        }
        return false;
    }

    public void setUserCardWearInfo(@Nullable com.melnerio.core.decoration.headwear.bean.UserCardWearInfo userCardWearInfo) {
        // Writes the field declared by the superclass, so a caller can read the item back there.
        this.userCardWearInfo = userCardWearInfo;
        synchronized (this) {
            // Bit 0x1 marks the item as changed. It is ORed in, so a pending 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        // Informs property listeners of id 11 before the rebind is scheduled.
        notifyPropertyChanged(11);
        super.requestRebind();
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
            // Only clears the flags; none of the row's views are written by the binding.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
