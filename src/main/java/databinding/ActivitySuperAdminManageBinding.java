/*
 * Gives the super admin list screen typed access to its title bar, RecyclerView and add button
 * under a LinearLayout root. Both inflate overloads funnel into bind, and the private constructor
 * resolves all three views once, after which callers set the adapter and click handling through
 * the public fields.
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
 * Binding of activity_super_admin_manage: the views the screen uses, by id.
 */
public final class ActivitySuperAdminManageBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView btnAdd;

    /**
     * Each id is searched for below rootView only; if the layout lacks one, findViewById returns
     * null and the field stays null.
     */
    private ActivitySuperAdminManageBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        btnAdd = rootView.findViewById(R.id.btn_add);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySuperAdminManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySuperAdminManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached because LayoutInflater returns parent, not the new view, when it
        // attaches; the view is then added by hand. attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_super_admin_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySuperAdminManageBinding bind(@NonNull View rootView) {
        return new ActivitySuperAdminManageBinding((android.widget.LinearLayout) rootView);
    }
}
