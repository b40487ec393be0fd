/*
 * Holds the views of the single_pk_match layout. inflate builds the layout tree and passes its
 * root to bind, which casts it to LinearLayout and looks up the three text views by id once, in
 * the constructor. Callers then use the public fields and getRoot instead of repeated lookups.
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
 * View binding of single_pk_match: the root and each view with an id.
 */
public final class SinglePkMatchBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView ruleButton;

    @NonNull
    public final android.widget.TextView startMatchButton;

    @NonNull
    public final android.widget.TextView createButton;

    /**
     * Each view is looked up only here, so the fields keep whatever the layout held when the
     * binding was made.
     */
    private SinglePkMatchBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        ruleButton = rootView.findViewById(R.id.rule_button);
        startMatchButton = rootView.findViewById(R.id.start_match_button);
        createButton = rootView.findViewById(R.id.create_button);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SinglePkMatchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SinglePkMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added afterwards. This lets the parent supply
        // layout params while bind still gets the inflated root, not the parent.
        View root = inflater.inflate(R.layout.single_pk_match, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SinglePkMatchBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout fails here with ClassCastException.
        return new SinglePkMatchBinding((android.widget.LinearLayout) rootView);
    }
}
