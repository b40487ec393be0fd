/*
 * Binds a layout with a title bar, tip texts, a code entry field and a commit button to the fields
 * of its base binding, with no data variables or expressions. The public constructor scans the
 * inflated view tree into a seven-slot array. The private constructor then hands those slots to
 * the base class and schedules a first rebind that has nothing to apply. Dirty state is one long,
 * guarded by the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class CodePasswordBinding extends CodePasswordBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to the slot that mapBindings fills for it; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_close_pm_tips, 2);
        sViewsWithIds.put(butterknife.R.id.text, 3);
        sViewsWithIds.put(R.id.tv_tip, 4);
        sViewsWithIds.put(R.id.et_pwd, 5);
        sViewsWithIds.put(R.id.tv_commit, 6);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public CodePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View fragmentView) {
        this(bindingComponent, fragmentView,
                ViewDataBinding.mapBindings(bindingComponent, fragmentView, 7, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, a rebind only resets the dirty state.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Stores nothing and returns true for every id.
        return true;
    }

    private CodePasswordBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's parameter order rather than slot order, and each
        // cast must match the view found at that slot.
        super(bindingComponent, view, 0
                , (com.melnerio.app.ui.login.ui.CodeEditText) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (com.melnerio.app.base.TitleBar) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (com.coorchice.library.SuperTextView) bindings[6]
                , (android.widget.TextView) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

}
