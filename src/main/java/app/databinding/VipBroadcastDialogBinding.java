/*
 * Wraps an inflated dialog_vip_broadcast tree whose root is a LinearLayout, finding each view the
 * dialog uses once so it can reach them as fields. Instances come only from the static methods:
 * inflate creates the tree and hands it to bind, and bind casts the given root and builds the
 * binding.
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
 * Binding of dialog_vip_broadcast: the views the screen uses, by id.
 */
public final class VipBroadcastDialogBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView closeButton;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clRoot;

    @NonNull
    public final android.widget.TextView countText;

    @NonNull
    public final android.widget.EditText inputText;

    @NonNull
    public final android.widget.TextView tipText;

    @NonNull
    public final android.widget.TextView sendButton;

    /**
     * Private so that bind is the one entry point; each lookup searches the whole subtree of
     * rootView once.
     */
    private VipBroadcastDialogBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.close_button);
        clRoot = rootView.findViewById(R.id.cl_root);
        countText = rootView.findViewById(R.id.count_text);
        inputText = rootView.findViewById(R.id.input_text);
        tipText = rootView.findViewById(R.id.tip_text);
        sendButton = rootView.findViewById(R.id.send_button);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipBroadcastDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so the inflater returns the new root itself rather than the
     * parent; attaching is then done by hand, which needs a non-null parent whenever
     * attachToParent is true.
     */
    @NonNull
    public static VipBroadcastDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_vip_broadcast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout; any other view fails the cast with a ClassCastException.
     */
    @NonNull
    public static VipBroadcastDialogBinding bind(@NonNull View rootView) {
        return new VipBroadcastDialogBinding((android.widget.LinearLayout) rootView);
    }
}
