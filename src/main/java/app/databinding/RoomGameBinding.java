/*
 * Declares typed public references to the views of a room game screen, plus three bindable inputs:
 * room info, a click listener and a flag. The views include pagers, a bottom bar, message and
 * microphone views, PK boards, image and text views, a list, a broadcast view and a view stub. The
 * constructor only stores the view references it receives. Concrete subclasses implement the
 * abstract setters and decide how the inputs reach the views. inflate and inflateWithComponent
 * create the binding for the game room layout with no parent view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.avroom.anotherroompk.RoomPKBoardView;
import com.melnerio.app.avroom.widget.BottomView;
import com.melnerio.app.avroom.widget.MessageView;
import com.melnerio.app.avroom.widget.MicroView;
import com.melnerio.app.avroom.widget.PKBoardView;
import com.melnerio.app.vip.VipBroadcastView;
import com.melnerio.core.room.bean.RoomInfo;

public abstract class RoomGameBinding extends ViewDataBinding {

    @NonNull
    public final com.melnerio.app.ui.widget.rollviewpager.RollPagerView rollPagerTop;

    @NonNull
    public final BottomView bottomView;

    @NonNull
    public final ImageView imageTop;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final com.melnerio.app.avroom.hour_rank.RoomHourRankWidget hourRankWidget;

    @NonNull
    public final EditText searchEdit;

    /**
     * Named rootLayout but declared as one of the constructor's view arguments; which view the
     * subclass passes in decides what it refers to.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final ImageView imageFour;

    @NonNull
    public final ImageView imageFive;

    @NonNull
    public final ImageView imageSix;

    @NonNull
    public final ImageView imageSeven;

    @NonNull
    public final RelativeLayout pkLayout;

    @NonNull
    public final PKBoardView pkBoardView;

    @NonNull
    public final RoomPKBoardView roomPkBoardView;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final MessageView messageView;

    @NonNull
    public final MicroView microView;

    @NonNull
    public final com.melnerio.app.ui.widget.rollviewpager.RollPagerView rollPagerBottom;

    @NonNull
    public final ImageView imageEight;

    @NonNull
    public final ImageView imageNine;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SuperTextView superText;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final VipBroadcastView vipBroadcastView;

    /**
     * Wraps a ViewStub whose content is created only when the stub is inflated; isInflated tells
     * whether that has happened.
     */
    @NonNull
    public final ViewStubProxy viewStub;

    @Bindable
    protected RoomInfo mRoomInfo;

    /**
     * One listener for the whole screen; the subclass chooses which views receive it.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * A boxed Boolean, so null is a third state beside true and false, and the subclass's setFlag
     * decides how null is treated.
     */
    @Bindable
    protected Boolean mFlag;

    /**
     * A subclass must pass views in exactly this order. Many parameters share a type (nine
     * ImageViews, three TextViews, two pagers), so a swap would compile but wire the wrong view to
     * a field.
     */
    protected RoomGameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.melnerio.app.ui.widget.rollviewpager.RollPagerView rollPagerTop
        , BottomView bottomView
        , ImageView imageTop
        , FrameLayout frameContainer
        , com.melnerio.app.avroom.hour_rank.RoomHourRankWidget hourRankWidget
        , EditText searchEdit
        , RelativeLayout rootLayout
        , ImageView imageOne
        , ImageView imageTwo
        , ImageView imageThree
        , ImageView imageFour
        , ImageView imageFive
        , ImageView imageSix
        , ImageView imageSeven
        , RelativeLayout pkLayout
        , PKBoardView pkBoardView
        , RoomPKBoardView roomPkBoardView
        , LinearLayout leftLayout
        , LinearLayout rightLayout
        , MessageView messageView
        , MicroView microView
        , com.melnerio.app.ui.widget.rollviewpager.RollPagerView rollPagerBottom
        , ImageView imageEight
        , ImageView imageNine
        , RecyclerView recyclerView
        , SuperTextView superText
        , TextView textOne
        , TextView textTwo
        , TextView textThree
        , VipBroadcastView vipBroadcastView
        , ViewStubProxy viewStub
        ) {
        // _localFieldCount is the number of observable fields the library tracks for this binding,
        // as the subclass reports it.
        super(_bindingComponent, _root, _localFieldCount);
        this.rollPagerTop = rollPagerTop;
        this.bottomView = bottomView;
        this.imageTop = imageTop;
        this.frameContainer = frameContainer;
        this.hourRankWidget = hourRankWidget;
        this.searchEdit = searchEdit;
        this.rootLayout = rootLayout;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.pkLayout = pkLayout;
        this.pkBoardView = pkBoardView;
        this.roomPkBoardView = roomPkBoardView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.messageView = messageView;
        this.microView = microView;
        this.rollPagerBottom = rollPagerBottom;
        this.imageEight = imageEight;
        this.imageNine = imageNine;
        this.recyclerView = recyclerView;
        this.superText = superText;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.vipBroadcastView = vipBroadcastView;
        this.viewStub = viewStub;
    }

    /**
     * Abstract: the implementing subclass decides whether a new value marks bindings dirty and
     * requests a rebind.
     */
    public abstract void setRoomInfo(@Nullable RoomInfo roomInfo);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * A null argument is allowed, per the annotation.
     */
    public abstract void setFlag(@Nullable Boolean flag);

    @NonNull
    @Deprecated
    public static RoomGameBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated without a parent and left unattached, so the caller adds the root view to its
        // container; the cast fails if the created binding does not extend this class.
        return (RoomGameBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_av_room_game, null, false, component);
    }

    @NonNull
    public static RoomGameBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the app-wide default component, which can be null when none has been set.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());

    }

}
