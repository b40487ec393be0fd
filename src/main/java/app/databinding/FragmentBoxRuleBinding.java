/*
 * View binding for R.layout.fragment_box_rule that exposes a LinearLayout root, a TextView, a
 * RecyclerView and a SwipeRefreshLayout. inflate inflates the layout without attaching it and then
 * calls bind. bind looks up the three children by id in order and throws a NullPointerException
 * naming the first id it cannot find. The private constructor sets each final field once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;

public final class FragmentBoxRuleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView rbToday;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private FragmentBoxRuleBinding(@NonNull LinearLayout rootView, @NonNull TextView rbToday, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.rbToday = rbToday;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBoxRuleBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root stays detached and has no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBoxRuleBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent yields fitting layout params, and attaching by hand keeps the layout root
        // as the view handed to bind.
        View root = inflater.inflate(R.layout.fragment_box_rule, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBoxRuleBinding bind(@NonNull View rootView) {
        // Keeps the last id looked up so that the message after a break names the missing view.
        int id;
        // Any break in this block skips the return and goes to the throw.
        missingId: {
            id = R.id.rb_today;
            TextView rbToday = ViewBindings.findChildViewById(rootView, id);
            if (rbToday == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws a ClassCastException.
            return new FragmentBoxRuleBinding((LinearLayout) rootView, rbToday, recyclerView, swipeRefresh);
        }
        // Example: if rb_today and recycler_view are found but swipe_refresh is missing, the
        // message names swipe_refresh.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
