package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

/**
 * The party room page. The click listener goes to the room's game and notice entries the page
 * handles by id; the room and flag are kept for the page.
 */
public class RoomGameBindingImpl extends RoomGameBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.roll_pager_top, 1);
        sViewsWithIds.put(R.id.bottom_view, 2);
        sViewsWithIds.put(R.id.image_top, 3);
        sViewsWithIds.put(R.id.frame_container, 4);
        sViewsWithIds.put(R.id.hour_rank_widget, 5);
        sViewsWithIds.put(R.id.search_edit, 6);
        sViewsWithIds.put(R.id.image_one, 7);
        sViewsWithIds.put(R.id.image_two, 8);
        sViewsWithIds.put(R.id.image_three, 9);
        sViewsWithIds.put(R.id.image_four, 10);
        sViewsWithIds.put(R.id.image_five, 11);
        sViewsWithIds.put(R.id.image_six, 12);
        sViewsWithIds.put(R.id.image_seven, 13);
        sViewsWithIds.put(R.id.pk_layout, 14);
        sViewsWithIds.put(R.id.layout_pk_board, 15);
        sViewsWithIds.put(R.id.room_pk_board_view, 16);
        sViewsWithIds.put(R.id.left_layout, 17);
        sViewsWithIds.put(R.id.right_layout, 18);
        sViewsWithIds.put(R.id.message_view, 19);
        sViewsWithIds.put(R.id.micro_view, 20);
        sViewsWithIds.put(R.id.roll_pager_bottom, 21);
        sViewsWithIds.put(R.id.image_eight, 22);
        sViewsWithIds.put(R.id.image_nine, 23);
        sViewsWithIds.put(R.id.recycler_view, 24);
        sViewsWithIds.put(R.id.super_text, 25);
        sViewsWithIds.put(R.id.text_one, 26);
        sViewsWithIds.put(R.id.text_two, 27);
        sViewsWithIds.put(R.id.text_three, 28);
        sViewsWithIds.put(R.id.vip_broadcast_view, 29);
        sViewsWithIds.put(R.id.view_stub, 30);
        sViewsWithIds.put(R.id.play_together, 31);
        sViewsWithIds.put(R.id.play_dragon, 32);
        sViewsWithIds.put(R.id.iv_dragon_start_button, 33);
        sViewsWithIds.put(R.id.cancel_dragon, 34);
        sViewsWithIds.put(R.id.tv_notice_board, 35);
    }

    @NonNull
    private final android.widget.TextView playTogether;
    @NonNull
    private final android.widget.TextView playDragon;
    @NonNull
    private final android.widget.ImageView ivDragonStartButton;
    @NonNull
    private final android.widget.TextView cancelDragon;
    @NonNull
    private final android.widget.TextView tvNoticeBoard;

    public RoomGameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    private RoomGameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.melnerio.app.ui.widget.rollviewpager.RollPagerView) bindings[1]
                , (com.melnerio.app.avroom.widget.BottomView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.FrameLayout) bindings[4]
                , (com.melnerio.app.avroom.hour_rank.RoomHourRankWidget) bindings[5]
                , (android.widget.EditText) bindings[6]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.RelativeLayout) bindings[14]
                , (com.melnerio.app.avroom.widget.PKBoardView) bindings[15]
                , (com.melnerio.app.avroom.anotherroompk.RoomPKBoardView) bindings[16]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[18]
                , (com.melnerio.app.avroom.widget.MessageView) bindings[19]
                , (com.melnerio.app.avroom.widget.MicroView) bindings[20]
                , (com.melnerio.app.ui.widget.rollviewpager.RollPagerView) bindings[21]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[23]
                , (androidx.recyclerview.widget.RecyclerView) bindings[24]
                , (com.coorchice.library.SuperTextView) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[28]
                , (com.melnerio.app.vip.VipBroadcastView) bindings[29]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[30])
        );
        this.viewStub.setContainingBinding(this);
        this.rootLayout.setTag(null);
        this.playTogether = (android.widget.TextView) bindings[31];
        this.playDragon = (android.widget.TextView) bindings[32];
        this.ivDragonStartButton = (android.widget.ImageView) bindings[33];
        this.cancelDragon = (android.widget.TextView) bindings[34];
        this.tvNoticeBoard = (android.widget.TextView) bindings[35];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        if (22 == variableId) {
            setRoomInfo((com.melnerio.core.room.bean.RoomInfo) variable);
            return true;
        } else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        } else if (7 == variableId) {
            setFlag((java.lang.Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setRoomInfo(@Nullable com.melnerio.core.room.bean.RoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setFlag(@Nullable java.lang.Boolean flag) {
        this.mFlag = flag;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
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
        android.view.View.OnClickListener clickListener = this.mClickListener;
        if ((dirtyFlags & 0xaL) != 0) {
            this.playTogether.setOnClickListener(clickListener);
            this.playDragon.setOnClickListener(clickListener);
            this.ivDragonStartButton.setOnClickListener(clickListener);
            this.cancelDragon.setOnClickListener(clickListener);
            this.tvNoticeBoard.setOnClickListener(clickListener);
        }
        if (viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
