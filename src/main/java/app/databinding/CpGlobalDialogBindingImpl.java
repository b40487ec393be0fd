/*
 * Binds a dialog layout whose root LinearLayout holds two barriers, an avatar, a close icon, a
 * spacer and four text views, with no variables. mapBindings fills a ten-slot array from the id
 * table: slot 0 is the root, kept in mboundView0, and slots 1 to 9 go to the superclass in the
 * same order as the table. Construction marks the binding dirty and schedules a rebind, and
 * executeBindings clears the flag without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

/**
 * The CP announcement dialog: avatar, names, countdown, close icon and visit button.
 */
public class CpGlobalDialogBindingImpl extends CpGlobalDialogBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot numbers decide which array index each view lands in, and the constructor's
        // casts read the same indices. Adding a view means changing this table, the casts and the
        // count 10 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_barrier, 1);
        sViewsWithIds.put(R.id.bottom_barrier, 2);
        sViewsWithIds.put(R.id.avatar_image, 3);
        sViewsWithIds.put(R.id.iv_close, 4);
        sViewsWithIds.put(R.id.spacer, 5);
        sViewsWithIds.put(R.id.name_text, 6);
        sViewsWithIds.put(R.id.level_text, 7);
        sViewsWithIds.put(R.id.rank_text, 8);
        sViewsWithIds.put(R.id.tv_visit, 9);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CpGlobalDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private CpGlobalDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout or a ClassCastException is thrown
        // here; for example, slot 3 must be a CircleImageView.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[1]
                , (androidx.constraintlayout.widget.Barrier) bindings[2]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.Space) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // The layout declares no variables, so every id is rejected with false.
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
            // Read and reset under the same lock invalidateAll uses. With flags at 1 this leaves
            // 0, turning hasPendingBindings false, and no view changes because nothing is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
