/*
 * Inflates or wraps the room background layout and keeps its root frame and the list found by id;
 * bind does the lookup, and both inflate methods end in bind.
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
 * View binding for fragment_room_bg: the backgrounds of one type.
 */
public final class RoomBgBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private RoomBgBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent only gives layout params, then added when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_room_bg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomBgBinding bind(@NonNull View root) {
        // The root must be a FrameLayout or the cast throws; the list is null if the layout has no
        // view with the recycler_view id.
        return new RoomBgBinding((android.widget.FrameLayout) root,
                (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.recycler_view));
    }
}
