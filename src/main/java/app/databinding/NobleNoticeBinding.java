/*
 * Wraps the noble_notice layout: a FrameLayout root and the svgaContainer frame inside it. There
 * is no separate bind method, so inflate looks the container up itself. The one-argument form
 * inflates with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnerio.app.R;

/**
 * View binding for noble_notice: the container the noble entrance animation is added to.
 */
public final class NobleNoticeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout svgaContainer;

    private NobleNoticeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout svgaContainer) {
        this.rootView = rootView;
        this.svgaContainer = svgaContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NobleNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NobleNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflating with attachToRoot false keeps the parent's layout parameters without adding
        // the view. The view is added by hand only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.noble_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root must be a FrameLayout for the cast to pass.
        return new NobleNoticeBinding((FrameLayout) root, root.findViewById(R.id.svga_container));
    }
}
