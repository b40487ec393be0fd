/*
 * Holds the seven id views of a FrameLayout-rooted layout: an avatar, title and amount for the red
 * fields and for the blue fields, plus ivClose. inflate builds the tree and passes the root to
 * bind, whose private constructor resolves every id once.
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
 * View binding of room_pk_force_finish: the root and each view with an id.
 */
public final class RoomPkForceFinishBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.ImageView ivRedAvatar;

    @NonNull
    public final android.widget.TextView tvRedTitle;

    @NonNull
    public final android.widget.TextView tvRedAmount;

    @NonNull
    public final android.widget.ImageView ivBlueAvatar;

    @NonNull
    public final android.widget.TextView tvBlueTitle;

    @NonNull
    public final android.widget.TextView tvBlueAmount;

    @NonNull
    public final android.widget.ImageView ivClose;

    private RoomPkForceFinishBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        // Resolved against the root's subtree; a missing id leaves the field null, and a view of a
        // different class throws ClassCastException.
        ivRedAvatar = rootView.findViewById(R.id.iv_red_avatar);
        tvRedTitle = rootView.findViewById(R.id.tv_red_title);
        tvRedAmount = rootView.findViewById(R.id.tv_red_amount);
        ivBlueAvatar = rootView.findViewById(R.id.iv_blue_avatar);
        tvBlueTitle = rootView.findViewById(R.id.tv_blue_title);
        tvBlueAmount = rootView.findViewById(R.id.tv_blue_amount);
        ivClose = rootView.findViewById(R.id.iv_close);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomPkForceFinishBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching; the caller adds the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomPkForceFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.room_pk_force_finish, parent, false);
        if (attachToParent) {
            // Runs only for attachToParent true and then needs parent non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomPkForceFinishBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the root is a FrameLayout.
        return new RoomPkForceFinishBinding((android.widget.FrameLayout) rootView);
    }
}
