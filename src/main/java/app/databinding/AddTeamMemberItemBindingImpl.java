/*
 * Binds one row of the add-team-member list. mapBindings fills slots for the root and eleven id'd
 * views, and the bound FamilyMemberInfo drives the avatar and the name. setMemberInfo stores the
 * member, raises dirty bit 0x1, notifies property 16 and schedules a rebind, while invalidateAll
 * sets bit 0x2. executeBindings snapshots and clears the flags, and on either bit reads icon and
 * name and pushes them to headImage and nameText. The other views are only passed to the base
 * class.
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
 * One member row of the add-team-member list: the bound member shows its avatar and name.
 */
public class AddTeamMemberItemBindingImpl extends AddTeamMemberItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; the constructor's casts follow these
     * slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.diver, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.head_image, 3);
        sViewsWithIds.put(R.id.add_icon, 4);
        sViewsWithIds.put(R.id.remove_icon, 5);
        sViewsWithIds.put(R.id.check_icon, 6);
        sViewsWithIds.put(R.id.ll_member_layout, 7);
        sViewsWithIds.put(R.id.action_icon, 8);
        sViewsWithIds.put(R.id.name_text, 9);
        sViewsWithIds.put(R.id.role_text, 10);
        sViewsWithIds.put(R.id.tv_member_add, 11);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AddTeamMemberItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: slot 0 is the root, and 1 to 11 are the ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AddTeamMemberItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
                , (com.netease.nim.uikit.common.ui.imageview.HeadImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
        );
        // Slot 0 is the root itself, cast to LinearLayout; its plain tag is cleared before
        // setRootTag links the binding to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means rebind everything; it is set, not ORed, and any pending 0x1 is covered
            // because 0x2 alone passes the 0x3 test.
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
        // Only variable id 16 is accepted and forwarded to setMemberInfo; any other id returns
        // false. A value that is not a FamilyMemberInfo throws ClassCastException on the cast.
        if (16 == variableId) {
            setMemberInfo((com.melnerio.core.family.bean.FamilyMemberInfo) variable);
            return true;
        }
        return false;
    }

    public void setMemberInfo(@Nullable com.melnerio.core.family.bean.FamilyMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 16 are told before the rebind is scheduled.
        notifyPropertyChanged(16);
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
        // The field is read once after the flags are cleared, so a member set during this pass
        // raises 0x1 again and triggers another pass.
        com.melnerio.core.family.bean.FamilyMemberInfo memberInfo = this.memberInfo;
        // For example, flags 0x2 from invalidateAll & 0x3 = 0x2, so the views are updated; the
        // initial all-ones value also passes.
        if ((dirtyFlags & 0x3L) != 0) {
            String icon = null;
            String name = null;
            // A null member leaves icon and name null, so the avatar gets a null URL and the name
            // text is cleared rather than left stale.
            if (memberInfo != null) {
                icon = memberInfo.getIcon();
                name = memberInfo.getName();
            }
            // The avatar goes through ViewAdapter.setAvatarUrl, so its image loading is decided
            // there, not in this binding.
            ViewAdapter.setAvatarUrl(this.headImage, icon);
            this.nameText.setText(name);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
