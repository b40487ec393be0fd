/*
 * Binds activity_cp_room_invite. mapBindings fills a two-slot array from which openRoomTv is cast,
 * and the click handler is a bindable value tracked in mDirtyFlags. Setting the handler or
 * invalidating sets a flag bit and requests a rebind. executeBindings takes and clears the flags
 * under the lock and runs its body when either bit is set.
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
 * Data binding for activity_cp_room_invite: friends to invite into a CP room. The views are found by id; the clickHandler is the click
 * listener of its buttons.
 */
public class ActivityCpRoomInviteBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.open_room_tv, 1);
    }

    @NonNull
    public final android.widget.TextView openRoomTv;

    @Nullable
    private View.OnClickListener mClickHandler;

    public ActivityCpRoomInviteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 sizes the array so index 1 from sViewsWithIds fits.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityCpRoomInviteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.openRoomTv = (android.widget.TextView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // The field initializer has already set every flag bit by this point; this call narrows
        // them to 0x2 and asks for the first rebind.
        invalidateAll();
    }

    @NonNull
    public static ActivityCpRoomInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_cp_room_invite, root, attachToRoot);
    }

    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            // ORs the bit in rather than overwriting, so a pending full rebind (0x2) is kept.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
        // Returns false for every id, so the handler can only be set through setClickHandler.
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
            // The copy and the clear happen under one lock, so a flag set after the copy stays for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers both the handler bit and the rebind-all bit.
        if ((dirtyFlags & 0x3L) != 0) {
            View.OnClickListener listener = mClickHandler;
        }
    }

    // dirty flags: 0x1 clickHandler, 0x2 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
