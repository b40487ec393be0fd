/*
 * Turns one AllServiceGiftProtocol bean into the ceremony banner's content. setBean, or
 * setVariable with id 3, stores the bean, sets dirty bit 0x1 and requests a rebind; the
 * constructor's invalidateAll sets bit 0x2. executeBindings reads the bean once per pass. If
 * either bit is set, it pushes the sender and receiver avatars and names, the gift picture and the
 * count text to the views. The go-to-room button is held but not written here.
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
 * Binds the gift notice onto the ceremony banner, as the first level does.
 */
public class DialogGiftAllServiceCeremonyBindingImpl extends DialogGiftAllServiceCeremonyBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Seven ids in slots 1 to 7, passed to the parent in this same order; slot 0 is the
        // LinearLayout root.
        sViewsWithIds.put(R.id.benefactor_avatar, 1);
        sViewsWithIds.put(R.id.benefactor_nick, 2);
        sViewsWithIds.put(R.id.img_gift_url, 3);
        sViewsWithIds.put(R.id.img_gift_url2, 4);
        sViewsWithIds.put(R.id.receiver_avatar, 5);
        sViewsWithIds.put(R.id.receiver_nick, 6);
        sViewsWithIds.put(R.id.tv_go_room, 7);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogGiftAllServiceCeremonyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DialogGiftAllServiceCeremonyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.melnerio.app.common.widget.CircleImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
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
        // Only id 3 is accepted and cast to the bean type; an object of another type there throws
        // ClassCastException.
        if (3 == variableId) {
            setBean((com.melnerio.core.noble.AllServiceGiftProtocol.DataBean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setBean(@Nullable com.melnerio.core.noble.AllServiceGiftProtocol.DataBean bean) {
        this.mBean = bean;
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
        // Copying the field to a local means one pass works on a single bean even if setBean runs
        // again meanwhile.
        com.melnerio.core.noble.AllServiceGiftProtocol.DataBean bean = this.mBean;
        if ((dirtyFlags & 0x3L) != 0) {
            // These defaults are used when the bean is null: null strings and a count of 0. A
            // cleared bean therefore still rewrites every view instead of leaving the previous
            // gift on screen.
            String sendUserAvatar = null;
            String sendUserNick = null;
            String recvUserAvatar = null;
            String recvUserNick = null;
            String giftUrl = null;
            int giftNum = 0;
            if (bean != null) {
                sendUserAvatar = bean.getSendUserAvatar();
                sendUserNick = bean.getSendUserNick();
                recvUserAvatar = bean.getRecvUserAvatar();
                recvUserNick = bean.getRecvUserNick();
                giftUrl = bean.getGiftUrl();
                giftNum = bean.getGiftNum();
            }
            ViewAdapter.setAvatarUrl(this.benefactorAvatar, sendUserAvatar);
            this.benefactorNick.setText(sendUserNick);
            ViewAdapter.setNomalUrl(this.imgGiftUrl, giftUrl);
            // Builds the count text by appending the number to the R.string.x resource; with
            // giftNum 5, the result is that string followed by "5".
            this.imgGiftUrl2.setText(this.imgGiftUrl2.getResources().getString(R.string.x) + giftNum);
            ViewAdapter.setAvatarUrl(this.receiverAvatar, recvUserAvatar);
            this.receiverNick.setText(recvUserNick);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
