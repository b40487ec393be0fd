/*
 * Holds typed references for a PK rank list: a LinearLayout root with three ranked entries. The
 * first has an avatar, an MVP view and a point text; the second and third each have an avatar and
 * a value text. inflate builds the layout unattached and adds it to the parent on request. bind
 * then casts the root so the constructor resolves the seven views by id once.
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
 * View binding of layout_single_room_pk_rank_list: the root and each view with an id.
 */
public final class LayoutSingleRoomPkRankListBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView civRankFirstAvatar;

    @NonNull
    public final android.view.View viewMvp;

    @NonNull
    public final android.widget.TextView tvRankFirstPoint;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView civRankSecondAvatar;

    @NonNull
    public final android.widget.TextView tvRankSecondValue;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView civRankThirdAvatar;

    @NonNull
    public final android.widget.TextView tvRankThirdValue;

    /**
     * Each field's type is applied as a cast to findViewById's result, so a mismatched view type
     * under an id fails here with ClassCastException.
     */
    private LayoutSingleRoomPkRankListBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        civRankFirstAvatar = rootView.findViewById(R.id.civ_rank_first_avatar);
        // viewMvp is a plain View, so any view type under view_mvp fits.
        viewMvp = rootView.findViewById(R.id.view_mvp);
        tvRankFirstPoint = rootView.findViewById(R.id.tv_rank_first_point);
        civRankSecondAvatar = rootView.findViewById(R.id.civ_rank_second_avatar);
        tvRankSecondValue = rootView.findViewById(R.id.tv_rank_second_value);
        civRankThirdAvatar = rootView.findViewById(R.id.civ_rank_third_avatar);
        tvRankThirdValue = rootView.findViewById(R.id.tv_rank_third_value);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSingleRoomPkRankListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSingleRoomPkRankListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root rather than the parent; the parent only
        // shapes layout params.
        View root = inflater.inflate(R.layout.layout_single_room_pk_rank_list, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSingleRoomPkRankListBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the root is a LinearLayout.
        return new LayoutSingleRoomPkRankListBinding((android.widget.LinearLayout) rootView);
    }
}
