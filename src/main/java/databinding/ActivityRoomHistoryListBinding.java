/*
 * Gives the room history screen typed access to its title bar, refresh container, list and status
 * frame under a LinearLayout root. Both inflate overloads funnel into bind, and the private
 * constructor resolves each view once so that adapters and refresh callbacks can be wired through
 * the public fields.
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
 * Binding of activity_room_history_list: the views the screen uses, by id.
 */
public final class ActivityRoomHistoryListBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.FrameLayout statusLayout;

    /**
     * findViewById walks the subtree below rootView, so a list nested inside refreshLayout is
     * still found; an id the layout lacks yields null.
     */
    private ActivityRoomHistoryListBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        statusLayout = rootView.findViewById(R.id.status_layout);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRoomHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRoomHistoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so bind gets the layout root rather than the parent
        // LayoutInflater would return on attach; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_room_history_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRoomHistoryListBinding bind(@NonNull View rootView) {
        // ClassCastException results if the view passed in is not a LinearLayout.
        return new ActivityRoomHistoryListBinding((android.widget.LinearLayout) rootView);
    }
}
