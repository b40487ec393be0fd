/*
 * View binding for the red package send dialog: inflate builds the LinearLayout tree and bind
 * wraps it, while the constructor looks up sixteen views by id once into final fields. Screens
 * read the tabs, inputs, labels and send button through these fields; nothing here sets text or
 * listeners.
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
 * View binding of dialog_red_package_send: the root and each view with an id.
 */
public final class DialogRedPackageSendBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView roomTab;

    @NonNull
    public final android.widget.TextView serverTab;

    @NonNull
    public final android.widget.TextView ruleView;

    @NonNull
    public final android.widget.ImageView closeView;

    /**
     * Declared as plain View, so the layout may use any view type at room_mode_view without
     * breaking a cast.
     */
    @NonNull
    public final android.view.View roomModeView;

    /**
     * Also a plain View, so no cast depends on the view type at server_mode_view.
     */
    @NonNull
    public final android.view.View serverModeView;

    @NonNull
    public final android.widget.EditText etRedPackageNum;

    @NonNull
    public final android.widget.EditText etDiamondNum;

    @NonNull
    public final android.widget.TextView tvAmountTip;

    @NonNull
    public final android.widget.TextView tvCurrentType;

    @NonNull
    public final android.widget.TextView tvSwitchType;

    @NonNull
    public final android.widget.EditText etWish;

    @NonNull
    public final android.widget.TextView tvWishCount;

    @NonNull
    public final android.widget.TextView tvDiamondBalance;

    @NonNull
    public final android.widget.TextView tvCharge;

    @NonNull
    public final android.widget.TextView sendButton;

    private DialogRedPackageSendBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole tree under the root, so these views may sit at any
        // depth. Each id is looked up once, when the binding is built.
        roomTab = rootView.findViewById(R.id.room_tab);
        serverTab = rootView.findViewById(R.id.server_tab);
        ruleView = rootView.findViewById(R.id.rule_view);
        closeView = rootView.findViewById(R.id.close_view);
        roomModeView = rootView.findViewById(R.id.room_mode_view);
        serverModeView = rootView.findViewById(R.id.server_mode_view);
        etRedPackageNum = rootView.findViewById(R.id.et_red_package_num);
        etDiamondNum = rootView.findViewById(R.id.et_diamond_num);
        tvAmountTip = rootView.findViewById(R.id.tv_amount_tip);
        tvCurrentType = rootView.findViewById(R.id.tv_current_type);
        tvSwitchType = rootView.findViewById(R.id.tv_switch_type);
        etWish = rootView.findViewById(R.id.et_wish);
        tvWishCount = rootView.findViewById(R.id.tv_wish_count);
        tvDiamondBalance = rootView.findViewById(R.id.tv_diamond_balance);
        tvCharge = rootView.findViewById(R.id.tv_charge);
        sendButton = rootView.findViewById(R.id.send_button);
    }

    /**
     * Returns the same root on every call; all sixteen fields belong to this tree.
     */
    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRedPackageSendBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the root has no parent layout params
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRedPackageSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent's layout params apply, then adds the view only when
        // asked. If attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.dialog_red_package_send, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRedPackageSendBinding bind(@NonNull View rootView) {
        // The cast requires a LinearLayout as the layout's root; any other type throws a
        // ClassCastException.
        return new DialogRedPackageSendBinding((android.widget.LinearLayout) rootView);
    }
}
