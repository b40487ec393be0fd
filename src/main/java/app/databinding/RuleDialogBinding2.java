/*
 * Binds a dialog layout with a web view and a close image, both found by id, and a root
 * LinearLayout found by tag. setClickListener only stores the listener and sets no dirty bit.
 * executeBindings only clears the flags, so a rebind changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

public class RuleDialogBinding2 extends RuleDialogBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 come from ids and slot 0, the root, comes from its tag, which gives the
        // count of 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wv_rule, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    public RuleDialogBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    private RuleDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The close image in slot 2 is passed before the web view in slot 1, matching the
        // superclass's order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (WebView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit and the only bit set here.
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

    /**
     * Id 4 goes to setClickListener. A value that is not an OnClickListener throws
     * ClassCastException, and any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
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
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
