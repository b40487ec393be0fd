/*
 * Wraps the flicker_avatar layout and its three ImageViews. Unlike the other bindings here, there
 * is no bind method, so inflate is the only way to get an instance. inflate looks up the three
 * views and passes them with the root to the private constructor, which just stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnerio.app.R;

/**
 * View binding for flicker_avatar: the three avatars FlickerAvatarView pulses in turn.
 */
public final class FlickerAvatarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView ivFirst;
    @NonNull
    public final ImageView ivSecond;
    @NonNull
    public final ImageView ivThird;

    private FlickerAvatarBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFirst,
                                 @NonNull ImageView ivSecond, @NonNull ImageView ivThird) {
        this.rootView = rootView;
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
        this.ivThird = ivThird;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlickerAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated unattached so the root is the layout's FrameLayout; the parent only shapes
        // layout params and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.flicker_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root must be a FrameLayout, or the cast throws ClassCastException.
        return new FlickerAvatarBinding((FrameLayout) root, root.findViewById(R.id.iv_first),
                root.findViewById(R.id.iv_second), root.findViewById(R.id.iv_third));
    }
}
