/*
 * Binds the chat hall home layout to its six id'd views and holds one variable, the gift notice
 * bean, which no view reads during a bind. setVariable routes id 8 to setDataBean. setDataBean
 * stores the bean, sets dirty bit 0x1, notifies property listeners and asks for a rebind.
 * executeBindings then only clears the flags, so the bean is kept on the binding for code that
 * reads the field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

/**
 * The chat hall home: back and menu icons, banner, tab strip and pages. The gift notice bean is
 * kept for the banner.
 */
public class PublicChatHallBindingImpl extends PublicChatHallBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Values are slots in the bindings array and must match the cast order in the private
        // constructor.
        sViewsWithIds.put(R.id.content_layout, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_more, 3);
        sViewsWithIds.put(R.id.banner_layout, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PublicChatHallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at 0 plus the six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PublicChatHallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[4]
                , (com.flyco.tablayout.SlidingTabLayout) bindings[5]
                , (androidx.viewpager.widget.ViewPager) bindings[6]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, one above the bean's 0x1; the assignment overwrites any
            // pending 0x1, which changes nothing because executeBindings treats all bits alike.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 8 is the bean; any other id returns false, telling the caller this layout
        // has no such variable.
        if (8 == variableId) {
            setDataBean((com.melnerio.core.noble.AllServiceGiftProtocol.DataBean) variable);
            return true;
        }
        return false;
    }

    public void setDataBean(@Nullable com.melnerio.core.noble.AllServiceGiftProtocol.DataBean dataBean) {
        // The field is assigned outside the lock; only the flag update is synchronized.
        this.dataBean = dataBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 8 is reported to any listener observing this binding, before the rebind is
        // scheduled.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (0 local fields), so a field change never triggers a
        // rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Nothing here reads the bean or the taken flags: clearing them is the entire bind.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
