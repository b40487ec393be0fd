/*
 * Concrete data binding for a layout whose LinearLayout root contains a frame, a segment tab
 * layout and a ViewPager, found by id. sViewsWithIds maps those ids to slots 1 to 3 of the array
 * that mapBindings fills, and slot 0 holds the root. The private constructor casts each slot and
 * passes it to the superclass. A dirty flag is set by invalidateAll, reported by
 * hasPendingBindings and cleared by executeBindings, which updates no view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class PublicChatHallMyMessageBinding extends FragmentPublicChatHallMyMesageBinding {

    /**
     * Null because no included layout needs its own binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the bindings indices read in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_public_chat_hall_my_message, 1);
        sViewsWithIds.put(R.id.stl_public_chat_hall_my_message, 2);
        sViewsWithIds.put(R.id.vp_public_chat_hall_my_message, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PublicChatHallMyMessageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 4: the root in slot 0 plus three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PublicChatHallMyMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (com.flyco.tablayout.SegmentTabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        // The root is kept in its own field because the superclass receives only the three child
        // views.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's view tag; setRootTag then stores this binding on the root so it can be
        // recovered from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have run before this call, so it replaces the all-ones starting flag
        // with 0x1L and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag under the same lock used by invalidateAll, so hasPendingBindings
            // returns false until the next invalidation.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
