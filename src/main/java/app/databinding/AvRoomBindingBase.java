/*
 * Holds the views of the fragment_game_room layout and three nullable layout variables for a
 * concrete subclass to bind. The constructor passes in each view reference once, and it never
 * changes after that. The variables start as null, only the subclass's setters store them, and the
 * getters here just read them back. The static inflate and bind methods pass the work to
 * DataBindingUtil, which builds or finds the binding and returns it as this type.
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
 * The generated base of AvRoomBinding (layout fragment_game_room):
 * its views and variables; AvRoomBinding fills them.
 */
public abstract class AvRoomBindingBase extends ViewDataBinding {

    @NonNull
    public final com.melnerio.app.ui.widget.rollviewpager.RollPagerView activityImg;

    @NonNull
    public final com.melnerio.app.avroom.widget.BottomView bottomView;

    @NonNull
    public final android.widget.FrameLayout flGameContainer;

    @NonNull
    public final android.widget.EditText inputEdit;

    @NonNull
    public final android.widget.RelativeLayout inputLayout;

    @NonNull
    public final android.widget.ImageView inputSend;

    @NonNull
    public final android.widget.ImageView ivShowMic;

    @NonNull
    public final android.widget.LinearLayout llMicView;

    @NonNull
    public final com.melnerio.app.avroom.widget.MessageView messageView;

    @NonNull
    public final com.melnerio.app.avroom.widget.MicroView microView;

    @NonNull
    public final android.widget.TextView tvShowMiniMic;

    @NonNull
    public final com.melnerio.app.vip.VipBroadcastView vipBroadcastView;

    /**
     * Listener for the layout's clickable views; it stays null until the subclass's
     * setClickListener stores one.
     */
    @Nullable
    protected android.view.View.OnClickListener clickListener;

    @Nullable
    protected Boolean visible;

    @Nullable
    protected com.melnerio.core.room.bean.RoomInfo roomInfo;

    /**
     * The same view as tvShowMiniMic, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView miniMicEntrance;

    /**
     * _localFieldCount goes unchanged to ViewDataBinding, which sizes its observer slots by it;
     * every other argument is a view from the inflated layout and is stored as is.
     */
    protected AvRoomBindingBase(Object _bindingComponent, View _root, int _localFieldCount, com.melnerio.app.ui.widget.rollviewpager.RollPagerView activityImg, com.melnerio.app.avroom.widget.BottomView bottomView, android.widget.FrameLayout flGameContainer, android.widget.EditText inputEdit, android.widget.RelativeLayout inputLayout, android.widget.ImageView inputSend, android.widget.ImageView ivShowMic, android.widget.LinearLayout llMicView, com.melnerio.app.avroom.widget.MessageView messageView, com.melnerio.app.avroom.widget.MicroView microView, android.widget.TextView tvShowMiniMic, com.melnerio.app.vip.VipBroadcastView vipBroadcastView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityImg = activityImg;
        this.bottomView = bottomView;
        this.flGameContainer = flGameContainer;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.inputSend = inputSend;
        this.ivShowMic = ivShowMic;
        this.llMicView = llMicView;
        this.messageView = messageView;
        this.microView = microView;
        this.tvShowMiniMic = tvShowMiniMic;
        this.vipBroadcastView = vipBroadcastView;
        // Stores the same object as tvShowMiniMic, so a change made through either field shows on
        // one and the same view.
        this.miniMicEntrance = tvShowMiniMic;
    }

    /**
     * Left to the subclass, which keeps the value in clickListener so that getClickListener can
     * read it back.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    public abstract void setVisible(@Nullable Boolean visible);

    @Nullable
    public Boolean getVisible() {
        return visible;
    }

    public abstract void setRoomInfo(@Nullable com.melnerio.core.room.bean.RoomInfo roomInfo);

    @Nullable
    public com.melnerio.core.room.bean.RoomInfo getRoomInfo() {
        return roomInfo;
    }

    @NonNull
    public static AvRoomBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvRoomBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The binding DataBindingUtil builds for fragment_game_room is cast to this type on
        // return, so that layout must map to a subclass of this class.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_game_room, root, attachToRoot);
    }

    /**
     * Returns the binding already tied to this view if there is one; otherwise DataBindingUtil
     * builds one, which needs the view to be the root of a data binding layout.
     */
    public static AvRoomBindingBase bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
