/*
 * View binding for fragment_fake_single_room, a FrameLayout that holds one SVGA image view. bind
 * casts the root, looks up svga_image_view_bg and keeps both in final fields; inflate builds the
 * tree first and then calls bind.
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
 * View binding for fragment_fake_single_room: the next room's background while swiping between rooms.
 */
public final class FakeSingleRoomBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaImageViewBg;

    private FakeSingleRoomBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.opensource.svgaplayer.SVGAImageView svgaImageViewBg) {
        this.rootView = rootView;
        this.svgaImageViewBg = svgaImageViewBg;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FakeSingleRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FakeSingleRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent's layout params still apply. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_fake_single_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FakeSingleRoomBinding bind(@NonNull View root) {
        // Both casts must hold: the root must be a FrameLayout and the view at that id an
        // SVGAImageView, or a ClassCastException is thrown.
        return new FakeSingleRoomBinding((android.widget.FrameLayout) root,
                (com.opensource.svgaplayer.SVGAImageView) root.findViewById(R.id.svga_image_view_bg));
    }
}
