/*
 * Holds typed references for the shared decoration fragment: a FrameLayout root holding a
 * SwipeRefreshLayout and a RecyclerView. inflate builds the layout unattached and optionally adds
 * it to the parent. bind then casts the root so the constructor can look up both children by id
 * once.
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
 * Binding of fragment_decoration_common: the views the screen uses, by id.
 */
public final class FragmentDecorationCommonBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private FragmentDecorationCommonBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        // Both lookups search from the root, so the views must be descendants of this root.
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDecorationCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDecorationCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root, not the parent, because attachToRoot is false; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_decoration_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDecorationCommonBinding bind(@NonNull View rootView) {
        // A root of any type other than FrameLayout throws ClassCastException.
        return new FragmentDecorationCommonBinding((android.widget.FrameLayout) rootView);
    }
}
