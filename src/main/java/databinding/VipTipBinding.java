/*
 * Holds the views of the dialog_vip_tip layout: its LinearLayout root and the close icon. inflate
 * builds the tree and hands the root to bind, which finds the icon once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melnerio.app.R;

/**
 * Binding of dialog_vip_tip: the views the screen uses, by id.
 */
public final class VipTipBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView closeIcon;

    /**
     * The icon is looked up only once, so the field keeps the view present when the binding is
     * made.
     */
    private VipTipBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        closeIcon = rootView.findViewById(R.id.close_icon);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added afterwards, so bind receives the inflated
        // root and not the parent.
        View root = inflater.inflate(R.layout.dialog_vip_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipTipBinding bind(@NonNull View rootView) {
        return new VipTipBinding((android.widget.LinearLayout) rootView);
    }
}
