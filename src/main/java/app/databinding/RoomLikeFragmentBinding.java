/*
 * Holds direct references to the views of the fragment_room_like layout so a screen can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated root to bind. The private
 * constructor then looks up each view once by id. Every lookup assumes the layout contains that
 * id, since a missing one leaves null in a field marked non-null.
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
 * Binding of fragment_room_like: the views the screen uses, by id.
 */
public final class RoomLikeFragmentBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    @NonNull
    public final android.widget.TextView tvLike;

    @NonNull
    public final android.widget.TextView tvMore;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvLike;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRoom;

    @NonNull
    public final android.widget.LinearLayout clEmpty;

    @NonNull
    public final android.widget.TextView tvParty;

    /**
     * Runs once per binding. findViewById searches the whole tree under the root, so each id must
     * be unique within the layout for its field to get the intended view.
     */
    private RoomLikeFragmentBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        appBar = rootView.findViewById(R.id.app_bar);
        tvLike = rootView.findViewById(R.id.tv_like);
        tvMore = rootView.findViewById(R.id.tv_more);
        rvLike = rootView.findViewById(R.id.rv_like);
        rvRoom = rootView.findViewById(R.id.rv_room);
        clEmpty = rootView.findViewById(R.id.cl_empty);
        tvParty = rootView.findViewById(R.id.tv_party);
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomLikeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomLikeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed while attach is always false, so the inflater uses the parent only
        // to build the root's layout params; attaching happens in the next step. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_room_like, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomLikeFragmentBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the given root is not a FrameLayout.
        return new RoomLikeFragmentBinding((android.widget.FrameLayout) rootView);
    }
}
