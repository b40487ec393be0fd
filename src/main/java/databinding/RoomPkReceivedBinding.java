/*
 * Holds seven TextView references of a LinearLayout-rooted layout, resolved once by the private
 * constructor. inflate creates the tree, and bind wraps a root that already exists.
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
 * View binding of room_pk_received: the root and each view with an id.
 */
public final class RoomPkReceivedBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvRoomTitle;

    @NonNull
    public final android.widget.TextView tvDuration;

    @NonNull
    public final android.widget.TextView tvDescTitle;

    @NonNull
    public final android.widget.TextView tvDesc;

    /**
     * tvReject and tvAccept are plain TextView fields; this class registers no listeners on them.
     */
    @NonNull
    public final android.widget.TextView tvReject;

    @NonNull
    public final android.widget.TextView tvAccept;

    /**
     * tvCountdown is only a view reference; no timer or text update lives in this binding.
     */
    @NonNull
    public final android.widget.TextView tvCountdown;

    private RoomPkReceivedBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups search the root and its subtree. An absent id leaves the field null, and a
        // non-TextView under one of these ids throws ClassCastException.
        tvRoomTitle = rootView.findViewById(R.id.tv_room_title);
        tvDuration = rootView.findViewById(R.id.tv_duration);
        tvDescTitle = rootView.findViewById(R.id.tv_desc_title);
        tvDesc = rootView.findViewById(R.id.tv_desc);
        tvReject = rootView.findViewById(R.id.tv_reject);
        tvAccept = rootView.findViewById(R.id.tv_accept);
        tvCountdown = rootView.findViewById(R.id.tv_countdown);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomPkReceivedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomPkReceivedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.room_pk_received, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomPkReceivedBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new RoomPkReceivedBinding((android.widget.LinearLayout) rootView);
    }
}
