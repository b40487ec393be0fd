/*
 * Binds the full-server gift banner layout to one AllServiceGiftProtocol.DataBean. mapBindings
 * fills the root slot and fifteen id'd views, and setData stores the bean, raises bit 0x1 and
 * schedules a rebind; invalidateAll raises bit 0x2. executeBindings clears the flags, then copies
 * six values from the bean into six views. Both avatars and the gift picture go through
 * ViewAdapter, and the nicknames and the gift count are set as text.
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
 * The third-level full-server gift banner: sender and receiver avatars and nicknames, the gift
 * picture and its count, like the first level.
 */
public class AllServiceGiftDialogBindingImpl extends AllServiceGiftDialogBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; the casts in the private constructor
     * must follow this order.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_avatar, 1);
        sViewsWithIds.put(R.id.right_avatar, 2);
        sViewsWithIds.put(R.id.left_frame, 3);
        sViewsWithIds.put(R.id.right_frame, 4);
        sViewsWithIds.put(R.id.left_text, 5);
        sViewsWithIds.put(R.id.left_badge, 6);
        sViewsWithIds.put(R.id.right_badge, 7);
        sViewsWithIds.put(R.id.center_text, 8);
        sViewsWithIds.put(R.id.center_badge, 9);
        sViewsWithIds.put(R.id.top_avatar, 10);
        sViewsWithIds.put(R.id.bottom_avatar, 11);
        sViewsWithIds.put(R.id.top_frame, 12);
        sViewsWithIds.put(R.id.bottom_frame, 13);
        sViewsWithIds.put(R.id.top_text, 14);
        sViewsWithIds.put(R.id.bottom_text, 15);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AllServiceGiftDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: slot 0 for the root and 1 to 15 for the ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private AllServiceGiftDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.melnerio.app.common.widget.CircleImageView) bindings[1]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[10]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[11]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
        );
        // The root LinearLayout comes from slot 0; its plain tag is cleared before the binding is
        // linked to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2 only; it still passes the 0x3 test, so a full invalidate rebinds every
            // data-driven view.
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
        // Only variable id 9 is accepted, as the data bean; other ids return false, and a value of
        // another type throws ClassCastException on the cast.
        if (9 == variableId) {
            setData((com.melnerio.core.noble.AllServiceGiftProtocol.DataBean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setData(@Nullable com.melnerio.core.noble.AllServiceGiftProtocol.DataBean dataBean) {
        // Stores the bean, raises bit 0x1 under the lock, notifies observers of property 9, and
        // then schedules the rebind.
        this.mDataBean = dataBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
        // Read once after the flags are cleared, so a setData call during this pass raises 0x1 and
        // causes another pass.
        com.melnerio.core.noble.AllServiceGiftProtocol.DataBean dataBean = this.mDataBean;
        // Runs on either bit, for example 0x1 after setData or 0x2 after invalidateAll, and on the
        // initial all-ones value.
        if ((dirtyFlags & 0x3L) != 0) {
            String sendUserAvatar = null;
            String sendUserNick = null;
            String recvUserAvatar = null;
            String recvUserNick = null;
            String giftUrl = null;
            int giftNum = 0;
            // With a null bean, every string stays null and giftNum stays 0, so the views are
            // cleared and the count ends in 0.
            if (dataBean != null) {
                sendUserAvatar = dataBean.getSendUserAvatar();
                sendUserNick = dataBean.getSendUserNick();
                recvUserAvatar = dataBean.getRecvUserAvatar();
                recvUserNick = dataBean.getRecvUserNick();
                giftUrl = dataBean.getGiftUrl();
                giftNum = dataBean.getGiftNum();
            }
            // Avatars go through ViewAdapter.setAvatarUrl; the receiver's nickname is written to
            // centerText.
            ViewAdapter.setAvatarUrl(this.leftAvatar, sendUserAvatar);
            this.leftText.setText(sendUserNick);
            ViewAdapter.setAvatarUrl(this.rightAvatar, recvUserAvatar);
            this.centerText.setText(recvUserNick);
            // The gift picture is loaded with setNomalUrl rather than the avatar loader.
            ViewAdapter.setNomalUrl(this.topAvatar, giftUrl);
            // The text is the string resource R.string.x followed directly by the count, with no
            // separator. For example, giftNum 3 appends "3" to that string.
            this.topText.setText(this.topText.getResources().getString(R.string.x) + giftNum);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
