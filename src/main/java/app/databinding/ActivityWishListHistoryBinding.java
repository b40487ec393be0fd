/*
 * Wraps the wish list history layout: a title bar and a recycler view, found by id when the
 * binding is built. inflate builds the tree and hands it to bind; getRoot returns it.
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
 * View binding of activity_wish_list_history: the root and each view with an id.
 */
public final class ActivityWishListHistoryBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private ActivityWishListHistoryBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // An id missing from the layout leaves the field null; a view of the wrong type throws
        // ClassCastException here.
        titleBar = rootView.findViewById(R.id.title_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWishListHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWishListHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; a non-null parent only supplies layout params until the addView
        // below.
        View root = inflater.inflate(R.layout.activity_wish_list_history, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWishListHistoryBinding bind(@NonNull View rootView) {
        // Requires a LinearLayout root, otherwise the cast throws.
        return new ActivityWishListHistoryBinding((android.widget.LinearLayout) rootView);
    }
}
