/*
 * View binding for activity_decoration_store, whose root must be a LinearLayout. inflate creates
 * the layout and hands it to bind, which looks up each child once by id and keeps it in a final
 * field. There are no variables and no rebinding, so the fields never change after creation.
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
 * Binding of activity_decoration_store: the views the screen uses, by id.
 */
public final class ActivityDecorationStoreBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.TextView tvDiamond;

    @NonNull
    public final android.widget.TextView tvCharge;

    @NonNull
    public final com.melnerio.app.ui.widget.rollviewpager.RollPagerView rollView;

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator viewIndicator;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewpager;

    private ActivityDecorationStoreBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the root's hierarchy; an id absent from the layout leaves its field
        // null.
        titleBar = rootView.findViewById(R.id.title_bar);
        tvDiamond = rootView.findViewById(R.id.tv_diamond);
        tvCharge = rootView.findViewById(R.id.tv_charge);
        rollView = rootView.findViewById(R.id.roll_view);
        viewIndicator = rootView.findViewById(R.id.view_indicator);
        viewpager = rootView.findViewById(R.id.viewpager);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDecorationStoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the XML root's layout_ attributes have no parent to resolve
        // against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDecorationStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached so that attaching happens below; attachToParent therefore
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_decoration_store, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDecorationStoreBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the given view is not a LinearLayout.
        return new ActivityDecorationStoreBinding((android.widget.LinearLayout) rootView);
    }
}
