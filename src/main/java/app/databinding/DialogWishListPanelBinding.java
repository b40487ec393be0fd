/*
 * View binding for the wish list panel dialog: inflate builds the LinearLayout tree and bind wraps
 * it, while the constructor finds the title, the gift and user RecyclerViews and two TextViews by
 * id. The fields are set once, so they always refer to views in this root; the screen fills the
 * lists and text itself.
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
 * View binding of dialog_wish_list_panel: the root and each view with an id.
 */
public final class DialogWishListPanelBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * The gift and user lists are separate RecyclerViews, so each needs its own adapter and layout
     * manager from the screen.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGifts;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvUsers;

    @NonNull
    public final android.widget.TextView tvCallNum;

    @NonNull
    public final android.widget.TextView tvEmptyUser;

    private DialogWishListPanelBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole tree under the root and runs only once.
        tvTitle = rootView.findViewById(R.id.tv_title);
        rvGifts = rootView.findViewById(R.id.rv_gifts);
        rvUsers = rootView.findViewById(R.id.rv_users);
        tvCallNum = rootView.findViewById(R.id.tv_call_num);
        tvEmptyUser = rootView.findViewById(R.id.tv_empty_user);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWishListPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWishListPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent's layout params apply; addView runs only when asked
        // and then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_wish_list_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWishListPanelBinding bind(@NonNull View rootView) {
        // The cast requires a LinearLayout root; any other type throws a ClassCastException.
        return new DialogWishListPanelBinding((android.widget.LinearLayout) rootView);
    }
}
