/*
 * Binds the fragment_party_recommend layout, whose root is itself a SwipeRefreshLayout wrapping
 * two lists. The constructor searches the root's subtree for refresh_layout and both lists.
 * findViewById also checks the root's own id, so refreshLayout and rootView are the same object
 * whenever the root carries refresh_layout.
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
 * Binding of fragment_party_recommend: the views the screen uses, by id.
 */
public final class FragmentPartyRecommendBinding implements ViewBinding {

    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView hotRecyclerView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView moreRecyclerView;

    private FragmentPartyRecommendBinding(@NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView) {
        this.rootView = rootView;
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        hotRecyclerView = rootView.findViewById(R.id.hot_recycler_view);
        moreRecyclerView = rootView.findViewById(R.id.more_recycler_view);
    }

    @NonNull
    @Override
    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPartyRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPartyRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root to parent only when attachToParent is true. parent
        // must then be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_party_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPartyRecommendBinding bind(@NonNull View rootView) {
        // Fails with ClassCastException unless the root is a SwipeRefreshLayout.
        return new FragmentPartyRecommendBinding((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView);
    }
}
