/*
 * Concrete binding for the member list layout; it extends AddTeamMemberBinding and wires its click
 * listener to the button and the container. setClickListener stores the listener and sets dirty
 * bit 0x1, and invalidateAll sets bit 0x2. executeBindings takes and clears the mask under the
 * object's lock, then reapplies the listener when either bit is set. Views found by binding tag
 * land at indices 0 to 2 of the mapped array, and id-only views land at indices 3 to 8.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.StatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MemberListBinding extends AddTeamMemberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Maps each id-only view to its slot in the bindings array; the array size of 9 passed to
        // mapBindings must cover the highest slot, 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.tv_member_count, 4);
        sViewsWithIds.put(R.id.status_layout, 5);
        sViewsWithIds.put(R.id.srl_member_list, 6);
        sViewsWithIds.put(R.id.rv_member, 7);
        sViewsWithIds.put(R.id.diver, 8);
    }

    public MemberListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private MemberListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matters: each cast must match the view placed at that index, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0, (Button) bindings[2],
                (View) bindings[8], (LinearLayout) bindings[1],
                (RecyclerView) bindings[7], (SmartRefreshLayout) bindings[6],
                (StatusLayout) bindings[5], (TitleBar) bindings[3],
                (TextView) bindings[4]);
        // Only the tagged views have their binding tags cleared; id-only views carry none.
        this.button.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Makes sure the listener, which is null until set, is applied on the first pass.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 4 is also the case setVariable uses for this listener.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListenerModel = this.clickListener;

        if ((dirtyFlags & 0x3L) != 0) {
            // The same listener instance goes to both views, so it must check which view was
            // clicked if the two need different actions; a null listener clears both.
            this.button.setOnClickListener(clickListenerModel);
            this.container.setOnClickListener(clickListenerModel);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bit rather than OR-ing it, which still triggers the listener
            // pass because the 0x3 mask includes 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId){
            case 4 :
                setClickListener((View.OnClickListener) variable);
                break;
            default :
                // Any id other than 4 is reported as not set.
                variableSet = false;
        }
        return variableSet;
    }
}
