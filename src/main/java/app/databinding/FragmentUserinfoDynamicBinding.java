/*
 * Binds fragment_userinfo_dynamic, a FrameLayout root with a single list. Either inflate overload
 * creates the tree and passes its root to bind, whose cast and constructor lookup fill
 * recyclerView once.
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
 * Binding of fragment_userinfo_dynamic: the views the screen uses, by id.
 */
public final class FragmentUserinfoDynamicBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private FragmentUserinfoDynamicBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserinfoDynamicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserinfoDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached; with attachToParent true the root is added to parent, which must
        // then be non-null.
        View root = inflater.inflate(R.layout.fragment_userinfo_dynamic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserinfoDynamicBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless rootView is a FrameLayout.
        return new FragmentUserinfoDynamicBinding((android.widget.FrameLayout) rootView);
    }
}
