package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melnerio.app.R;

/**
 * Binding of order_detail_dialog: the views the screen uses, by id.
 */
public final class OrderDetailDialogBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView b;

    @NonNull
    public final android.widget.TextView i;

    @NonNull
    public final android.widget.ImageView d;

    @NonNull
    public final android.widget.TextView g;

    @NonNull
    public final android.widget.TextView j;

    @NonNull
    public final android.widget.TextView n;

    @NonNull
    public final android.widget.TextView l;

    @NonNull
    public final android.widget.TextView c;

    @NonNull
    public final android.widget.TextView e;

    @NonNull
    public final android.widget.TextView o;

    @NonNull
    public final android.widget.TextView h;

    private OrderDetailDialogBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        b = rootView.findViewById(R.id.iv_user_avatar);
        i = rootView.findViewById(R.id.tv_user_nick);
        d = rootView.findViewById(R.id.iv_game_logo);
        g = rootView.findViewById(R.id.tv_game_name);
        j = rootView.findViewById(R.id.tv_inning);
        n = rootView.findViewById(R.id.tv_order_time);
        l = rootView.findViewById(R.id.tv_order_no);
        c = rootView.findViewById(R.id.tv_copy);
        e = rootView.findViewById(R.id.tv_price);
        o = rootView.findViewById(R.id.tv_chat);
        h = rootView.findViewById(R.id.tv_gang_up);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderDetailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.order_detail_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderDetailDialogBinding bind(@NonNull View rootView) {
        return new OrderDetailDialogBinding((android.widget.LinearLayout) rootView);
    }
}
