/*
 * Binds a scrolling layout to its base binding's fields, with no variables or expressions. The
 * layout holds a coordinator layout, an app bar, a rolling pager inside a constraint layout, a tab
 * indicator and a view pager. Construction maps the view tree into seven slots, passes slots 1 to
 * 6 to the base class and keeps slot 0 as the root. It then marks the binding fully dirty, and a
 * later executeBindings only resets that flag.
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
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

public class CoordinatorRollBinding extends CoordinatorRollBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinator_layout, 1);
        sViewsWithIds.put(R.id.app_bar_layout, 2);
        sViewsWithIds.put(R.id.cl_roll_view, 3);
        sViewsWithIds.put(R.id.roll_view, 4);
        sViewsWithIds.put(R.id.magic_indicator, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public CoordinatorRollBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View fragmentView) {
        // Seven slots: the root at 0 plus the six ids listed above at 1 to 6.
        this(bindingComponent, fragmentView,
                ViewDataBinding.mapBindings(bindingComponent, fragmentView, 7, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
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
            // Any nonzero value works as the full-rebind marker, because executeBindings ignores
            // which bits are set.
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

        return true;
    }

    private CoordinatorRollBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The AppBarLayout comes from slot 2 but is the first view argument, so the casts follow
        // the base parameter list rather than the slot numbers.
        super(bindingComponent, view, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
                , (MagicIndicator) bindings[5]
                , (com.melnerio.app.ui.widget.rollviewpager.RollPagerView) bindings[4]
                , (androidx.viewpager.widget.ViewPager) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout marker tag is cleared, and setRootTag then attaches this binding to
        // the root view so it can be looked up from that view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Called last, so every final field is assigned before a rebind is requested.
        invalidateAll();
    }

}
