/*
 * Connects a dialog layout's views to the fields of GiftKeyBindingBase and keeps one click
 * listener applied to eleven of them. The public constructor maps the view tree into an 18-slot
 * array, hands the slots to the base class and marks everything dirty. setClickListener and
 * setVariable set a dirty bit and request a rebind; executeBindings later takes the bits and
 * applies the current listener. The bits are read and written only while synchronized on this.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerio.app.R;

public class GiftKeyDialogBinding extends GiftKeyBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views with no binding expression get fixed slots 11 to 17 by ID; mapBindings fills slots 0
     * to 10 from the views' binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.svga_special, 11);
        viewIds.put(R.id.ll_prize_hint, 12);
        viewIds.put(R.id.tv_key_num, 13);
        viewIds.put(R.id.bg_add_sub, 14);
        viewIds.put(R.id.edit_num, 15);
        viewIds.put(R.id.tv_tips, 16);
        viewIds.put(R.id.check_box, 17);
    }

    /**
     * Bit 0x1 marks the click listener as changed and bit 0x2 requests a full rebind; the starting
     * value -1 has all bits set until invalidateAll replaces it.
     */
    private long dirtyFlags = -1;
    public GiftKeyDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                @NonNull android.view.View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewIds));
    }
    private GiftKeyDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[14]
                , (android.widget.CheckBox) bindings[17]
                , (android.widget.TextView) bindings[15]
                , (android.widget.FrameLayout) bindings[10]
                , (android.widget.ImageView) bindings[9]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[11]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[16]
                , (android.view.View) bindings[3]
                );
        // Clears the binding tags that mapBindings read; setRootTag then links this binding to the
        // root view.
        this.actionFrame.setTag(null);
        this.seventhImage.setTag(null);
        this.actionSvga.setTag(null);
        this.fourthImage.setTag(null);
        this.thirdImage.setTag(null);
        this.fifthImage.setTag(null);
        this.secondImage.setTag(null);
        this.firstImage.setTag(null);
        this.sixthImage.setTag(null);
        this.rootLayout.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so a pending 0x1 is dropped; 0x2 alone still passes
                // the 0x3 test in executeBindings, so the listener is applied again.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the only variable ID handled; any other ID returns false, so the caller knows the
        // value was not taken.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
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
            // Copies and clears the flags in one locked step, so a setter called after this sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so every view
        // gets the listener, which stays null until one is set.
        if ((dirtyFlags & 0x3L) != 0) {

            this.actionFrame.setOnClickListener(clickListener);
            this.seventhImage.setOnClickListener(clickListener);
            this.actionSvga.setOnClickListener(clickListener);
            this.fourthImage.setOnClickListener(clickListener);
            this.thirdImage.setOnClickListener(clickListener);
            this.fifthImage.setOnClickListener(clickListener);
            this.secondImage.setOnClickListener(clickListener);
            this.firstImage.setOnClickListener(clickListener);
            this.sixthImage.setOnClickListener(clickListener);
            this.rootLayout.setOnClickListener(clickListener);
            this.actionView.setOnClickListener(clickListener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
