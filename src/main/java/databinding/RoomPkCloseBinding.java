/*
 * Wraps a LinearLayout-rooted layout with a single id view, ivClose, found once in the private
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
 * View binding of room_pk_close: the root and each view with an id.
 */
public final class RoomPkCloseBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView ivClose;

    private RoomPkCloseBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Returns null into the NonNull field if the tree has no view with this id, and throws
        // ClassCastException if that view is not an ImageView.
        ivClose = rootView.findViewById(R.id.iv_close);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomPkCloseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomPkCloseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.room_pk_close, parent, false);
        if (attachToParent) {
            // Needs parent non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomPkCloseBinding bind(@NonNull View rootView) {
        return new RoomPkCloseBinding((android.widget.LinearLayout) rootView);
    }
}
