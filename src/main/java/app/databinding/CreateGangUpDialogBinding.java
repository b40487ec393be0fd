package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melnerio.app.R;

/**
 * Binding of create_gang_up_dialog: the views the screen uses, by id.
 */
public final class CreateGangUpDialogBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView c;

    @NonNull
    public final android.widget.TextView k;

    @NonNull
    public final android.widget.EditText j;

    @NonNull
    public final android.widget.TextView d;

    @NonNull
    public final android.widget.TextView n;

    @NonNull
    public final android.widget.TextView g;

    @NonNull
    public final android.widget.TextView f;

    @NonNull
    public final android.widget.TextView i;

    private CreateGangUpDialogBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        c = rootView.findViewById(R.id.rv_games);
        k = rootView.findViewById(R.id.iv_minus);
        j = rootView.findViewById(R.id.et_count);
        d = rootView.findViewById(R.id.iv_plus);
        n = rootView.findViewById(R.id.tv_total);
        g = rootView.findViewById(R.id.tv_balance);
        f = rootView.findViewById(R.id.tv_charge);
        i = rootView.findViewById(R.id.tv_invite);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateGangUpDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateGangUpDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.create_gang_up_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateGangUpDialogBinding bind(@NonNull View rootView) {
        return new CreateGangUpDialogBinding((android.widget.LinearLayout) rootView);
    }
}
