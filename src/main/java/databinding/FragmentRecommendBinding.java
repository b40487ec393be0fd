/*
 * Holds typed references for the recommend fragment: a SmartRefreshLayout with its ClassicsHeader,
 * a RollPagerView, four resource images, a gift list, and a MagicIndicator over a ViewPager.
 * Unlike the view bindings here, it extends PlainDataBinding and has no inflate or bind methods.
 * The public constructor takes an already inflated root, clears its tag and resolves each field by
 * id once.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.melnerio.app.R;

/**
 * Binding of fragment_recommend: the views the screen uses, by id.
 */
public class FragmentRecommendBinding extends PlainDataBinding {

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    @NonNull
    public final com.scwang.smartrefresh.layout.header.ClassicsHeader refreshHeader;

    @NonNull
    public final com.melnerio.app.ui.widget.rollviewpager.RollPagerView rollView;

    @NonNull
    public final android.widget.LinearLayout llResource;

    @NonNull
    public final android.widget.ImageView ivResource1;

    @NonNull
    public final android.widget.ImageView ivResource2;

    @NonNull
    public final android.widget.ImageView ivResource3;

    @NonNull
    public final android.widget.ImageView ivResource4;

    @NonNull
    public final android.widget.TextView tvTeamCount;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGift;

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator;

    @NonNull
    public final android.widget.TextView tvNewRefresh;

    @NonNull
    public final android.widget.TextView tvNewFilter;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Callers supply the inflated root; bindingComponent is only handed on to PlainDataBinding.
     */
    public FragmentRecommendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        root.setTag(null);
        // Each lookup searches the subtree of root; the fields are final and never looked up
        // again, so views replaced later are not tracked.
        refreshLayout = root.findViewById(R.id.refresh_layout);
        refreshHeader = root.findViewById(R.id.refresh_header);
        rollView = root.findViewById(R.id.roll_view);
        llResource = root.findViewById(R.id.ll_resource);
        ivResource1 = root.findViewById(R.id.iv_resource_1);
        ivResource2 = root.findViewById(R.id.iv_resource_2);
        ivResource3 = root.findViewById(R.id.iv_resource_3);
        ivResource4 = root.findViewById(R.id.iv_resource_4);
        tvTeamCount = root.findViewById(R.id.tv_team_count);
        rvGift = root.findViewById(R.id.rv_gift);
        // magicIndicator and viewPager are only found here and are not linked to each other by
        // this class.
        magicIndicator = root.findViewById(R.id.magic_indicator);
        tvNewRefresh = root.findViewById(R.id.tv_new_refresh);
        tvNewFilter = root.findViewById(R.id.tv_new_filter);
        viewPager = root.findViewById(R.id.view_pager);
    }
}
