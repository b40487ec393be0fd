/*
 * Binds a team member list screen and applies one variable, a click listener, to an action layout.
 * setClickListener and setVariable record the change as a dirty bit and request a rebind.
 * executeBindings later reads and clears those bits under the instance lock and sets the listener
 * on the action layout. Slot 1 is filled from the layout's binding tag, slots 2 to 6 from ids, and
 * slot 0 is the root.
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

public class MemberListBinding3 extends ActivityTeamMemberListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 2 because slot 1 is the tagged action layout.
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.tv_member_count, 3);
        sViewsWithIds.put(R.id.status_layout, 4);
        sViewsWithIds.put(R.id.srl_member_list, 5);
        sViewsWithIds.put(R.id.rv_member, 6);
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public MemberListBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View fragmentView) {
        this(bindingComponent, fragmentView,
                ViewDataBinding.mapBindings(bindingComponent, fragmentView, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // Bit 0x1 marks the listener as changed, and OR keeps a pending full-rebind bit 0x2
            // set.
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 4, the same id that setVariable accepts for the
        // listener.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter call that arrives during the
            // apply step sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // listener changed or a full rebind was requested
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: construction leaves 0x2, and a setClickListener call makes it 0x3. Since
            // 0x3 & 0x3 is nonzero, the current listener, which may be null, is set here and the
            // flags are already back to 0.
            this.actionLayout.setOnClickListener(clickListener);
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
            // Assigns rather than ORs, which replaces a pending listener bit; the 0x3 mask still
            // covers both cases.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this binding did not take the variable.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private MemberListBinding3(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
                , (com.melnerio.app.common.widget.StatusLayout) bindings[4]
                , (com.melnerio.app.base.TitleBar) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // The action layout was found by binding tag, so that tag is cleared once the view is in
        // its slot.
        this.actionLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

}
