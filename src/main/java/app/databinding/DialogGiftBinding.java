/*
 * Binds the dialog_gift layout without data binding. inflate loads it, and bind finds the close
 * button, gift picture and gift name views by id and keeps them in final fields. A caller holding
 * an already inflated view can use bind directly; the root must be a LinearLayout.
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
 * View binding for dialog_gift: a gift given on entering the room.
 */
public final class DialogGiftBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.ImageView ivGift;
    @NonNull
    public final android.widget.TextView tvGiftName;

    private DialogGiftBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivClose, @NonNull android.widget.ImageView ivGift, @NonNull android.widget.TextView tvGiftName) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivGift = ivGift;
        this.tvGiftName = tvGiftName;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added afterwards, so bind receives the new root itself rather
        // than the parent, which LayoutInflater returns when attaching.
        View root = inflater.inflate(R.layout.dialog_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGiftBinding bind(@NonNull View root) {
        return new DialogGiftBinding((android.widget.LinearLayout) root,
                (android.widget.ImageView) root.findViewById(R.id.iv_close),
                (android.widget.ImageView) root.findViewById(R.id.iv_gift),
                (android.widget.TextView) root.findViewById(R.id.tv_gift_name));
    }
}
