/*
 * Gives typed access to the views of one inflated layout. The inflate methods build the tree and
 * pass its root to bind, whose private constructor looks up each id once, so the final fields keep
 * the views found at that moment.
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
 * View binding of radish_rule_dialog: the root and each view with an id.
 */
public final class RadishRuleDialogBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView closeButton;

    @NonNull
    public final android.widget.TextView ruleButton;

    @NonNull
    public final android.widget.TextView okButton;

    private RadishRuleDialogBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the root and its descendants and yields null when no view carries
        // the id, even though the field is marked NonNull.
        closeButton = rootView.findViewById(R.id.close_button);
        ruleButton = rootView.findViewById(R.id.rule_button);
        okButton = rootView.findViewById(R.id.ok_button);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadishRuleDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadishRuleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.radish_rule_dialog, parent, false);
        if (attachToParent) {
            // Requires a non-null parent here, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadishRuleDialogBinding bind(@NonNull View rootView) {
        // Throws ClassCastException when the root is not a LinearLayout.
        return new RadishRuleDialogBinding((android.widget.LinearLayout) rootView);
    }
}
