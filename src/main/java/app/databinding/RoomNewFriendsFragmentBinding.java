/*
 * Binds the fragment_room_new_friends layout, whose root must be a FrameLayout, and exposes its
 * one list view as rvFriends. Both inflate overloads end in bind, which wraps the root and
 * performs the single id lookup.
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
 * Binding of fragment_room_new_friends: the views the screen uses, by id.
 */
public final class RoomNewFriendsFragmentBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFriends;

    private RoomNewFriendsFragmentBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        rvFriends = rootView.findViewById(R.id.rv_friends);
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomNewFriendsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout attributes from the XML are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomNewFriendsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params during inflation. The root is attached
        // afterwards and only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_room_new_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomNewFriendsFragmentBinding bind(@NonNull View rootView) {
        return new RoomNewFriendsFragmentBinding((android.widget.FrameLayout) rootView);
    }
}
