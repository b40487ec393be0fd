/*
 * Holds the views of the fragment_single_room layout, a click listener variable and a room object
 * that the layout itself never reads. Twenty-three references come in through the constructor, one
 * of them a ViewStubProxy rather than a view. Three more are searched for by id in the root once
 * the superclass constructor has run. The click listener setter is left abstract for the subclass,
 * while the room is stored and read here by plain field access. The static inflate and bind
 * methods go through DataBindingUtil for fragment_single_room.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The generated base of AvRoomBinding2 (layout fragment_single_room):
 * its views and variables; AvRoomBinding2 fills them.
 */
public abstract class AvRoomBindingBase2 extends ViewDataBinding {

    @NonNull
    public final com.melnerio.app.ui.widget.rollviewpager.RollPagerView activityImg;

    /**
     * A ConstraintLayout Barrier draws nothing; it only gives other views a line to align to,
     * taken from the edges of the views it references.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrierMicro;

    @NonNull
    public final com.melnerio.app.avroom.widget.BottomView bottomView;

    @NonNull
    public final android.widget.FrameLayout flFansTeam;

    @NonNull
    public final android.widget.FrameLayout flSpeedyMessage;

    @NonNull
    public final com.melnerio.app.avroom.hour_rank.RoomHourRankWidget hourRankWidget;

    @NonNull
    public final android.widget.EditText inputEdit;

    @NonNull
    public final android.widget.RelativeLayout inputLayout;

    @NonNull
    public final android.widget.ImageView inputSend;

    @NonNull
    public final android.widget.ImageView ivCloseSpeedyMessage;

    @NonNull
    public final android.widget.ImageView mboundView1;

    @NonNull
    public final android.widget.ImageView ivMusicFlag;

    @NonNull
    public final android.widget.ImageView ivTreasureBox;

    @NonNull
    public final android.widget.LinearLayout llRoomPkOrder;

    @NonNull
    public final com.melnerio.app.avroom.widget.MessageView messageView;

    @NonNull
    public final com.melnerio.app.avroom.widget.MicroView microView;

    @NonNull
    public final com.melnerio.app.ui.widget.rollviewpager.RollPagerView pagerViewWishList;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSpeedyMessage;

    @NonNull
    public final android.widget.TextView tvFansTeamOpt;

    @NonNull
    public final android.widget.TextView tvRoomPkOrderTime;

    @NonNull
    public final com.melnerio.app.avroom.singleroompk.SingleRoomPKBoardView viewPkBoard;

    @NonNull
    public final com.melnerio.app.vip.VipBroadcastView vipBroadcastView;

    /**
     * Wraps a ViewStub: the music player views do not exist until the stub is inflated, so reach
     * them through the proxy's getRoot or getBinding only after that.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy vsMusicPlayer;

    /**
     * Null until the subclass's setClickListener stores a listener; getClickListener reads it
     * back.
     */
    @Nullable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.widget.ImageView ivFirstChargeEnter;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.widget.TextView tvCancelPkMatch;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.widget.TextView tvCancelPkMatchTime;

    /**
     * The screen that holds this binding; the layout binds nothing to it.
     */
    @Nullable
    protected Object room;

    /**
     * _localFieldCount goes unchanged to ViewDataBinding for its observer slots; each view
     * argument is stored as given, in the order of the parameter list.
     */
    protected AvRoomBindingBase2(Object _bindingComponent, View _root, int _localFieldCount, com.melnerio.app.ui.widget.rollviewpager.RollPagerView activityImg, androidx.constraintlayout.widget.Barrier barrierMicro, com.melnerio.app.avroom.widget.BottomView bottomView, android.widget.FrameLayout flFansTeam, android.widget.FrameLayout flSpeedyMessage, com.melnerio.app.avroom.hour_rank.RoomHourRankWidget hourRankWidget, android.widget.EditText inputEdit, android.widget.RelativeLayout inputLayout, android.widget.ImageView inputSend, android.widget.ImageView ivCloseSpeedyMessage, android.widget.ImageView mboundView1, android.widget.ImageView ivMusicFlag, android.widget.ImageView ivTreasureBox, android.widget.LinearLayout llRoomPkOrder, com.melnerio.app.avroom.widget.MessageView messageView, com.melnerio.app.avroom.widget.MicroView microView, com.melnerio.app.ui.widget.rollviewpager.RollPagerView pagerViewWishList, androidx.recyclerview.widget.RecyclerView rvSpeedyMessage, android.widget.TextView tvFansTeamOpt, android.widget.TextView tvRoomPkOrderTime, com.melnerio.app.avroom.singleroompk.SingleRoomPKBoardView viewPkBoard, com.melnerio.app.vip.VipBroadcastView vipBroadcastView, androidx.databinding.ViewStubProxy vsMusicPlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityImg = activityImg;
        this.barrierMicro = barrierMicro;
        this.bottomView = bottomView;
        this.flFansTeam = flFansTeam;
        this.flSpeedyMessage = flSpeedyMessage;
        this.hourRankWidget = hourRankWidget;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.inputSend = inputSend;
        this.ivCloseSpeedyMessage = ivCloseSpeedyMessage;
        this.mboundView1 = mboundView1;
        this.ivMusicFlag = ivMusicFlag;
        this.ivTreasureBox = ivTreasureBox;
        this.llRoomPkOrder = llRoomPkOrder;
        this.messageView = messageView;
        this.microView = microView;
        this.pagerViewWishList = pagerViewWishList;
        this.rvSpeedyMessage = rvSpeedyMessage;
        this.tvFansTeamOpt = tvFansTeamOpt;
        this.tvRoomPkOrderTime = tvRoomPkOrderTime;
        this.viewPkBoard = viewPkBoard;
        this.vipBroadcastView = vipBroadcastView;
        this.vsMusicPlayer = vsMusicPlayer;
        // findViewById returns null when no view in the root's tree has the id, so these three
        // fields may be null, unlike the @NonNull fields above; the search runs only here, so a
        // view added to the tree later is not found.
        this.ivFirstChargeEnter = _root.findViewById(R.id.iv_first_charge_enter);
        this.tvCancelPkMatch = _root.findViewById(R.id.tv_cancel_pk_match);
        this.tvCancelPkMatchTime = _root.findViewById(R.id.tv_cancel_pk_match_time);
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener mClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static AvRoomBindingBase2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false; the caller adds the returned root to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvRoomBindingBase2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The binding built for fragment_single_room is cast to this type on return, so that
        // layout must map to a subclass of this class.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_single_room, root, attachToRoot);
    }

    public static AvRoomBindingBase2 bind(@NonNull View view) {
        // Returns the binding already tied to the view, or has DataBindingUtil build one when the
        // view is the root of a data binding layout.
        return DataBindingUtil.bind(view);
    }

    /**
     * Only stores the reference: no rebind or change notice follows, so no view updates when the
     * room is set.
     */
    public void setRoom(@Nullable Object room) {
        this.room = room;
    }

    @Nullable
    public Object getRoom() {
        return room;
    }
}
