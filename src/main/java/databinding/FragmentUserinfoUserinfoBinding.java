/*
 * Holds typed references for the user profile info fragment, whose root is a NestedScrollView. The
 * views cover gifts (a more icon, a MagicIndicator and a ViewPager) and skills (a LinearLayout and
 * a RecyclerView). inflate builds the layout unattached and optionally adds it to the parent. bind
 * then casts the root so the constructor can resolve the five children by id once.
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
 * Binding of fragment_userinfo_userinfo: the views the screen uses, by id.
 */
public final class FragmentUserinfoUserinfoBinding implements ViewBinding {

    @NonNull
    private final androidx.core.widget.NestedScrollView rootView;

    @NonNull
    public final android.widget.ImageView ivMoreGift;

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicatorGift;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPagerGift;

    @NonNull
    public final android.widget.LinearLayout llSkill;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSkill;

    /**
     * Every lookup starts at the scroll view root and runs once; the final fields keep these
     * instances.
     */
    private FragmentUserinfoUserinfoBinding(@NonNull androidx.core.widget.NestedScrollView rootView) {
        this.rootView = rootView;
        ivMoreGift = rootView.findViewById(R.id.iv_more_gift);
        magicIndicatorGift = rootView.findViewById(R.id.magic_indicator_gift);
        viewPagerGift = rootView.findViewById(R.id.view_pager_gift);
        llSkill = rootView.findViewById(R.id.ll_skill);
        rvSkill = rootView.findViewById(R.id.rv_skill);
    }

    @NonNull
    @Override
    public androidx.core.widget.NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserinfoUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserinfoUserinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passed unattached so the returned view is the layout root; the parent only shapes layout
        // params.
        View root = inflater.inflate(R.layout.fragment_userinfo_userinfo, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserinfoUserinfoBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the root is a NestedScrollView.
        return new FragmentUserinfoUserinfoBinding((androidx.core.widget.NestedScrollView) rootView);
    }
}
