/*
 * Binds a gift notice layout to an AllServiceGiftProtocol.DataBean. The constructor maps the
 * inflated view tree into an indexed array, hands the views to the superclass and schedules a
 * first bind. setData stores the bean and sets dirty bit 0x1, while invalidateAll sets bit 0x2.
 * Either bit makes executeBindings copy the sender and receiver avatars and nicks, the gift image
 * URL and the gift count from the bean into the views. The dirty flags are read and cleared under
 * the object lock, so a change that lands during a bind sets a bit that the next rebind picks up.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.ViewAdapter;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.noble.AllServiceGiftProtocol;

public class GiftDialogBinding extends GiftAllServiceLevelOneBinding {

    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final IncludedLayouts sIncludes =
        null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only views without binding expressions are listed, in slots 7 to 14; slots 0 to 6 are
        // the root and the bound views, which mapBindings finds through the tags the layout gives
        // them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.benefactor_container, 7);
        sViewsWithIds.put(R.id.benefactor_avatar_layout, 8);
        sViewsWithIds.put(R.id.benefactor_avatar_background, 9);
        sViewsWithIds.put(R.id.give_text, 10);
        sViewsWithIds.put(R.id.receiver_container, 11);
        sViewsWithIds.put(R.id.receiver_avatar_layout, 12);
        sViewsWithIds.put(R.id.receiver_avatar_background, 13);
        sViewsWithIds.put(R.id.iv_close_dialog_one, 14);
    }
    @NonNull
    private final FrameLayout rootLayout;

    public GiftDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, one more than the highest slot, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private GiftDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the view types in the layout, or construction throws
        // ClassCastException; 0 local fields matches onFieldChange never observing anything.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[1]
            , (CircleImageView) bindings[9]
            , (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[2]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (ImageView) bindings[10]
            , (ImageView) bindings[14]
            , (CircleImageView) bindings[3]
            , (CircleImageView) bindings[13]
            , (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[11]
            , (TextView) bindings[4]
        );
        // The bound views were located through their tags; resetting each tag to null leaves it
        // free for other use.
        this.benefactorAvatar.setTag(null);
        this.benefactorNick.setTag(null);
        this.imgGiftUrl.setTag(null);
        this.imgGiftUrl2.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.receiverAvatar.setTag(null);
        this.receiverNick.setTag(null);
        // Links the root view to this binding so it can be looked up from the view later.
        setRootTag(root);
        // Sets the 0x2 bit and requests a rebind, so the views are filled once even if setData is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing can drop a pending 0x1 bit, but executeBindings
                // tests both bits with the same 0x3 mask, so the outcome is the same.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted and routed to setData; any other id returns false. A
        // value of the wrong type throws ClassCastException in the cast.
        if (9 == variableId) {
            setData((AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable AllServiceGiftProtocol.DataBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change before the rebind is scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        // These defaults stay in place when data is null: null strings clear the texts and images,
        // and the count stays 0.
        long dirtyFlags = 0;
        String dataGiftUrl = null;
        String dataSendUserAvatar = null;
        String textViewAndroidStringXGiftNum = null;
        String dataSendUserNick = null;
        int dataGiftNum = 0;
        String dataRecvUserAvatar = null;
        String dataRecvUserNick = null;

        synchronized(this) {
            // Snapshot and clear in one locked step, so a bit set after this point waits for the
            // next bind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AllServiceGiftProtocol.DataBean data = mData;
        // With null data the count text is still built from the default 0, for example the
        // R.string.x text followed by 0; with giftNum 3 it is that text followed by 3.
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    // read data.giftUrl
                    dataGiftUrl = data.getGiftUrl();
                    // read data.sendUserAvatar
                    dataSendUserAvatar = data.getSendUserAvatar();
                    // read data.sendUserNick
                    dataSendUserNick = data.getSendUserNick();
                    // read data.giftNum
                    dataGiftNum = data.getGiftNum();
                    // read data.recvUserAvatar
                    dataRecvUserAvatar = data.getRecvUserAvatar();
                    // read data.recvUserNick
                    dataRecvUserNick = data.getRecvUserNick();
                }


                // read @string/x + giftNum
                textViewAndroidStringXGiftNum = imgGiftUrl2.getResources().getString(R.string.x) + (dataGiftNum);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Avatars go through setAvatarUrl, while the gift image uses setNomalUrl; both are
            // passed null when there is no data.
            ViewAdapter.setAvatarUrl(this.benefactorAvatar, dataSendUserAvatar);
            TextViewBindingAdapter.setText(this.benefactorNick, dataSendUserNick);
            ViewAdapter.setNomalUrl(this.imgGiftUrl, dataGiftUrl);
            TextViewBindingAdapter.setText(this.imgGiftUrl2, textViewAndroidStringXGiftNum);
            ViewAdapter.setAvatarUrl(this.receiverAvatar, dataRecvUserAvatar);
            TextViewBindingAdapter.setText(this.receiverNick, dataRecvUserNick);
        }
    }
}
