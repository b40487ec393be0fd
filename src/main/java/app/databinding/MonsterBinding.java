/*
 * Binds a nine-view layout whose views are passed to the superclass in a fixed order, with no
 * expression driving any view. The root comes from a tag and eight views from the id map.
 * setMonsterInfo stores its value without touching the views or the dirty flags. The dirty-flag
 * methods keep the pending state, and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

public class MonsterBinding extends MonsterBaseBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 1 to 8 and the tagged root fills slot 0, giving nine slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(R.id.ll_time, 2);
        sViewsWithIds.put(R.id.iv_block, 3);
        sViewsWithIds.put(R.id.tv1, 4);
        sViewsWithIds.put(R.id.tv2, 5);
        sViewsWithIds.put(R.id.tv3, 6);
        sViewsWithIds.put(R.id.tv4, 7);
        sViewsWithIds.put(R.id.tv_msg, 8);
    }

    public MonsterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, sViewsWithIds));
    }

    private MonsterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets the root first, then the other views in its own order. For example,
        // slot 3 comes before slot 2.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        // Clears the root's tag after mapping, then links this binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full refresh and is the only bit this class ever sets.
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
     * Id 17 goes to setMonsterInfo. Any other id returns false, and a value of another type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (17 == variableId) {
            setMonsterInfo((com.melnerio.core.monsterhunting.bean.MonsterInfo) variable);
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
     * Only stores the value. With no dirty bit and no rebind, nothing on screen follows it.
     */
    public void setMonsterInfo(@Nullable com.melnerio.core.monsterhunting.bean.MonsterInfo MonsterInfo) {
        this.monsterInfo = MonsterInfo;
    }

    /**
     * Only zeros the flags, so hasPendingBindings turns false.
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
