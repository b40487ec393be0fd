/*
 * Passes one Boolean variable, shown, to ViewAdapter.setViewSelected for the root layout.
 * setShown, or setVariable with id 25, stores the value, sets dirty bit 0x1 and requests a rebind.
 * invalidateAll sets 0x2, and executeBindings applies the value when either bit is set. The level
 * and message text views are only held for callers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.bindadapter.ViewAdapter;

import com.melnerio.app.R;

/**
 * The level-up page. "shown" marks an experience level (selected) against a charm level.
 */
public class DialogLevelUpBindingImpl extends DialogLevelUpBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The root is not in this table: it takes slot 0 and is passed to the parent as llRoot.
        sViewsWithIds.put(R.id.tv_level, 1);
        sViewsWithIds.put(R.id.tv_message, 2);
    }


    public DialogLevelUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogLevelUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.llRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, kept apart from the variable's 0x1 so that the mask 0x3
            // in executeBindings catches both.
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
        if (25 == variableId) {
            setShown((java.lang.Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setShown(@Nullable java.lang.Boolean shown) {
        this.shown = shown;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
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
            mDirtyFlags = 0;
        }
        java.lang.Boolean shown = this.shown;
        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns a null shown into false, so setViewSelected receives false until a
            // value is set.
            ViewAdapter.setViewSelected(this.llRoot, safeUnbox(shown));
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
