/*
 * Wraps the privilege screen: a LinearLayout root holding a magic indicator, a ViewPager2 and two
 * text views. inflate inflates activity_privilege and passes the root to bind. bind finds the four
 * children by id and hands them, with the root, to the private constructor. The one-argument
 * inflate uses no parent and does not attach.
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
 * View binding for activity_privilege: the privilege cards screen.
 */
public final class PrivilegeBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    @NonNull
    public final android.widget.TextView newCreateText;
    @NonNull
    public final android.widget.TextView protocolText;

    /**
     * Only stores what bind passes in; no lookup happens here.
     */
    private PrivilegeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager, @NonNull android.widget.TextView newCreateText, @NonNull android.widget.TextView protocolText) {
        this.rootView = rootView;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
        this.newCreateText = newCreateText;
        this.protocolText = protocolText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout parameters. With attachToParent
        // true the root is then added, and the parent must be non-null.
        View root = inflater.inflate(R.layout.activity_privilege, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrivilegeBinding bind(@NonNull View root) {
        // Each child is cast to its declared type, and the root must be a LinearLayout.
        return new PrivilegeBinding((android.widget.LinearLayout) root,
                (com.melnerio.app.ui.widget.magicindicator.MagicIndicator) root.findViewById(R.id.magic_indicator),
                (androidx.viewpager2.widget.ViewPager2) root.findViewById(R.id.view_pager),
                (android.widget.TextView) root.findViewById(R.id.new_create_text),
                (android.widget.TextView) root.findViewById(R.id.protocol_text));
    }
}
