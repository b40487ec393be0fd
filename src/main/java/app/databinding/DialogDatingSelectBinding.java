/*
 * Wraps the dialog_dating_select layout as a view binding. inflate loads the layout, optionally
 * adds it to the parent, and finds the content, confirm and cancel text views once, so callers use
 * the fields instead of repeated lookups. The root is cast to LinearLayout, so the layout's top
 * view must be one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnerio.app.R;

/**
 * View binding for dialog_dating_select.
 */
public final class DialogDatingSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvOk;
    @NonNull
    public final TextView tvCancel;

    private DialogDatingSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
                                      @NonNull TextView tvOk, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvOk = tvOk;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDatingSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDatingSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view itself afterwards, so the same root
        // view is used either way. The parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_dating_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogDatingSelectBinding((LinearLayout) root, root.findViewById(R.id.tv_content),
                root.findViewById(R.id.tv_ok), root.findViewById(R.id.tv_cancel));
    }
}
