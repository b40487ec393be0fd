/*
 * Holds five id views of a LinearLayout-rooted layout, among them an EditText and a RecyclerView,
 * found once in the private constructor. The inflate methods create the tree and pass its root to
 * bind.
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
 * View binding of room_pk_search: the root and each view with an id.
 */
public final class RoomPkSearchBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.EditText etSearch;

    @NonNull
    public final android.widget.TextView tvSearch;

    @NonNull
    public final android.widget.ImageView ivClose;

    /**
     * The binding only finds the RecyclerView; it sets no layout manager or adapter.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView tvConfirm;

    private RoomPkSearchBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // A missing id leaves its field null, and a view of a different class throws
        // ClassCastException on assignment.
        etSearch = rootView.findViewById(R.id.et_search);
        tvSearch = rootView.findViewById(R.id.tv_search);
        ivClose = rootView.findViewById(R.id.iv_close);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        tvConfirm = rootView.findViewById(R.id.tv_confirm);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomPkSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomPkSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the inflater from adding the root. parent is used only for layout
        // params, and adding is done below on request.
        View root = inflater.inflate(R.layout.room_pk_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomPkSearchBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the root is not a LinearLayout.
        return new RoomPkSearchBinding((android.widget.LinearLayout) rootView);
    }
}
