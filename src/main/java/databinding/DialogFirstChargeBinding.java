/*
 * Holds typed references to the first-charge dialog's views so callers skip repeated lookups.
 * inflate builds the layout, adds it to the parent when asked, and passes the root to bind, which
 * casts it to FrameLayout. The constructor then looks up each child by id once. All fields are
 * final, so a binding stays tied to the one view tree it was built from.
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
 * View binding of dialog_first_charge: the root and each view with an id.
 */
public final class DialogFirstChargeBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.LinearLayout contentLayout;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.ImageView helpButton;

    @NonNull
    public final android.view.View helpAnchor;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rewardList;

    @NonNull
    public final android.widget.RadioButton firstGoodsOption;

    @NonNull
    public final android.widget.RadioButton secondGoodsOption;

    @NonNull
    public final android.widget.RadioButton thirdGoodsOption;

    @NonNull
    public final android.widget.TextView payButton;

    /**
     * Each lookup searches the tree under the root and runs only here; later changes to the tree
     * are not picked up.
     */
    private DialogFirstChargeBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
        contentLayout = rootView.findViewById(R.id.content_layout);
        titleText = rootView.findViewById(R.id.title_text);
        helpButton = rootView.findViewById(R.id.help_button);
        helpAnchor = rootView.findViewById(R.id.help_anchor);
        rewardList = rootView.findViewById(R.id.reward_list);
        firstGoodsOption = rootView.findViewById(R.id.first_goods_option);
        secondGoodsOption = rootView.findViewById(R.id.second_goods_option);
        thirdGoodsOption = rootView.findViewById(R.id.third_goods_option);
        payButton = rootView.findViewById(R.id.pay_button);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFirstChargeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes get no container to resolve against, and
        // the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFirstChargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are built against it; with false
        // the inflater returns the layout's own root rather than the parent, which is what bind
        // needs.
        View root = inflater.inflate(R.layout.dialog_first_charge, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFirstChargeBinding bind(@NonNull View rootView) {
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        return new DialogFirstChargeBinding((android.widget.FrameLayout) rootView);
    }
}
