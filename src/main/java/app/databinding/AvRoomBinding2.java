/*
 * Binds the voice-room screen: a ConstraintLayout root with 24 mapped slots, one click listener
 * for activityImg, and a ViewStubProxy for a music player that can be inflated later. Setters
 * raise bits in mDirtyFlags under synchronized(this) and request a rebind. executeBindings takes a
 * snapshot of the flags and clears them, applies the listener when either bit is set, and then
 * flushes the music player's own binding once its stub is inflated. The constructor clears tags,
 * links the stub proxy and sets the root tag before invalidateAll queues the first pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AvRoomBinding2 extends AvRoomBindingBase2 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.melnerio.app.R.id.micro_view, 2);
        sViewsWithIds.put(com.melnerio.app.R.id.view_pk_board, 3);
        sViewsWithIds.put(com.melnerio.app.R.id.barrier_micro, 4);
        sViewsWithIds.put(com.melnerio.app.R.id.pager_view_wish_list, 5);
        sViewsWithIds.put(com.melnerio.app.R.id.fl_fans_team, 6);
        sViewsWithIds.put(com.melnerio.app.R.id.tv_fans_team_opt, 7);
        sViewsWithIds.put(com.melnerio.app.R.id.ll_room_pk_order, 8);
        sViewsWithIds.put(com.melnerio.app.R.id.tv_room_pk_order_time, 9);
        sViewsWithIds.put(com.melnerio.app.R.id.hourRankWidget, 10);
        sViewsWithIds.put(com.melnerio.app.R.id.iv_music_flag, 11);
        sViewsWithIds.put(com.melnerio.app.R.id.fl_speedy_message, 12);
        sViewsWithIds.put(com.melnerio.app.R.id.rv_speedy_message, 13);
        sViewsWithIds.put(com.melnerio.app.R.id.iv_close_speedy_message, 14);
        sViewsWithIds.put(com.melnerio.app.R.id.bottom_view, 15);
        sViewsWithIds.put(com.melnerio.app.R.id.iv_treasure_box, 16);
        sViewsWithIds.put(com.melnerio.app.R.id.message_view, 17);
        sViewsWithIds.put(com.melnerio.app.R.id.activity_img, 18);
        sViewsWithIds.put(com.melnerio.app.R.id.input_layout, 19);
        sViewsWithIds.put(com.melnerio.app.R.id.input_edit, 20);
        sViewsWithIds.put(com.melnerio.app.R.id.input_send, 21);
        sViewsWithIds.put(com.melnerio.app.R.id.vs_music_player, 22);
        sViewsWithIds.put(com.melnerio.app.R.id.vip_broadcast_view, 23);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // bit 0: click listener changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;
    public AvRoomBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 24 slots, one more than the highest index used, 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private AvRoomBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.melnerio.app.ui.widget.rollviewpager.RollPagerView) bindings[18]
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            , (com.melnerio.app.avroom.widget.BottomView) bindings[15]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[12]
            , (com.melnerio.app.avroom.hour_rank.RoomHourRankWidget) bindings[10]
            , (android.widget.EditText) bindings[20]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[8]
            , (com.melnerio.app.avroom.widget.MessageView) bindings[17]
            , (com.melnerio.app.avroom.widget.MicroView) bindings[2]
            , (com.melnerio.app.ui.widget.rollviewpager.RollPagerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (com.melnerio.app.avroom.singleroompk.SingleRoomPKBoardView) bindings[3]
            , (com.melnerio.app.vip.VipBroadcastView) bindings[23]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[22])
            );
        // Resets the tags on the bound views once mapBindings has read them.
        this.activityImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding as the owner of the stub proxy. Once the ViewStub inflates, the
        // inflated layout's binding can be reached through getBinding and is linked to this one.
        this.vsMusicPlayer.setContainingBinding(this);
        setRootTag(root);
        // Queues the first pass so the listener reaches activityImg even if it was never set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 1 alone still passes the 0x3 mask, so a pending
                // listener change is still applied.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any raised bit, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 4 is recognised. Other ids return false, and a value that is not a listener
        // fails the cast.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Example: flags 0 become 0x1, and the next pass computes 0x1 & 0x3 = 1, so
            // activityImg gets the new listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so a field change never starts a rebind.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock means a setter that runs during this pass raises a
        // fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Applies the current listener, null included, whenever the listener changed or a full
        // rebind was requested.
        if ((dirtyFlags & 0x3L) != 0) {
            this.activityImg.setOnClickListener(clickListener);
        }
        // getBinding returns null while the stub has not been inflated, so this step is skipped
        // until then. After inflation, each pass of this binding also runs the pending bindings of
        // the inflated layout.
        if (vsMusicPlayer.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(vsMusicPlayer.getBinding());
        }
    }
}
