/*
 * View binding for the room background preview dialog. Here inflate does all the work: it inflates
 * the LinearLayout tree, looks up the preview image, the name and the use and cancel TextViews by
 * id, and passes them to the private constructor. There is no bind method, so an instance can only
 * come from inflating this layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnerio.app.R;

/**
 * View binding for dialog_room_bg_preview.
 */
public final class DialogRoomBgPreviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivPreview;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvUse;
    @NonNull
    public final TextView tvCancel;

    /**
     * Only stores the views it is given; all lookups happen in inflate.
     */
    private DialogRoomBgPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPreview,
                                       @NonNull TextView tvName, @NonNull TextView tvUse, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.ivPreview = ivPreview;
        this.tvName = tvName;
        this.tvUse = tvUse;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRoomBgPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRoomBgPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent's layout params apply. When attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.dialog_room_bg_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires a LinearLayout root, and each of the four ids is looked up once.
        return new DialogRoomBgPreviewBinding((LinearLayout) root, root.findViewById(R.id.iv_preview),
                root.findViewById(R.id.tv_name), root.findViewById(R.id.tv_use), root.findViewById(R.id.tv_cancel));
    }
}
