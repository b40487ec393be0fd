/*
 * Holds typed references to the new-user charge gift dialog's views, including a RadioGroup with
 * four RadioButton choices, a reward RecyclerView and a countdown TextView. inflate creates the
 * layout without attaching, adds the root to the parent when asked, then bind casts it to
 * FrameLayout. The constructor resolves each child by id a single time, and the final fields stay
 * fixed to that one tree.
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
 * View binding of dialog_new_user_charge_gift: the root and each view with an id.
 */
public final class DialogNewUserChargeGiftBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.LinearLayout layoutContent;

    @NonNull
    public final android.widget.TextView tvCountdown;

    @NonNull
    public final android.widget.ImageView btnClose;

    @NonNull
    public final android.widget.TextView tvProdTitle;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvReward;

    @NonNull
    public final android.widget.RadioGroup rgCharge;

    @NonNull
    public final android.widget.RadioButton rbFirst;

    @NonNull
    public final android.widget.RadioButton rbSecond;

    @NonNull
    public final android.widget.RadioButton rbThird;

    @NonNull
    public final android.widget.RadioButton rbFourth;

    @NonNull
    public final android.widget.TextView btnCharge;

    /**
     * Every lookup starts at the root and runs once; the fields are not refreshed if the tree
     * changes later.
     */
    private DialogNewUserChargeGiftBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        layoutContent = rootView.findViewById(R.id.layout_content);
        tvCountdown = rootView.findViewById(R.id.tv_countdown);
        btnClose = rootView.findViewById(R.id.btn_close);
        tvProdTitle = rootView.findViewById(R.id.tv_prod_title);
        rvReward = rootView.findViewById(R.id.rv_reward);
        rgCharge = rootView.findViewById(R.id.rg_charge);
        rbFirst = rootView.findViewById(R.id.rb_first);
        rbSecond = rootView.findViewById(R.id.rb_second);
        rbThird = rootView.findViewById(R.id.rb_third);
        rbFourth = rootView.findViewById(R.id.rb_fourth);
        btnCharge = rootView.findViewById(R.id.btn_charge);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNewUserChargeGiftBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewUserChargeGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root, not the parent; the
        // parent only shapes the root's layout params.
        View root = inflater.inflate(R.layout.dialog_new_user_charge_gift, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNewUserChargeGiftBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the view is a FrameLayout.
        return new DialogNewUserChargeGiftBinding((android.widget.FrameLayout) rootView);
    }
}
