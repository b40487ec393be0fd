/*
 * Holds the views of the single-room PK finish dialog so that code showing the result can fill
 * them without its own lookups. The layout has one entry in the red-named views (avatar, nickname
 * and value) and a contribution label. It also has three ranked rows, each made of an avatar, a
 * nickname, a value and a ConstraintLayout Group, plus an empty-state tip and a close label. Both
 * inflate overloads end in bind, which requires a FrameLayout root and runs the constructor's
 * lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnerio.app.R;

/**
 * View binding of dialog_single_room_pk_finish: the root and each view with an id.
 */
public final class SingleRoomPkFinishBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.view.View viewBg;

    @NonNull
    public final android.view.View viewBgAvatar;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivAvatarRed;

    @NonNull
    public final android.widget.TextView tvRedNick;

    @NonNull
    public final android.widget.TextView tvRedValue;

    @NonNull
    public final android.widget.TextView tvContribute;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivAvatar1;

    @NonNull
    public final android.widget.TextView tvNick1;

    @NonNull
    public final android.widget.TextView tvPkValue1;

    /**
     * A Group applies its visibility to every view the layout lists in it. Setting visibility on
     * groupRank1 therefore changes all of those views in one call, without touching the avatar and
     * texts one by one.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group groupRank1;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivAvatar2;

    @NonNull
    public final android.widget.TextView tvNick2;

    @NonNull
    public final android.widget.TextView tvPkValue2;

    @NonNull
    public final androidx.constraintlayout.widget.Group groupRank2;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView ivAvatar3;

    @NonNull
    public final android.widget.TextView tvNick3;

    @NonNull
    public final android.widget.TextView tvPkValue3;

    @NonNull
    public final androidx.constraintlayout.widget.Group groupRank3;

    @NonNull
    public final android.widget.TextView tvEmptyTip;

    @NonNull
    public final android.widget.TextView tvClose;

    /**
     * Twenty lookups run once. Each uses an id from this layout, and a missing id leaves null in a
     * field annotated non-null.
     */
    private SingleRoomPkFinishBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        viewBg = rootView.findViewById(R.id.view_bg);
        viewBgAvatar = rootView.findViewById(R.id.view_bg_avatar);
        ivAvatarRed = rootView.findViewById(R.id.iv_avatar_red);
        tvRedNick = rootView.findViewById(R.id.tv_red_nick);
        tvRedValue = rootView.findViewById(R.id.tv_red_value);
        tvContribute = rootView.findViewById(R.id.tv_contribute);
        // The three ranked rows follow the same pattern with the suffixes 1, 2 and 3, so code that
        // fills them repeats the same steps for each suffix.
        ivAvatar1 = rootView.findViewById(R.id.iv_avatar1);
        tvNick1 = rootView.findViewById(R.id.tv_nick1);
        tvPkValue1 = rootView.findViewById(R.id.tv_pk_value1);
        groupRank1 = rootView.findViewById(R.id.group_rank1);
        ivAvatar2 = rootView.findViewById(R.id.iv_avatar2);
        tvNick2 = rootView.findViewById(R.id.tv_nick2);
        tvPkValue2 = rootView.findViewById(R.id.tv_pk_value2);
        groupRank2 = rootView.findViewById(R.id.group_rank2);
        ivAvatar3 = rootView.findViewById(R.id.iv_avatar3);
        tvNick3 = rootView.findViewById(R.id.tv_nick3);
        tvPkValue3 = rootView.findViewById(R.id.tv_pk_value3);
        groupRank3 = rootView.findViewById(R.id.group_rank3);
        tvEmptyTip = rootView.findViewById(R.id.tv_empty_tip);
        tvClose = rootView.findViewById(R.id.tv_close);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleRoomPkFinishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleRoomPkFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when present, only supplies layout params here. Attaching happens in the
        // next step, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_single_room_pk_finish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleRoomPkFinishBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if rootView is not a FrameLayout, for example when
        // bind is called on a child view instead of the layout's root.
        return new SingleRoomPkFinishBinding((android.widget.FrameLayout) rootView);
    }
}
