/*
 * Holds typed references to the search-prize dialog's icon, name and close views. inflate creates
 * the layout, adds it to the parent on request and calls bind, which casts the root to FrameLayout
 * before the constructor resolves the three children by id.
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
 * Binding of dialog_search_prize: the views the screen uses, by id.
 */
public final class DialogSearchPrizeBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.ImageView ivPrizeIcon;

    @NonNull
    public final android.widget.TextView tvPrizeName;

    @NonNull
    public final android.widget.ImageView ivClose;

    private DialogSearchPrizeBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        ivPrizeIcon = rootView.findViewById(R.id.iv_prize_icon);
        tvPrizeName = rootView.findViewById(R.id.tv_prize_name);
        ivClose = rootView.findViewById(R.id.iv_close);
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSearchPrizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSearchPrizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the layout root is returned; the parent only supplies layout
        // params.
        View root = inflater.inflate(R.layout.dialog_search_prize, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSearchPrizeBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout makes this cast throw ClassCastException.
        return new DialogSearchPrizeBinding((android.widget.FrameLayout) rootView);
    }
}
