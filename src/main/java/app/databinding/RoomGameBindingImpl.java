/*
 * Binds the party room page's layout, whose 31 id'd entries, the last a ViewStub, are handed to
 * the superclass in the order sViewsWithIds numbers them. Two variables drive the bind:
 * setRoomInfo sets dirty bit 0x1 and setClickListener bit 0x2, each followed by requestRebind.
 * executeBindings tests the masks 0xA and 0x9. The listener goes on six views only when its bit or
 * the full-rebind bit is set. The PK board's visibility is recomputed only for a room info change
 * or a full rebind. The flag variable is only stored.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.melnerio.app.R;
import com.melnerio.core.room.bean.RoomInfo;

/**
 * The party room page (fragment_av_room_game). Its views are found by id; the click listener goes
 * to the buttons the page handles in onClick (play together, the dragon buttons, the notice
 * board and the dating/PK queue button).
 */
public class RoomGameBindingImpl extends RoomGameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id's value is its slot in the bindings array; slot 31 must stay the ViewStub, since the
     * constructor wraps it in a ViewStubProxy.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.roll_pager_top, 1);
        sViewsWithIds.put(R.id.bottom_view, 2);
        sViewsWithIds.put(R.id.image_top, 3);
        sViewsWithIds.put(R.id.fl_speedy_message, 4);
        sViewsWithIds.put(R.id.hourRankWidget, 5);
        sViewsWithIds.put(R.id.input_edit, 6);
        sViewsWithIds.put(R.id.input_layout, 7);
        sViewsWithIds.put(R.id.input_send, 8);
        sViewsWithIds.put(R.id.iv_close_speedy_message, 9);
        sViewsWithIds.put(R.id.play_dragon, 10);
        sViewsWithIds.put(R.id.iv_first_charge_enter, 11);
        sViewsWithIds.put(R.id.iv_dragon_start_button, 12);
        sViewsWithIds.put(R.id.iv_queuing_micro, 13);
        sViewsWithIds.put(R.id.cancel_dragon, 14);
        sViewsWithIds.put(R.id.layout_dragon, 15);
        sViewsWithIds.put(R.id.layout_pk_board, 16);
        sViewsWithIds.put(R.id.room_pk_board_view, 17);
        sViewsWithIds.put(R.id.ll_dating_rule, 18);
        sViewsWithIds.put(R.id.ll_pk_countdown, 19);
        sViewsWithIds.put(R.id.message_view, 20);
        sViewsWithIds.put(R.id.micro_view, 21);
        sViewsWithIds.put(R.id.roll_pager_bottom, 22);
        sViewsWithIds.put(R.id.image_dragon_bar, 23);
        sViewsWithIds.put(R.id.play_together, 24);
        sViewsWithIds.put(R.id.rv_speedy_message, 25);
        sViewsWithIds.put(R.id.stv_dating_next, 26);
        sViewsWithIds.put(R.id.tv_dating_stage, 27);
        sViewsWithIds.put(R.id.tv_notice_board, 28);
        sViewsWithIds.put(R.id.tv_pk_countdown, 29);
        sViewsWithIds.put(R.id.vip_broadcast_view, 30);
        sViewsWithIds.put(R.id.vs_music_player, 31);
    }

    public RoomGameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 slots: the root at 0 plus the 31 entries above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private RoomGameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: no observable is registered, so onFieldChange never asks for a rebind.
        super(bindingComponent, root, 0
                , (com.melnerio.app.ui.widget.rollviewpager.RollPagerView) bindings[1]
                , (com.melnerio.app.avroom.widget.BottomView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.FrameLayout) bindings[4]
                , (com.melnerio.app.avroom.hour_rank.RoomHourRankWidget) bindings[5]
                , (android.widget.EditText) bindings[6]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.RelativeLayout) bindings[15]
                , (com.melnerio.app.avroom.widget.PKBoardView) bindings[16]
                , (com.melnerio.app.avroom.anotherroompk.RoomPKBoardView) bindings[17]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[19]
                , (com.melnerio.app.avroom.widget.MessageView) bindings[20]
                , (com.melnerio.app.avroom.widget.MicroView) bindings[21]
                , (com.melnerio.app.ui.widget.rollviewpager.RollPagerView) bindings[22]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[24]
                , (androidx.recyclerview.widget.RecyclerView) bindings[25]
                , (com.coorchice.library.SuperTextView) bindings[26]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[29]
                , (com.melnerio.app.vip.VipBroadcastView) bindings[30]
                , new ViewStubProxy((android.view.ViewStub) bindings[31])
        );
        // Links the proxy to this binding so the view later inflated from the stub is bound with
        // this binding's component.
        viewStub.setContainingBinding(this);
        ((View) bindings[0]).setTag(null);
        // setRootTag stores this binding on the root view so DataBindingUtil can find it from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 marks a full rebind and passes both masks in executeBindings.
            mDirtyFlags = 0x8L;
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
        // 22 is roomInfo and 4 is clickListener; there is no id for the flag, so it can be set
        // only by calling setFlag.
        if (22 == variableId) {
            setRoomInfo((RoomInfo) variable);
        } else if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setRoomInfo(@Nullable RoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setFlag(@Nullable Boolean flag) {
        // Only stored: no dirty bit is set and no rebind is requested.
        this.mFlag = flag;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, matching the 0 local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xA is bit 0x2 or 0x8; e.g. after only setRoomInfo the flags are 0x1, 0x1 & 0xA = 0, and
        // the listeners stay as they were.
        if ((dirtyFlags & 0xAL) != 0) {
            View.OnClickListener listener = mClickListener;
            // One listener serves all six views and must tell them apart by view; a null listener
            // clears them.
            imageNine.setOnClickListener(listener);
            imageThree.setOnClickListener(listener);
            imageFive.setOnClickListener(listener);
            imageSeven.setOnClickListener(listener);
            imageSix.setOnClickListener(listener);
            textTwo.setOnClickListener(listener);
        }
        // 0x9 is bit 0x1 or 0x8; after only setClickListener the flags are 0x2, 0x2 & 0x9 = 0, and
        // the board keeps its visibility. A null room info hides it.
        if ((dirtyFlags & 0x9L) != 0) {
            // The board of a PK against another room shows while the room is in that mode (4).
            roomPkBoardView.setVisibility(mRoomInfo != null && mRoomInfo.getRoomModeType() == 4 ? View.VISIBLE : View.GONE);
        }
    }

    // dirty flags: 0x1 roomInfo, 0x2 clickListener, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
