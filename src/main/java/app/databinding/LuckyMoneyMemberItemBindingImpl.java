/*
 * Holds the views of one lucky money member row and tracks a single dirty bit; rebinding only
 * clears that bit. The constructor maps the layout into a slot array through the shared id-to-slot
 * table. It hands slots 1 to 11 to the base class, keeps slot 0 as the root, then invalidates so
 * the first rebind is requested. No variables or observables are accepted, so setVariable and
 * onFieldChange always return false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

/**
 * One member row of a lucky money record.
 */
public class LuckyMoneyMemberItemBindingImpl extends LuckyMoneyMemberItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each number is a slot in the array mapBindings returns. Slot 0 is the root layout, so
        // these ids take slots 1 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_view, 1);
        sViewsWithIds.put(R.id.head_image_view, 2);
        sViewsWithIds.put(R.id.image_one, 3);
        sViewsWithIds.put(R.id.image_two, 4);
        sViewsWithIds.put(R.id.image_three, 5);
        sViewsWithIds.put(R.id.image_four, 6);
        sViewsWithIds.put(R.id.name_text, 7);
        sViewsWithIds.put(R.id.level_text, 8);
        sViewsWithIds.put(R.id.amount_text, 9);
        sViewsWithIds.put(R.id.time_text, 10);
        sViewsWithIds.put(R.id.status_text, 11);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LuckyMoneyMemberItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the root at 0 plus the 11 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private LuckyMoneyMemberItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (com.netease.nim.uikit.common.ui.imageview.HeadImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view. invalidateAll then sets the single dirty bit and
        // requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this row uses. Any non-zero value makes hasPendingBindings
            // report true.
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and zeroed under the same lock invalidateAll writes them with, so the
        // pending state is consumed here. No view values are set.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
