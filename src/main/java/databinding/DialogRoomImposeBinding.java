/*
 * Binds the room entry-limit dialog through the data binding runtime, with one click listener
 * shared by all five TextViews. setClickHandler and invalidateAll mark bits in mDirtyFlags and
 * request a rebind. executeBindings reads and clears the mask under the lock and, when either bit
 * is set, gives the same listener to every one of the five views.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * Data binding for dialog_room_impose: who may enter the room. The views are found by id; the clickHandler is the click
 * listener of its buttons.
 */
public class DialogRoomImposeBinding extends ViewDataBinding {

    /**
     * Gives each id a slot in the bindings array, 1 to 5 in the order below; slot 0 is taken by
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_friend, 1);
        sViewsWithIds.put(R.id.tv_invite, 2);
        sViewsWithIds.put(R.id.tv_pwd, 3);
        sViewsWithIds.put(R.id.tv_cancel_limit, 4);
        sViewsWithIds.put(R.id.btn_cancel, 5);
    }

    @NonNull
    public final android.widget.TextView tvFriend;
    @NonNull
    public final android.widget.TextView tvInvite;
    @NonNull
    public final android.widget.TextView tvPwd;
    @NonNull
    public final android.widget.TextView tvCancelLimit;
    @NonNull
    public final android.widget.TextView btnCancel;

    @Nullable
    private View.OnClickListener mClickHandler;

    public DialogRoomImposeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root and the five ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DialogRoomImposeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tvFriend = (android.widget.TextView) bindings[1];
        this.tvInvite = (android.widget.TextView) bindings[2];
        this.tvPwd = (android.widget.TextView) bindings[3];
        this.tvCancelLimit = (android.widget.TextView) bindings[4];
        this.btnCancel = (android.widget.TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the 0x2 bit so the first pass wires the listener, which is null if setClickHandler
        // was not called first.
        invalidateAll();
    }

    @NonNull
    public static DialogRoomImposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_room_impose, root, attachToRoot);
    }

    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        // Written before the locked flag update, so the pass that sees bit 0x1 reads this value.
        this.mClickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Only asks for a rebind; the views get the new listener when executeBindings runs, not
        // when this returns.
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask; a pending 0x1 is still covered because executeBindings checks
            // 0x3.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset under the lock; a setter running meanwhile sets a new bit and
            // gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: setClickHandler alone leaves 0x1, and 0x1 & 0x3 = 0x1, so all five views are
        // rewired.
        if ((dirtyFlags & 0x3L) != 0) {
            View.OnClickListener listener = mClickHandler;
            tvFriend.setOnClickListener(listener);
            tvInvite.setOnClickListener(listener);
            tvPwd.setOnClickListener(listener);
            tvCancelLimit.setOnClickListener(listener);
            btnCancel.setOnClickListener(listener);
        }
    }

    // dirty flags: 0x1 clickHandler, 0x2 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
