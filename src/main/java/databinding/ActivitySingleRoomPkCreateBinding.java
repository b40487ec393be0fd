/*
 * Gives the single-room PK setup screen typed access to its views: an add button, a row showing
 * the chosen room's avatar, name, number and delete button, a duration RadioGroup with three
 * preset buttons, two text inputs and an invite button. The inflate overloads and bind all reach
 * the private constructor, which resolves each view once from the LinearLayout root. Reading
 * inputs and handling clicks is left to whoever holds the binding.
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
 * View binding of activity_single_room_pk_create: the root and each view with an id.
 */
public final class ActivitySingleRoomPkCreateBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView ivAddPkRoom;

    @NonNull
    public final android.widget.LinearLayout llPkRoom;

    /**
     * CircleImageView is an app widget; it is found and stored the same way as the platform views.
     */
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView sdvSearchRoomAvatar;

    @NonNull
    public final android.widget.TextView tvSearchRoomName;

    @NonNull
    public final android.widget.TextView tvErbanNo;

    @NonNull
    public final android.widget.ImageView ivDeleteSearchRoom;

    /**
     * getCheckedRadioButtonId on this group returns -1 until one of its buttons is checked, so
     * code that reads the chosen duration has to handle that value.
     */
    @NonNull
    public final android.widget.RadioGroup rgDuration;

    @NonNull
    public final android.widget.RadioButton tvDuration10M;

    @NonNull
    public final android.widget.RadioButton tvDuration20M;

    @NonNull
    public final android.widget.RadioButton tvDuration30M;

    /**
     * Read through getText; this binding neither parses nor limits what is typed.
     */
    @NonNull
    public final android.widget.EditText etCustomDuration;

    @NonNull
    public final android.widget.EditText etInviteContent;

    @NonNull
    public final android.widget.Button mbInvite;

    /**
     * Lookups search the whole tree below rootView, so views inside llPkRoom or rgDuration are
     * found directly; an id missing from the layout leaves its field null.
     */
    private ActivitySingleRoomPkCreateBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        ivAddPkRoom = rootView.findViewById(R.id.iv_add_pk_room);
        llPkRoom = rootView.findViewById(R.id.ll_pk_room);
        sdvSearchRoomAvatar = rootView.findViewById(R.id.sdv_search_room_avatar);
        tvSearchRoomName = rootView.findViewById(R.id.tv_search_room_name);
        tvErbanNo = rootView.findViewById(R.id.tv_erban_no);
        ivDeleteSearchRoom = rootView.findViewById(R.id.iv_delete_search_room);
        rgDuration = rootView.findViewById(R.id.rg_duration);
        tvDuration10M = rootView.findViewById(R.id.tv_duration_10_m);
        tvDuration20M = rootView.findViewById(R.id.tv_duration_20_m);
        tvDuration30M = rootView.findViewById(R.id.tv_duration_30_m);
        etCustomDuration = rootView.findViewById(R.id.et_custom_duration);
        etInviteContent = rootView.findViewById(R.id.et_invite_content);
        mbInvite = rootView.findViewById(R.id.mb_invite);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        // Returns the LinearLayout passed to bind.
        return rootView;
    }

    @NonNull
    public static ActivitySingleRoomPkCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySingleRoomPkCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached so that bind gets its own root; if
        // attachToParent is true, the view is then added to parent, which must therefore be
        // non-null.
        View root = inflater.inflate(R.layout.activity_single_room_pk_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySingleRoomPkCreateBinding bind(@NonNull View rootView) {
        // The cast fails with ClassCastException when the view is not a LinearLayout.
        return new ActivitySingleRoomPkCreateBinding((android.widget.LinearLayout) rootView);
    }
}
