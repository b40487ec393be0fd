/*
 * Gives typed references to the nineteen id views of a FrameLayout-rooted layout, found in one
 * pass when the binding is created. The red and blue fields come in matching sets of win image,
 * avatar, title and amount. The sender and charm fields come in sets of container, avatar, nick
 * and value. The binding only holds these views and sets no content on them.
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
 * View binding of room_pk_finish: the root and each view with an id.
 */
public final class RoomPkFinishBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.LinearLayout layoutContent;

    /**
     * viewHeader is a plain View, so only View members are usable without a cast.
     */
    @NonNull
    public final android.view.View viewHeader;

    @NonNull
    public final android.widget.ImageView ivRedWin;

    @NonNull
    public final android.widget.ImageView ivRedAvatar;

    @NonNull
    public final android.widget.TextView tvRedTitle;

    @NonNull
    public final android.widget.TextView tvRedAmount;

    @NonNull
    public final android.widget.ImageView ivBlueWin;

    @NonNull
    public final android.widget.ImageView ivBlueAvatar;

    @NonNull
    public final android.widget.TextView tvBlueTitle;

    @NonNull
    public final android.widget.TextView tvBlueAmount;

    /**
     * Containers are resolved by id like any other view; the constructor records no link between a
     * container and the avatar, nick and value fields listed after it.
     */
    @NonNull
    public final android.widget.LinearLayout layoutSenderRank;

    @NonNull
    public final android.widget.ImageView ivSenderAvatar;

    @NonNull
    public final android.widget.TextView tvSenderNick;

    @NonNull
    public final android.widget.TextView tvSenderValue;

    @NonNull
    public final android.widget.LinearLayout layoutCharmRank;

    @NonNull
    public final android.widget.ImageView ivCharmAvatar;

    @NonNull
    public final android.widget.TextView tvCharmNick;

    @NonNull
    public final android.widget.TextView tvCharmValue;

    @NonNull
    public final android.widget.ImageView ivClose;

    private RoomPkFinishBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById checks the root and then its descendants. An id missing from the tree
        // leaves its field null, and a view of another class throws ClassCastException.
        layoutContent = rootView.findViewById(R.id.layout_content);
        viewHeader = rootView.findViewById(R.id.view_header);
        ivRedWin = rootView.findViewById(R.id.iv_red_win);
        ivRedAvatar = rootView.findViewById(R.id.iv_red_avatar);
        tvRedTitle = rootView.findViewById(R.id.tv_red_title);
        tvRedAmount = rootView.findViewById(R.id.tv_red_amount);
        ivBlueWin = rootView.findViewById(R.id.iv_blue_win);
        ivBlueAvatar = rootView.findViewById(R.id.iv_blue_avatar);
        tvBlueTitle = rootView.findViewById(R.id.tv_blue_title);
        tvBlueAmount = rootView.findViewById(R.id.tv_blue_amount);
        layoutSenderRank = rootView.findViewById(R.id.layout_sender_rank);
        ivSenderAvatar = rootView.findViewById(R.id.iv_sender_avatar);
        tvSenderNick = rootView.findViewById(R.id.tv_sender_nick);
        tvSenderValue = rootView.findViewById(R.id.tv_sender_value);
        layoutCharmRank = rootView.findViewById(R.id.layout_charm_rank);
        ivCharmAvatar = rootView.findViewById(R.id.iv_charm_avatar);
        tvCharmNick = rootView.findViewById(R.id.tv_charm_nick);
        tvCharmValue = rootView.findViewById(R.id.tv_charm_value);
        ivClose = rootView.findViewById(R.id.iv_close);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomPkFinishBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomPkFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done below and only when
        // attachToParent is true, which needs parent non-null.
        View root = inflater.inflate(R.layout.room_pk_finish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomPkFinishBinding bind(@NonNull View rootView) {
        // Casting fails with ClassCastException when the root is not a FrameLayout.
        return new RoomPkFinishBinding((android.widget.FrameLayout) rootView);
    }
}
