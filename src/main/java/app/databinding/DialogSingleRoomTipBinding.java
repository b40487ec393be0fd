package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnerio.app.R;

/**
 * View binding for dialog_single_room_tip: only its root.
 */
public final class DialogSingleRoomTipBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private DialogSingleRoomTipBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSingleRoomTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSingleRoomTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_single_room_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogSingleRoomTipBinding((FrameLayout) root);
    }
}
