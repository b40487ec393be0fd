/*
 * Maps a fifteen-view layout into typed view references with nothing bound to them. The
 * constructor fills 15 slots: the root by tag and fourteen views by id. It passes the fourteen to
 * the superclass in that class's parameter order and keeps the root locally as rootLayout2. The
 * dirty flags only track the pending state that invalidateAll opens and executeBindings closes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

public class MusicBoxBinding extends ActivityAddMusicListBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 1 to 14, and slot 0, the root, comes from its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.back_btn, 2);
        sViewsWithIds.put(R.id.iv_option_right, 3);
        sViewsWithIds.put(R.id.animation_view, 4);
        sViewsWithIds.put(R.id.iv_animation, 5);
        sViewsWithIds.put(R.id.tv_tips_scanning, 6);
        sViewsWithIds.put(R.id.music_box_layout, 7);
        sViewsWithIds.put(R.id.cb_select_all, 8);
        sViewsWithIds.put(R.id.btn_action, 9);
        sViewsWithIds.put(R.id.empty_bg, 10);
        sViewsWithIds.put(R.id.iv_empty_img, 11);
        sViewsWithIds.put(R.id.tv_tips_empty, 12);
        sViewsWithIds.put(R.id.tv_share_music_option, 13);
        sViewsWithIds.put(R.id.recycler_view, 14);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout2;

    public MusicBoxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, sViewsWithIds));
    }

    private MusicBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's order, not slot order. Slot 4 comes first, and slot 1,
        // the title layout, comes eleventh.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.Button) bindings[9]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[8]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[6]
        );
        // The root is kept here rather than in the superclass, and its tag is cleared after
        // mapping.
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 marks a full refresh and is the only bit this class sets.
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
     * Returns true for every id without storing the value.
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
     * Only zeros the flags, which ends the pending state.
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
