/*
 * Holds typed references for the box record fragment, whose root is itself the SwipeRefreshLayout
 * wrapping a RecyclerView. inflate creates it unattached, adds it to the parent on request and
 * calls bind, which casts the root. The constructor then stores the root and finds the list by id.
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
 * View binding of fragment_box_record: the root and each view with an id.
 */
public final class FragmentBoxRecordBinding implements ViewBinding {

    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private FragmentBoxRecordBinding(@NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView) {
        this.rootView = rootView;
        // Same object as rootView: the refresh layout is the root, so no lookup is needed.
        swipeRefresh = rootView;
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    @NonNull
    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBoxRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBoxRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root; a true attachToParent
        // below needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_box_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBoxRecordBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the root is a SwipeRefreshLayout.
        return new FragmentBoxRecordBinding((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView);
    }
}
