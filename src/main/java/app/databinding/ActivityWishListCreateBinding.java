/*
 * Wraps the wish list create layout and its five id'd views, each looked up once in the private
 * constructor. inflate produces the tree, and bind wraps an existing one. The view is attached to
 * the parent, when requested, before the binding is built.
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
 * View binding of activity_wish_list_create: the root and each view with an id.
 */
public final class ActivityWishListCreateBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView tvAdd;

    @NonNull
    public final android.widget.TextView tvClear;

    @NonNull
    public final android.widget.TextView tvCreate;

    private ActivityWishListCreateBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the root's subtree; an absent id leaves the field null despite its
        // annotation.
        titleBar = rootView.findViewById(R.id.title_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        tvAdd = rootView.findViewById(R.id.tv_add);
        tvClear = rootView.findViewById(R.id.tv_clear);
        tvCreate = rootView.findViewById(R.id.tv_create);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWishListCreateBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWishListCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told never to attach, so the view is added below only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_wish_list_create, parent, false);
        if (attachToParent) {
            // parent must be non-null when attaching; it is optional only when attachToParent is
            // false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWishListCreateBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a LinearLayout.
        return new ActivityWishListCreateBinding((android.widget.LinearLayout) rootView);
    }
}
