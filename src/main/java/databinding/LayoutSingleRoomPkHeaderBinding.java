/*
 * Holds typed references to the single-room PK header, a ConstraintLayout root. It holds title and
 * duration texts, a blue progress bar, gold totals for blue and red, a SingleRoomPKRankListView
 * for each side, and avatar, name, mute, find and result views. inflate creates the layout
 * unattached and optionally adds it to the parent. bind casts the root before the constructor
 * resolves all fourteen fields by id once.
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
 * View binding of layout_single_room_pk_header: the root and each view with an id.
 */
public final class LayoutSingleRoomPkHeaderBinding implements ViewBinding {

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final android.widget.TextView tvBoardTitle;

    @NonNull
    public final android.widget.TextView tvBoardDurationTime;

    @NonNull
    public final android.widget.TextView userstatconunt;

    @NonNull
    public final android.widget.ProgressBar progressBlue;

    @NonNull
    public final android.view.View cvLine;

    @NonNull
    public final android.widget.TextView tvCurBlueGold;

    @NonNull
    public final android.widget.TextView tvCurRedGold;

    @NonNull
    public final com.melnerio.app.avroom.singleroompk.SingleRoomPKRankListView pkResultsRed;

    @NonNull
    public final com.melnerio.app.avroom.singleroompk.SingleRoomPKRankListView pkResultsBlue;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivBlueAvatar;

    @NonNull
    public final android.widget.TextView tvRoomTwoName;

    @NonNull
    public final android.widget.ImageView ivMuteAnother;

    @NonNull
    public final android.widget.TextView ivFindHim;

    @NonNull
    public final android.widget.ImageView ivPkResult;

    /**
     * findViewById's result is cast to each field's declared type, so a view of another type under
     * an id throws ClassCastException here; for example, iv_find_him must be a TextView.
     */
    private LayoutSingleRoomPkHeaderBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView) {
        this.rootView = rootView;
        tvBoardTitle = rootView.findViewById(R.id.tv_board_title);
        tvBoardDurationTime = rootView.findViewById(R.id.tv_board_duration_time);
        userstatconunt = rootView.findViewById(R.id.userstatconunt);
        progressBlue = rootView.findViewById(R.id.progress_blue);
        cvLine = rootView.findViewById(R.id.cv_line);
        tvCurBlueGold = rootView.findViewById(R.id.tv_cur_blue_gold);
        tvCurRedGold = rootView.findViewById(R.id.tv_cur_red_gold);
        // Red and blue each get their own rank list view, found under separate ids.
        pkResultsRed = rootView.findViewById(R.id.pk_results_red);
        pkResultsBlue = rootView.findViewById(R.id.pk_results_blue);
        ivBlueAvatar = rootView.findViewById(R.id.iv_blue_avatar);
        tvRoomTwoName = rootView.findViewById(R.id.tv_room_two_name);
        ivMuteAnother = rootView.findViewById(R.id.iv_mute_another);
        ivFindHim = rootView.findViewById(R.id.iv_find_him);
        ivPkResult = rootView.findViewById(R.id.iv_pk_result);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSingleRoomPkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSingleRoomPkHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false so the layout root comes back, not the parent; the parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.layout_single_room_pk_header, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSingleRoomPkHeaderBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the root is a ConstraintLayout.
        return new LayoutSingleRoomPkHeaderBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView);
    }
}
