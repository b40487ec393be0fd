/*
 * Binds a head-wear list item and colours its name label according to a selected flag. Three views
 * come from the id map and two from tags, and the constructor clears the tags of contentLayout and
 * nameText before starting a full refresh. setSelected sets dirty bit 0x2 and schedules a rebind.
 * executeBindings then picks one of two colour resources for the label. Bit 0x4 marks a full
 * refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

public class HeadWearBinding extends ItemHeadWearBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 2 to 4. Slot 0 is the root and slot 1 a tagged view, giving five slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_head_wear, 2);
        sViewsWithIds.put(R.id.iv_head_wear, 3);
        sViewsWithIds.put(R.id.iv_tag, 4);
    }

    public HeadWearBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, sViewsWithIds));
    }

    private HeadWearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.contentLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x4 is the full-refresh bit. It is tested together with 0x2 through the mask 0x6.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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

    /**
     * Id 11 goes to setHeadWearInfo and id 23 to setSelected, which notifies with the same id. Any
     * other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (11 == variableId) {
            setHeadWearInfo((com.melnerio.core.decoration.headwear.bean.HeadWearInfo) variable);
        }
        else if (23 == variableId) {
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Only stores the item. No dirty bit is set, no rebind is requested, and executeBindings does
     * not read it.
     */
    public void setHeadWearInfo(@Nullable com.melnerio.core.decoration.headwear.bean.HeadWearInfo HeadWearInfo) {
        this.mHeadWearInfo = HeadWearInfo;
    }
    /**
     * ORs in 0x2 under the lock, keeping earlier bits, before notifying and requesting a rebind.
     */
    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean selected = this.mSelected;
        int nameTextSelectedColor0 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxSelected = false;

        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns null into false.
            androidxDatabindingViewDataBindingSafeUnboxSelected = androidx.databinding.ViewDataBinding.safeUnbox(selected);
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxSelected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Example: selected TRUE gives the appColor resource, while FALSE or null gives
            // color_666666.
            nameTextSelectedColor0 = ((androidxDatabindingViewDataBindingSafeUnboxSelected) ? (getColorFromResource(nameText, R.color.appColor)) : (getColorFromResource(nameText, R.color.color_666666)));
        }
        // The colour is written only after a selection change or a full refresh. Other rebinds
        // leave the label's colour as it was.
        if ((dirtyFlags & 0x6L) != 0) {
            this.nameText.setTextColor(nameTextSelectedColor0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
