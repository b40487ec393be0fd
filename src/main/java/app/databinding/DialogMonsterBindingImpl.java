/*
 * Shows a MonsterProtocol bean on the monster banner. setBean, or setVariable with id 3, stores
 * it, sets dirty bit 0x1 and requests a rebind. The next executeBindings then loads the monster
 * picture into the background view through ViewAdapter.setNomalUrl and sets the notice text.
 * invalidateAll, called from the constructor, sets bit 0x2 so the first pass runs even without a
 * bean. The countdown digits and close button are mapped into slots like the other views but are
 * never written here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.bindadapter.ViewAdapter;

import com.melnerio.app.R;

/**
 * The monster banner: the bound notice shows the monster picture and its message.
 */
public class DialogMonsterBindingImpl extends DialogMonsterBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Eight ids in slots 1 to 8. The casts in the private constructor read the same indices,
        // so the two lists must change together.
        sViewsWithIds.put(R.id.countdown_view, 1);
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.tv_minute_ones, 4);
        sViewsWithIds.put(R.id.tv_minute_tens, 5);
        sViewsWithIds.put(R.id.tv_msg, 6);
        sViewsWithIds.put(R.id.tv_second_ones, 7);
        sViewsWithIds.put(R.id.tv_second_tens, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogMonsterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DialogMonsterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        if (3 == variableId) {
            setBean((com.melnerio.core.monsterhunting.bean.MonsterProtocol.DataBean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setBean(@Nullable com.melnerio.core.monsterhunting.bean.MonsterProtocol.DataBean bean) {
        this.mBean = bean;
        // OR-ing in the bit keeps 0x2 set if the first bind has not run yet, so that pass still
        // covers everything.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnerio.core.monsterhunting.bean.MonsterProtocol.DataBean bean = this.mBean;
        if ((dirtyFlags & 0x3L) != 0) {
            String monsterImg = null;
            String notifyMessage = null;
            // With no bean both values stay null, so setNomalUrl gets a null url and the message
            // text is cleared rather than keeping the last notice.
            if (bean != null) {
                monsterImg = bean.getMonsterImg();
                notifyMessage = bean.getNotifyMessage();
            }
            ViewAdapter.setNomalUrl(this.ivBg, monsterImg);
            this.tvMsg.setText(notifyMessage);
        }
    }

    /**
     * All bits are set at construction; invalidateAll in the constructor then narrows the flags to
     * 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
