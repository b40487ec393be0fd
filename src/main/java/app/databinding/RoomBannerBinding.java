/*
 * Binds the room banner layout, which has no binding variables. The constructor maps all fourteen
 * views into slots through sViewsWithIds and passes thirteen of them to the superclass, in that
 * constructor's parameter order. The dirty state has a single 0x1 bit, set by invalidateAll and
 * cleared by executeBindings. Because nothing is bound, a bind pass pushes no values to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

public class RoomBannerBinding extends RedPackageGoRoomDialogBinding {

    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final IncludedLayouts sIncludes =
        null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each non-root view gets its own slot, 1 to 13, because none carries a binding
        // expression; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg_anim, 1);
        sViewsWithIds.put(R.id.cl_red, 2);
        sViewsWithIds.put(butterknife.R.id.line1, 3);
        sViewsWithIds.put(R.id.line2, 4);
        sViewsWithIds.put(butterknife.R.id.line3, 5);
        sViewsWithIds.put(R.id.line4, 6);
        sViewsWithIds.put(R.id.iv_avatar, 7);
        sViewsWithIds.put(R.id.tv_room_name, 8);
        sViewsWithIds.put(R.id.tv_text, 9);
        sViewsWithIds.put(R.id.tv_nickname, 10);
        sViewsWithIds.put(R.id.tv_content, 11);
        sViewsWithIds.put(R.id.iv_go_room, 12);
        sViewsWithIds.put(R.id.iv_close, 13);
    }
    @NonNull
    private final ConstraintLayout rootLayout3;

    public RoomBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover the root in slot 0 plus slots 1 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private RoomBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass constructor, not the slot order: slot 2 comes
        // first and slot 1 third, so any change to either side must keep the two in step.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (CircleImageView) bindings[7]
            , (SVGAImageView) bindings[1]
            , (ImageView) bindings[13]
            , (ImageView) bindings[12]
            , (Guideline) bindings[3]
            , (Guideline) bindings[4]
            , (Guideline) bindings[5]
            , (Guideline) bindings[6]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
        );
        // The root is the only view in slot 0; it is kept here and its tag is cleared like the
        // bound views' tags.
        this.rootLayout3 = (ConstraintLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only flag; it means "bind everything".
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings clears the flag.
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
        // No observable fields are registered, so a field change never asks for a rebind.
        return false;
    }

    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        // With nothing to bind, clearing the flag only marks the pending work as done, so
        // hasPendingBindings then returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
