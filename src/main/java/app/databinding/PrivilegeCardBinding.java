/*
 * Wraps fragment_privilege_card: a FrameLayout root holding a swipe-refresh layout and a recycler
 * view. Both inflate forms end in bind, which finds the two children by id and passes them to the
 * private constructor.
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
 * View binding for fragment_privilege_card: the privilege cards of one state.
 */
public final class PrivilegeCardBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private PrivilegeCardBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrivilegeCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivilegeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent's layout parameters apply. The view is added
        // only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_privilege_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrivilegeCardBinding bind(@NonNull View root) {
        // The root must be a FrameLayout. The refresh layout and list are found by id anywhere
        // beneath it.
        return new PrivilegeCardBinding((android.widget.FrameLayout) root,
                (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) root.findViewById(R.id.refresh_layout),
                (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.recycler_view));
    }
}
