/*
 * View binding for the room background screen. The layout is inflated from activity_room_bg, or an
 * inflated root is wrapped, and the tab indicator and the ViewPager2 are looked up by id. There
 * are no variables or dirty flags: the fields are fixed when bind runs.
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
 * View binding for activity_room_bg: the room background screen: type tabs over their pages.
 */
public final class ActivityRoomBgBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    private ActivityRoomBgBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager) {
        this.rootView = rootView;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRoomBgBinding inflate(@NonNull LayoutInflater inflater) {
        // Makes a root with no parent that is not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRoomBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false and added by hand below; a parent must be given
        // whenever attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.activity_room_bg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRoomBgBinding bind(@NonNull View root) {
        // The root must be the layout's LinearLayout, or the cast throws. Each findViewById result
        // is stored as returned.
        return new ActivityRoomBgBinding((android.widget.LinearLayout) root,
                (com.melnerio.app.ui.widget.magicindicator.MagicIndicator) root.findViewById(R.id.magic_indicator),
                (androidx.viewpager2.widget.ViewPager2) root.findViewById(R.id.view_pager));
    }
}
