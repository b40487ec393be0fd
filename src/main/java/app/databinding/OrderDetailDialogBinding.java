/*
 * Finds the order detail dialog's views once by id on a LinearLayout root. These are the user's
 * avatar and nick, the game logo and name, the inning, order time, order number and price, and the
 * copy, chat and gang-up texts. The inflate overloads inflate order_detail_dialog and hand the
 * root to bind, which builds the binding.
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
 * Binding of order_detail_dialog: the views the screen uses, by id.
 */
public final class OrderDetailDialogBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView ivUserAvatar;

    @NonNull
    public final android.widget.TextView tvUserNick;

    @NonNull
    public final android.widget.ImageView ivGameLogo;

    @NonNull
    public final android.widget.TextView tvGameName;

    @NonNull
    public final android.widget.TextView tvInning;

    @NonNull
    public final android.widget.TextView tvOrderTime;

    @NonNull
    public final android.widget.TextView tvOrderNo;

    @NonNull
    public final android.widget.TextView tvCopy;

    @NonNull
    public final android.widget.TextView tvPrice;

    @NonNull
    public final android.widget.TextView tvChat;

    @NonNull
    public final android.widget.TextView tvGangUp;

    /**
     * Instances come only from bind, which casts the root first. Each lookup searches the root's
     * subtree once, so later changes to the view tree do not show up in these fields.
     */
    private OrderDetailDialogBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        ivUserAvatar = rootView.findViewById(R.id.iv_user_avatar);
        tvUserNick = rootView.findViewById(R.id.tv_user_nick);
        ivGameLogo = rootView.findViewById(R.id.iv_game_logo);
        tvGameName = rootView.findViewById(R.id.tv_game_name);
        tvInning = rootView.findViewById(R.id.tv_inning);
        tvOrderTime = rootView.findViewById(R.id.tv_order_time);
        tvOrderNo = rootView.findViewById(R.id.tv_order_no);
        tvCopy = rootView.findViewById(R.id.tv_copy);
        tvPrice = rootView.findViewById(R.id.tv_price);
        tvChat = rootView.findViewById(R.id.tv_chat);
        tvGangUp = rootView.findViewById(R.id.tv_gang_up);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderDetailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent's layout parameters still apply. The view is
        // added only when attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.order_detail_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderDetailDialogBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here.
        return new OrderDetailDialogBinding((android.widget.LinearLayout) rootView);
    }
}
