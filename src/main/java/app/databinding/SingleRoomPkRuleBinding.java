/*
 * Gives typed access to the views of a PK-rule dialog layout without data binding. inflate creates
 * the layout and passes the root to bind. bind resolves seven views by id, in order, and fails on
 * the first one missing. The binding keeps the FrameLayout root for getRoot and exposes the
 * children as final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;

public final class SingleRoomPkRuleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView invitePkText;

    @NonNull
    public final TextView invitePkRuleText;

    @NonNull
    public final TextView randomPkText;

    @NonNull
    public final TextView randomPkRuleText;

    @NonNull
    public final TextView titleText;

    private SingleRoomPkRuleBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView closeIcon,
            @NonNull TextView contentText,
            @NonNull TextView invitePkText,
            @NonNull TextView invitePkRuleText,
            @NonNull TextView randomPkText,
            @NonNull TextView randomPkRuleText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.contentText = contentText;
        this.invitePkText = invitePkText;
        this.invitePkRuleText = invitePkRuleText;
        this.randomPkText = randomPkText;
        this.randomPkRuleText = randomPkRuleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleRoomPkRuleBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false returns a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleRoomPkRuleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout params while keeping
        // the choice to attach, which is then made explicitly.
        View root = inflater.inflate(R.layout.dialog_single_room_pk_rule, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleRoomPkRuleBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // A break from inside this labeled block skips the constructor call and goes straight to
        // the error report, with id still holding the lookup that failed.
        missingId: {
            id = R.id.iv_close;
            // findChildViewById searches rootView's descendants. The generic result is cast to the
            // declared type, so a view of the wrong class throws ClassCastException here.
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_invite_pk;
            TextView invitePkText = ViewBindings.findChildViewById(rootView, id);
            if (invitePkText == null) {
                break missingId;
            }

            id = R.id.tv_invite_pk_rule;
            TextView invitePkRuleText = ViewBindings.findChildViewById(rootView, id);
            if (invitePkRuleText == null) {
                break missingId;
            }

            id = R.id.tv_random_pk;
            TextView randomPkText = ViewBindings.findChildViewById(rootView, id);
            if (randomPkText == null) {
                break missingId;
            }

            id = R.id.tv_random_pk_rule;
            TextView randomPkRuleText = ViewBindings.findChildViewById(rootView, id);
            if (randomPkRuleText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the root of the layout to be a FrameLayout. Any other root type
            // throws ClassCastException.
            return new SingleRoomPkRuleBinding((FrameLayout) rootView, closeIcon, contentText,
                    invitePkText, invitePkRuleText, randomPkText, randomPkRuleText, titleText);
        }
        // Turns the numeric id into its resource name for the message. Example: if tv_invite_pk is
        // absent, the first two lookups succeed and the message names that third id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
