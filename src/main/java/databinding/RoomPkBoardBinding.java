/*
 * Gives typed references to the twenty-one id views of a board layout whose root is a FrameLayout.
 * inflate builds the tree and hands its root to bind. bind casts the root, and the private
 * constructor resolves every id in one pass, so later changes to the tree do not update the
 * fields. Four fields share the RoomPKRankListView type and are told apart only by their ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnerio.app.R;

/**
 * View binding of room_pk_board: the root and each view with an id.
 */
public final class RoomPkBoardBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clRoot;

    @NonNull
    public final android.widget.TextView tvCurrentTitle;

    @NonNull
    public final android.widget.ImageView ivCurrentAvatar;

    @NonNull
    public final android.widget.TextView tvCurrentAmount;

    @NonNull
    public final android.widget.TextView tvAnotherTitle;

    @NonNull
    public final android.widget.ImageView ivAnotherAvatar;

    @NonNull
    public final android.widget.TextView tvAnotherAmount;

    @NonNull
    public final android.widget.ProgressBar pbProgress;

    /**
     * Typed as plain View, so only View members are reachable without a cast; the same holds for
     * helpAnchor.
     */
    @NonNull
    public final android.view.View progressIndicator;

    @NonNull
    public final android.widget.TextView tvTime;

    @NonNull
    public final android.widget.TextView tvEndHint;

    /**
     * The four RoomPKRankListView fields are distinct views resolved by their own ids.
     * findViewById casts to the field type, so a different view class under one of these ids
     * throws ClassCastException.
     */
    @NonNull
    public final com.melnerio.app.avroom.anotherroompk.RoomPKRankListView crRankView;

    @NonNull
    public final com.melnerio.app.avroom.anotherroompk.RoomPKRankListView csRankView;

    @NonNull
    public final com.melnerio.app.avroom.anotherroompk.RoomPKRankListView arRankView;

    @NonNull
    public final com.melnerio.app.avroom.anotherroompk.RoomPKRankListView asRankView;

    /**
     * groupRank is a ConstraintLayout Group: setting its visibility sets it on each view the Group
     * references.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group groupRank;

    @NonNull
    public final android.widget.ImageView ivExpand;

    @NonNull
    public final android.widget.ImageView ivHelp;

    @NonNull
    public final android.view.View helpAnchor;

    @NonNull
    public final android.widget.TextView goAnotherRoom;

    @NonNull
    public final android.widget.ImageView ivSendGift;

    private RoomPkBoardBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById checks the root itself and then its descendants; a missing id leaves the
        // field null even though it is marked NonNull.
        clRoot = rootView.findViewById(R.id.cl_root);
        tvCurrentTitle = rootView.findViewById(R.id.tv_current_title);
        ivCurrentAvatar = rootView.findViewById(R.id.iv_current_avatar);
        tvCurrentAmount = rootView.findViewById(R.id.tv_current_amount);
        tvAnotherTitle = rootView.findViewById(R.id.tv_another_title);
        ivAnotherAvatar = rootView.findViewById(R.id.iv_another_avatar);
        tvAnotherAmount = rootView.findViewById(R.id.tv_another_amount);
        pbProgress = rootView.findViewById(R.id.pb_progress);
        progressIndicator = rootView.findViewById(R.id.progress_indicator);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvEndHint = rootView.findViewById(R.id.tv_end_hint);
        crRankView = rootView.findViewById(R.id.cr_rank_view);
        csRankView = rootView.findViewById(R.id.cs_rank_view);
        arRankView = rootView.findViewById(R.id.ar_rank_view);
        asRankView = rootView.findViewById(R.id.as_rank_view);
        groupRank = rootView.findViewById(R.id.group_rank);
        ivExpand = rootView.findViewById(R.id.iv_expand);
        ivHelp = rootView.findViewById(R.id.iv_help);
        helpAnchor = rootView.findViewById(R.id.help_anchor);
        goAnotherRoom = rootView.findViewById(R.id.go_another_room);
        ivSendGift = rootView.findViewById(R.id.iv_send_gift);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomPkBoardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomPkBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater derive the root's layout params from
        // parent without adding the root. Adding happens below only on request, and then parent
        // must be non-null.
        View root = inflater.inflate(R.layout.room_pk_board, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomPkBoardBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a FrameLayout.
        return new RoomPkBoardBinding((android.widget.FrameLayout) rootView);
    }
}
