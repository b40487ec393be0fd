/*
 * Gives the order record screen typed access to its title bar, indicator and ViewPager2 under a
 * LinearLayout root. The inflate overloads and bind all reach the private constructor, which looks
 * up the three views once; callers then wire the pager and indicator through the public fields.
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
 * Binding of activity_order_record: the views the screen uses, by id.
 */
public final class ActivityOrderRecordBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    /**
     * The lookups cover the whole tree below rootView; an id that is missing from the layout
     * leaves its field null.
     */
    private ActivityOrderRecordBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOrderRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind receives the layout's own root; with attachToRoot true
        // LayoutInflater would return parent instead. parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.activity_order_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOrderRecordBinding bind(@NonNull View rootView) {
        return new ActivityOrderRecordBinding((android.widget.LinearLayout) rootView);
    }
}
