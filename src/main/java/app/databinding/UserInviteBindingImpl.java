/*
 * A concrete data binding that links a UserInfo and a click listener to the views of its layout.
 * The constructor collects the views into an array, hands them to the superclass, and schedules a
 * full first bind. Each setter ORs its bit into mDirtyFlags and requests a rebind. executeBindings
 * takes and clears the flags under the lock, then updates only the views whose bits are set. The
 * avatar and description text follow userInfo, and the confirm and cancel buttons share the one
 * click listener.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.ViewAdapter;
import com.melnerio.app.common.widget.CircleImageView;

public class UserInviteBindingImpl extends RequestUpmicDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps tv_invite_tip to slot 5 of the bindings array, so that view is found by its id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_invite_tip, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UserInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds a six-slot array from the root: slot 0 is the root layout, slots 1 to 4 the bound
        // views, and slot 5 the id-mapped view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, sViewsWithIds));
    }
    private UserInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which matches onFieldChange always returning false. The
        // array slots are cast and passed in the superclass's parameter order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (CircleImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the tags of the bound views once they are held in fields.
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descText.setTag(null);
        // Marks the root view as belonging to this binding.
        setRootTag(root);
        // Sets the rebind-all bit so that the first executeBindings fills every view, even if
        // neither variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the all bit already covers the other two.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some view is out of date with its variables.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Known variable ids are routed to their typed setters. A value of the wrong type throws
        // ClassCastException from the cast.
        if (27 == variableId) {
            setUserInfo((com.melnerio.core.user.bean.UserInfo) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            // Any other id is not a variable of this layout. Returning false lets the caller see
            // that nothing was set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable com.melnerio.core.user.bean.UserInfo UserInfo) {
        this.userInfo = UserInfo;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners before scheduling the view update.
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags together means a setter that runs during binding sets a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userInfoGetAvatar = null;
        com.melnerio.core.user.bean.UserInfo userInfo = this.userInfo;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.String userInfoGetNick = null;

        // Mask 0x5 is userInfo or rebind-all. With a null userInfo, the avatar and nick stay null
        // and those nulls are bound.
        if ((dirtyFlags & 0x5L) != 0) {
                if (userInfo != null) {
                    userInfoGetAvatar = userInfo.getAvatar();
                    userInfoGetNick = userInfo.getNick();
                }
        }
        // Mask 0x6 is clickListener or rebind-all. For example, after only setClickListener the
        // flags are 0x2: 0x2 & 0x6 is nonzero, so the listeners are set. 0x2 & 0x5 is zero, so the
        // avatar and text are left untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            confirmButton.setOnClickListener(clickListener);
            cancelButton.setOnClickListener(clickListener);
        }
        // Reuses the values read above under the same mask, so the views change only when userInfo
        // or rebind-all is dirty.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatarImage, userInfoGetAvatar);
            TextViewBindingAdapter.setText(this.descText, userInfoGetNick);
        }
    }
    // dirty flags: 0x1 userInfo, 0x2 clickListener, 0x4 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
