/*
 * View binding for the send broadcast dialog: inflate builds the LinearLayout tree, looks up the
 * broadcast RecyclerView, the content EditText and the price and send TextViews by id, and passes
 * them to the private constructor. There is no bind method, so instances only come from inflating
 * this layout, and the screen reads the views through the final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnerio.app.R;

/**
 * View binding for dialog_send_broadcast.
 */
public final class DialogSendBroadcastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView rvBroadcast;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvSend;

    /**
     * Stores the views as given; it does no lookup or check of its own.
     */
    private DialogSendBroadcastBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvBroadcast,
                                       @NonNull EditText etContent, @NonNull TextView tvPrice, @NonNull TextView tvSend) {
        this.rootView = rootView;
        this.rvBroadcast = rvBroadcast;
        this.etContent = etContent;
        this.tvPrice = tvPrice;
        this.tvSend = tvSend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSendBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSendBroadcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent's layout params apply. If attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.dialog_send_broadcast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires a LinearLayout root, and each of the four ids is looked up once.
        return new DialogSendBroadcastBinding((LinearLayout) root, root.findViewById(R.id.rv_broadcast),
                root.findViewById(R.id.et_content), root.findViewById(R.id.tv_price), root.findViewById(R.id.tv_send));
    }
}
