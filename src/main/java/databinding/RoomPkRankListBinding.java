/*
 * Gives typed references to three numbered slots of a LinearLayout-rooted layout. Each slot is a
 * background View, an avatar ImageView and a value TextView sharing the suffix 1, 2 or 3. The
 * private constructor resolves all nine ids once, and inflate and bind are the only ways to create
 * the binding.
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
 * View binding of room_pk_rank_list: the root and each view with an id.
 */
public final class RoomPkRankListBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * The rank background fields are plain View, so only View members are usable on them without a
     * cast.
     */
    @NonNull
    public final android.view.View viewRankBg1;

    @NonNull
    public final android.widget.ImageView ivAvatar1;

    @NonNull
    public final android.widget.TextView tvValue1;

    @NonNull
    public final android.view.View viewRankBg2;

    @NonNull
    public final android.widget.ImageView ivAvatar2;

    @NonNull
    public final android.widget.TextView tvValue2;

    @NonNull
    public final android.view.View viewRankBg3;

    @NonNull
    public final android.widget.ImageView ivAvatar3;

    @NonNull
    public final android.widget.TextView tvValue3;

    private RoomPkRankListBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // A missing id leaves its field null despite NonNull, and a view of another class under an
        // id throws ClassCastException.
        viewRankBg1 = rootView.findViewById(R.id.view_rank_bg1);
        ivAvatar1 = rootView.findViewById(R.id.iv_avatar1);
        tvValue1 = rootView.findViewById(R.id.tv_value1);
        viewRankBg2 = rootView.findViewById(R.id.view_rank_bg2);
        ivAvatar2 = rootView.findViewById(R.id.iv_avatar2);
        tvValue2 = rootView.findViewById(R.id.tv_value2);
        viewRankBg3 = rootView.findViewById(R.id.view_rank_bg3);
        ivAvatar3 = rootView.findViewById(R.id.iv_avatar3);
        tvValue3 = rootView.findViewById(R.id.tv_value3);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomPkRankListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomPkRankListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false lets parent provide layout params without adding the root; the add below
        // runs only when requested.
        View root = inflater.inflate(R.layout.room_pk_rank_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomPkRankListBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new RoomPkRankListBinding((android.widget.LinearLayout) rootView);
    }
}
