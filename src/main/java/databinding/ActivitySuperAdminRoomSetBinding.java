/*
 * Gives the super admin room settings screen typed access to its title bar, RecyclerView and save
 * button under a LinearLayout root. The inflate overloads and bind meet in the private
 * constructor, which looks up the three views once so callers can fill the list and handle saving.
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
 * Binding of activity_super_admin_room_set: the views the screen uses, by id.
 */
public final class ActivitySuperAdminRoomSetBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView btnSave;

    /**
     * btn_save and the other ids are resolved only within this root; a missing id gives a null
     * field.
     */
    private ActivitySuperAdminRoomSetBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        btnSave = rootView.findViewById(R.id.btn_save);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySuperAdminRoomSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySuperAdminRoomSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the layout's root rather than the parent; with
        // attachToParent true the view is added to parent afterwards, and parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.activity_super_admin_room_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySuperAdminRoomSetBinding bind(@NonNull View rootView) {
        return new ActivitySuperAdminRoomSetBinding((android.widget.LinearLayout) rootView);
    }
}
