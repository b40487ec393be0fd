/*
 * Wraps the create_gang_up_dialog root LinearLayout and finds its game list, minus and plus
 * controls, count input, and total, balance, charge and invite texts once, by id, in the
 * constructor. inflate builds the view tree and passes it to bind, and getRoot hands back that
 * same root.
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
 * Binding of create_gang_up_dialog: the views the screen uses, by id.
 */
public final class CreateGangUpDialogBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGames;

    /**
     * Typed as a TextView, so code reading it must treat it as one; the same holds for ivPlus.
     */
    @NonNull
    public final android.widget.TextView ivMinus;

    @NonNull
    public final android.widget.EditText etCount;

    @NonNull
    public final android.widget.TextView ivPlus;

    @NonNull
    public final android.widget.TextView tvTotal;

    @NonNull
    public final android.widget.TextView tvBalance;

    @NonNull
    public final android.widget.TextView tvCharge;

    @NonNull
    public final android.widget.TextView tvInvite;

    /**
     * Each lookup searches the root's hierarchy, and findViewById returns null when no view there
     * carries the id.
     */
    private CreateGangUpDialogBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        rvGames = rootView.findViewById(R.id.rv_games);
        ivMinus = rootView.findViewById(R.id.iv_minus);
        etCount = rootView.findViewById(R.id.et_count);
        ivPlus = rootView.findViewById(R.id.iv_plus);
        tvTotal = rootView.findViewById(R.id.tv_total);
        tvBalance = rootView.findViewById(R.id.tv_balance);
        tvCharge = rootView.findViewById(R.id.tv_charge);
        tvInvite = rootView.findViewById(R.id.tv_invite);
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
        // Inflating with attach false lets the parent supply layout params without adding the
        // view. The view is added below only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.create_gang_up_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateGangUpDialogBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the view is a LinearLayout, the layout's root type.
        return new CreateGangUpDialogBinding((android.widget.LinearLayout) rootView);
    }
}
