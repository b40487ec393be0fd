/*
 * View binding for R.layout.dialog_room_play that exposes the ConstraintLayout root twice, as the
 * root and as container, plus a radish icon and its layout found by id. inflate inflates the
 * layout and delegates to bind, which throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;

public final class DialogRoomPlayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView radishIcon;
    @NonNull
    public final LinearLayout radishLayout;

    private DialogRoomPlayBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull ImageView radishIcon, @NonNull LinearLayout radishLayout) {
        this.rootView = rootView;
        this.container = container;
        this.radishIcon = radishIcon;
        this.radishLayout = radishLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRoomPlayBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root stays detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRoomPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but attaching is done by hand so bind gets the layout
        // root. If attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.dialog_room_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRoomPlayBinding bind(@NonNull View rootView) {
        // The root view itself is also exposed as the container field
        final ConstraintLayout container = (ConstraintLayout) rootView;

        // Tracks the id being looked up so that the error path can name it.
        int id;
        missingId: {
            id = R.id.iv_radish;
            ImageView radishIcon = ViewBindings.findChildViewById(rootView, id);
            if (radishIcon == null) {
                break missingId;
            }

            id = R.id.ll_radish;
            LinearLayout radishLayout = ViewBindings.findChildViewById(rootView, id);
            if (radishLayout == null) {
                break missingId;
            }

            // The root and container arguments are the same view object.
            return new DialogRoomPlayBinding((ConstraintLayout) rootView, container, radishIcon,
                    radishLayout);
        }
        // Example: if iv_radish is found but ll_radish is not, id holds ll_radish, and the message
        // names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
