/*
 * Holds typed references to the views of a dialog with two radio groups, a close image and a
 * confirm text, with no data bound to them. All eleven views are mapped once in the constructor:
 * the root by tag and ten by id. The ten are passed to the superclass. The dirty-flag methods keep
 * the binding lifecycle going, but executeBindings only clears the flags, so a rebind never
 * changes any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

public class GenderHelloDialogBinding extends NewbieFilterBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 1 to 10 and the root fills slot 0, giving 11 slots. The two radio groups
        // land in slots 2 and 6, with their buttons in slots 3 to 5 and 7 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.rg_gender, 2);
        sViewsWithIds.put(R.id.rb_gender_all, 3);
        sViewsWithIds.put(R.id.rb_gender_male, 4);
        sViewsWithIds.put(R.id.rb_gender_female, 5);
        sViewsWithIds.put(R.id.rg_hello, 6);
        sViewsWithIds.put(R.id.rb_hello_all, 7);
        sViewsWithIds.put(R.id.rb_hello_already, 8);
        sViewsWithIds.put(R.id.rb_hello_no, 9);
        sViewsWithIds.put(R.id.tv_confirm, 10);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    public GenderHelloDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, sViewsWithIds));
    }

    /**
     * Arguments follow the superclass's order, not slot order. For example, the button in slot 5
     * is passed before the one in slot 4.
     */
    private GenderHelloDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (RadioButton) bindings[3]
                , (RadioButton) bindings[5]
                , (RadioButton) bindings[4]
                , (RadioButton) bindings[7]
                , (RadioButton) bindings[8]
                , (RadioButton) bindings[9]
                , (RadioGroup) bindings[2]
                , (RadioGroup) bindings[6]
                , (TextView) bindings[10]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x1 is the full-refresh bit, so hasPendingBindings reports work until the first pass.
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
     * Stores nothing and returns true for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only zeros the flags, which ends the pending state opened by invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
