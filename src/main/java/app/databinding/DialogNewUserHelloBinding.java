/*
 * Builds a view binding for R.layout.dialog_new_user_hello. inflate inflates the layout, and bind
 * looks up eight child views by id and wraps them together with the FrameLayout root. The lookups
 * run in a fixed order and stop at the first id that is not found, which is reported by resource
 * name in a NullPointerException. A binding is therefore either complete or never created. The
 * private constructor sets each final field once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;

public final class DialogNewUserHelloBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView audioControl;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView goRoomIcon;
    @NonNull
    public final ImageView titleIcon;
    @NonNull
    public final ImageView userAvatar;
    @NonNull
    public final LinearLayout audioLayout;
    @NonNull
    public final TextView content;
    @NonNull
    public final TextView nick;

    private DialogNewUserHelloBinding(@NonNull FrameLayout rootView, @NonNull ImageView audioControl, @NonNull ImageView avatar, @NonNull ImageView goRoomIcon, @NonNull ImageView titleIcon, @NonNull ImageView userAvatar, @NonNull LinearLayout audioLayout, @NonNull TextView content, @NonNull TextView nick) {
        this.rootView = rootView;
        this.audioControl = audioControl;
        this.avatar = avatar;
        this.goRoomIcon = goRoomIcon;
        this.titleIcon = titleIcon;
        this.userAvatar = userAvatar;
        this.audioLayout = audioLayout;
        this.content = content;
        this.nick = nick;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNewUserHelloBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewUserHelloBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets layout params be generated from it. Attaching by hand below means
        // bind always receives the layout's own root and not the parent.
        View root = inflater.inflate(R.layout.dialog_new_user_hello, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNewUserHelloBinding bind(@NonNull View rootView) {
        // Holds the last id tried, so after a break it names the view that was missing.
        int id;
        // Each break in this labeled block skips the return and jumps straight to the error path
        // below.
        missingId: {
            id = R.id.iv_audio_control;
            // Searches only among the descendants of rootView.
            ImageView audioControl = ViewBindings.findChildViewById(rootView, id);
            if (audioControl == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.iv_go_room;
            ImageView goRoomIcon = ViewBindings.findChildViewById(rootView, id);
            if (goRoomIcon == null) {
                break missingId;
            }

            id = R.id.iv_title;
            ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
            if (titleIcon == null) {
                break missingId;
            }

            id = R.id.liv_user;
            ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }

            id = R.id.ll_audio;
            LinearLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioLayout == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.tv_nick;
            TextView nick = ViewBindings.findChildViewById(rootView, id);
            if (nick == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws a ClassCastException.
            return new DialogNewUserHelloBinding((FrameLayout) rootView, audioControl, avatar,
                    goRoomIcon, titleIcon, userAvatar, audioLayout, content, nick);
        }
        // Example: if R.id.ll_audio is absent, the first five lookups succeed, id holds ll_audio,
        // and the exception message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
