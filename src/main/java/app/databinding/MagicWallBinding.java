/*
 * Binds a layout of two text views above a recycler view, under a relative layout root, to its
 * base binding's fields; no variables or expressions are involved. The tree is mapped into four
 * slots, and all four go to the base class, root included. Construction ends by requesting a first
 * rebind, which only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;

public class MagicWallBinding extends MagicWallBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The three ids fill slots 1 to 3, and slot 0 is the root, which is why mapBindings is
        // sized 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_magic_text, 1);
        sViewsWithIds.put(R.id.tv_magic_number, 2);
        sViewsWithIds.put(R.id.recycler_view_magic_wall, 3);
    }

    /**
     * All bits are set at first, so the binding counts as pending until executeBindings zeroes the
     * value.
     */
    private long dirtyFlags = -1L;

    public MagicWallBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View fragmentView) {
        this(bindingComponent, fragmentView,
                ViewDataBinding.mapBindings(bindingComponent, fragmentView, 4, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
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
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return true;
    }

    private MagicWallBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 0, the root relative layout, is passed to the base class as well, so the rootLayout
        // used below is the base class field rather than one declared here.
        super(bindingComponent, view, 0
                , (RecyclerView) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Comes after the tag work, so the scheduled pass runs on a fully constructed binding.
        invalidateAll();
    }

}
