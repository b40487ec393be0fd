/*
 * Concrete data binding for a layout whose root is a LinearLayout with four views found by id.
 * sViewsWithIds maps those ids to slots 1 to 4 of the array that mapBindings fills, and slot 0
 * holds the root. The private constructor casts each slot and passes it to the superclass. A
 * single dirty-flag field decides whether a rebind is pending: it is set by invalidateAll,
 * reported by hasPendingBindings and cleared by executeBindings. executeBindings updates no view,
 * so a rebind only clears the flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class FamilyCurrencyBinding extends TeamWeeklyBillBinding {

    /**
     * Null because the layout has no included layouts that need their own bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 here must match the array indices the private constructor reads.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.status_layout, 2);
        sViewsWithIds.put(R.id.swipe_refresh, 3);
        sViewsWithIds.put(R.id.rv_family_currency, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FamilyCurrencyBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 5: the root in slot 0 plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FamilyCurrencyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.melnerio.app.common.widget.StatusLayout) bindings[2]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3]
            , (com.melnerio.app.base.TitleBar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's view tag is cleared, and setRootTag then stores this binding on the root so
        // the binding can be recovered from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have already run at this point, so this call replaces the all-ones
        // starting value of mDirtyFlags and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings return true until executeBindings
                // resets it to 0.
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
        // Unknown ids return false, which tells the caller the variable does not belong to this
        // layout.
        boolean variableSet = true;
        // 4 is the generated variable id of the click listener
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
        // Only stores the listener in the superclass field; no dirty bit is set and no rebind is
        // requested here.
        this.mClickListener = ClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Uses the same lock as invalidateAll and hasPendingBindings, so the flag is read and
            // written consistently across threads.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
