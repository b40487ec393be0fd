/*
 * Binds one row to an AttentionInfo model. setAttention stores the model and marks it dirty, and
 * executeBindings later reads nick, avatar and uid and pushes them to the two avatars and two text
 * views. A long bit mask records what changed: bit 0x1 is the model and bit 0x2 is a full refresh
 * set by invalidateAll. executeBindings takes and clears this mask under the object's lock. With
 * no includes and no id-only views, all five views come from binding tags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melnerio.app.bindadapter.ViewAdapter;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.user.bean.AttentionInfo;

public class AttentionItemBinding2 extends AttentionItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    public AttentionItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AttentionItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CircleImageView) bindings[1],
                (CircleImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
        // Clearing the binding tags removes the markers mapBindings used to find these views.
        this.avatar.setTag(null);
        this.secondAvatar.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.descText.setTag(null);
        setRootTag(root);
        // Forces a first executeBindings, so the views reflect a null model before any
        // setAttention call.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so a field change never triggers
        // a rebind.
        return false;
    }

    public void setAttention(@Nullable AttentionInfo attention) {
        this.attentionInfo = attention;
        synchronized (this) {
            // The mask is shared with the thread that runs bindings, hence the lock; the model
            // field itself is written earlier, outside the lock.
            mDirtyFlags |= 0x1L;
        }
        // Id 1 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AttentionInfo attentionModel = this.attentionInfo;

        String attentionNick = null;
        String attentionAvatar = null;
        boolean attentionUidPositive = false;
        boolean attentionUidZero = false;

        // The mask 0x3 covers both a new model and a full refresh, so either one recomputes all
        // values.
        if ((dirtyFlags & 0x3L) != 0) {
            long attentionUid = 0L;
            // A null model leaves nick and avatar null and uid at 0, so the row is bound as the
            // uid-zero case.
            if (attentionModel != null) {
                attentionNick = attentionModel.getNick();
                attentionAvatar = attentionModel.getAvatar();
                attentionUid = attentionModel.getUid();
            }
            // Worked values: uid 5 gives positive true and zero false; uid 0 gives false and true;
            // a negative uid gives false for both.
            attentionUidPositive = attentionUid > 0L;
            attentionUidZero = attentionUid == 0L;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatar, attentionAvatar);
            // The boolean overloads receive uid-derived flags. The first avatar and both text
            // views get uid > 0, and the second avatar gets uid == 0, so the two avatars never
            // both get true.
            ViewAdapter.setAvatarUrl(this.avatar, attentionUidPositive);
            ViewAdapter.setAvatarUrl(this.secondAvatar, attentionUidZero);
            ViewAdapter.setAvatarUrl(this.nameText, attentionUidPositive);
            ViewAdapter.setAvatarUrl(this.descText, attentionUidPositive);
            TextViewBindingAdapter.setText(this.nameText, attentionNick);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so any pending 0x1 is replaced; 0x2 still falls
            // inside the 0x3 mask, so no value is skipped.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId){
            case 1 :
                setAttention((AttentionInfo) variable);
                break;
            default :
                variableSet = false;
        }
        // Returns false for any id other than 1, telling the caller the variable does not belong
        // to this binding.
        return variableSet;
    }
}
