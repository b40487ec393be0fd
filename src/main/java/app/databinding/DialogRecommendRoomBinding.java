/*
 * View binding for the recommend-room dialog: inflate builds the FrameLayout tree, and bind looks
 * up the avatar, title, enter button and close icon by id once, keeping them in final fields.
 * Nothing here sets data or listeners; the screen works with the fields directly.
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
 * Binding of dialog_recommend_room: the views the screen uses, by id.
 */
public final class DialogRecommendRoomBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.ImageView ivAvatar;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final android.widget.TextView btnEnterRoom;

    @NonNull
    public final android.widget.ImageView ivClose;

    private DialogRecommendRoomBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        // The lookups run once here, so the fields stay fixed to the views of this root.
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvTitle = rootView.findViewById(R.id.tv_title);
        btnEnterRoom = rootView.findViewById(R.id.btn_enter_room);
        ivClose = rootView.findViewById(R.id.iv_close);
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRecommendRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRecommendRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so layout params from the parent still apply, then adds the
        // view itself when asked. The parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_recommend_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRecommendRoomBinding bind(@NonNull View rootView) {
        // The cast requires a FrameLayout root; any other root type throws a ClassCastException.
        return new DialogRecommendRoomBinding((android.widget.FrameLayout) rootView);
    }
}
