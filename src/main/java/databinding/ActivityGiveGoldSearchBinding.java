/*
 * Holds typed references to the back image, search field and result list of the
 * activity_give_gold_search layout, whose root must be a LinearLayout. Both inflate overloads end
 * in bind, which wraps the root and looks up each view once in the private constructor, so callers
 * read the public fields instead of repeating lookups.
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
 * Binding of activity_give_gold_search: the views the screen uses, by id.
 */
public final class ActivityGiveGoldSearchBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backView;

    @NonNull
    public final android.widget.EditText searchInput;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * findViewById returns null for an id it cannot find below this root, so each id must be
     * present in the layout.
     */
    private ActivityGiveGoldSearchBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        backView = rootView.findViewById(R.id.back_view);
        searchInput = rootView.findViewById(R.id.search_input);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGiveGoldSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGiveGoldSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view by hand: with attachToRoot true LayoutInflater
        // returns the parent, and bind would then wrap the wrong view. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_give_gold_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGiveGoldSearchBinding bind(@NonNull View rootView) {
        return new ActivityGiveGoldSearchBinding((android.widget.LinearLayout) rootView);
    }
}
