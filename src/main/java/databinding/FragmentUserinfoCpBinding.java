/*
 * Holds typed references for the user profile CP fragment: a FrameLayout root that doubles as
 * cpContainer, an SVGAImageView background and a RelationCpCardView. inflate creates the layout
 * unattached and adds it to the parent on request. bind then casts the root before the constructor
 * looks up the two children.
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
 * Binding of fragment_userinfo_cp: the views the screen uses, by id.
 */
public final class FragmentUserinfoCpBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.FrameLayout cpContainer;

    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaImageViewBg;

    @NonNull
    public final com.melnerio.app.relation.cp.widget.RelationCpCardView cpCard;

    private FragmentUserinfoCpBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        // Same object as rootView; the container is the root, so no lookup is needed.
        cpContainer = rootView;
        svgaImageViewBg = rootView.findViewById(R.id.svga_image_view_bg);
        cpCard = rootView.findViewById(R.id.cp_card);
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserinfoCpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserinfoCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout root; the parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.fragment_userinfo_cp, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserinfoCpBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the root is a FrameLayout.
        return new FragmentUserinfoCpBinding((android.widget.FrameLayout) rootView);
    }
}
