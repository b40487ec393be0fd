/*
 * Exposes the fourteen id views of a LinearLayout-rooted layout through final fields. The inflate
 * methods build the tree and defer to bind. bind casts the root, and the private constructor
 * resolves every id once, so the references stay fixed for the binding's life.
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
 * View binding of room_pk_create: the root and each view with an id.
 */
public final class RoomPkCreateBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView btnClosePk;

    @NonNull
    public final android.widget.ImageView ivAddPkRoom;

    @NonNull
    public final android.widget.LinearLayout llPkRoom;

    @NonNull
    public final android.widget.ImageView ivPkRoomAvatar;

    @NonNull
    public final android.widget.TextView tvPkRoomTitle;

    @NonNull
    public final android.widget.TextView tvPkRoomId;

    @NonNull
    public final android.widget.ImageView ivDeletePkRoom;

    /**
     * rgDuration and the three RadioButton fields are resolved independently by id; this class
     * does not check that the buttons sit inside the group.
     */
    @NonNull
    public final android.widget.RadioGroup rgDuration;

    @NonNull
    public final android.widget.RadioButton rbDuration10;

    @NonNull
    public final android.widget.RadioButton rbDuration20;

    @NonNull
    public final android.widget.RadioButton rbDuration30;

    /**
     * The binding holds etDuration and etMessage as views only; it reads and validates none of
     * their text.
     */
    @NonNull
    public final android.widget.EditText etDuration;

    @NonNull
    public final android.widget.EditText etMessage;

    @NonNull
    public final android.widget.TextView tvInvite;

    private RoomPkCreateBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Each findViewById searches the root and then its subtree. A missing id gives null, and a
        // view of the wrong class throws ClassCastException on assignment.
        btnClosePk = rootView.findViewById(R.id.btn_close_pk);
        ivAddPkRoom = rootView.findViewById(R.id.iv_add_pk_room);
        llPkRoom = rootView.findViewById(R.id.ll_pk_room);
        ivPkRoomAvatar = rootView.findViewById(R.id.iv_pk_room_avatar);
        tvPkRoomTitle = rootView.findViewById(R.id.tv_pk_room_title);
        tvPkRoomId = rootView.findViewById(R.id.tv_pk_room_id);
        ivDeletePkRoom = rootView.findViewById(R.id.iv_delete_pk_room);
        rgDuration = rootView.findViewById(R.id.rg_duration);
        rbDuration10 = rootView.findViewById(R.id.rb_duration_10);
        rbDuration20 = rootView.findViewById(R.id.rb_duration_20);
        rbDuration30 = rootView.findViewById(R.id.rb_duration_30);
        etDuration = rootView.findViewById(R.id.et_duration);
        etMessage = rootView.findViewById(R.id.et_message);
        tvInvite = rootView.findViewById(R.id.tv_invite);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomPkCreateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the root is left for the caller to
        // add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomPkCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.room_pk_create, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true; a null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomPkCreateBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new RoomPkCreateBinding((android.widget.LinearLayout) rootView);
    }
}
