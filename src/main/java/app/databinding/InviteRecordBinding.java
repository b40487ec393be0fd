/*
 * View binding for the invite_record layout, whose root is a SwipeRefreshLayout. That root also
 * serves as swipeRefresh, and recyclerView is found under it by id. The inflate methods build the
 * view and then hand it to bind, which wraps it.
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
 * Binding of invite_record: the views the screen uses, by id.
 */
public final class InviteRecordBinding implements ViewBinding {

    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private InviteRecordBinding(@NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView) {
        this.rootView = rootView;
        // The refresh layout is the root itself, so swipeRefresh and getRoot return the same
        // object.
        swipeRefresh = rootView;
        // This is null if the layout has no view with the id recycler_view.
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InviteRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InviteRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and then added by hand. This means parent must be
        // non-null when attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.invite_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InviteRecordBinding bind(@NonNull View rootView) {
        // The cast requires the root of the view to be a SwipeRefreshLayout; any other view type
        // throws ClassCastException.
        return new InviteRecordBinding((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView);
    }
}
