/*
 * Binds a skill-editing layout onto SkillEditBinding. The root, slot 0, doubles as the content
 * view. Two buttons share one click handler. The constructor maps five slots, clears the tags and
 * marks the binding dirty. setClickHandler sets bit 0, and executeBindings applies the handler to
 * both buttons when bit 0 or bit 1 is pending.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SkillCardBinding extends SkillEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 and 4 come from view ids. Slots 0 to 2 are tagged views: the root and the two
        // buttons.
        sViewsWithIds.put(com.melnerio.app.R.id.title_bar, 3);
        sViewsWithIds.put(com.melnerio.app.R.id.skill_view, 4);
    }

    public SkillCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots span indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SkillCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order: slots 1, 2, 0, 4, 3. A mismatch would
        // assign a view to the wrong field or fail a cast.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melnerio.app.skill.widget.SkillCardView) bindings[4]
            , (com.melnerio.app.base.TitleBar) bindings[3]
            );
        this.btnPrimary.setTag(null);
        this.btnSecondary.setTag(null);
        // content is slot 0, the root itself; its tag is cleared like the buttons'.
        this.content.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set, and it passes the 0x3 mask, so the first pass sets the
                // handler on both buttons, even a null one.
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
        boolean variableSet = true;
        // 4 is the only variable id handled here. Other ids return false without changes.
        if (4 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // Setting the bit under the lock used by executeBindings keeps it from being cleared
            // unseen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and clearing them together lets changes made during binding queue
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = mClickHandler;
        // Example: invalidateAll leaves dirtyFlags at 0x2, and 0x2 & 0x3 is nonzero, so both
        // buttons are rebound.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnPrimary.setOnClickListener(clickHandler);
            this.btnSecondary.setOnClickListener(clickHandler);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): dirty
    flag mapping end*/
}
