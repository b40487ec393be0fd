/*
 * Connects the first-charge prize layout to its binding. The private constructor takes the
 * picture, list and title from the slots mapBindings fills and hands them to the parent class. It
 * then clears the root's tag, registers the binding on the root and schedules a first rebind. No
 * variable is declared, so setVariable accepts none and executeBindings has nothing to apply
 * beyond clearing the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

/**
 * The first-charge prize dialog: prize picture (closes), prize list and title.
 */
public class DialogFirstChargePrizeBindingImpl extends DialogFirstChargePrizeBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers must match the bindings indices cast in the private constructor; for
        // example, prize_image becomes slot 1, the ImageView argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.prize_image, 1);
        sViewsWithIds.put(R.id.prize_list, 2);
        sViewsWithIds.put(R.id.title_text, 3);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogFirstChargePrizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogFirstChargePrizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag left on the root once mapBindings has used it to place the view in
        // slot 0.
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
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
