/*
 * Holds direct references to the views of the VIP main layout, each found once by id. Inflating
 * creates the view tree and passes it to bind, which wraps it in a new instance. The private
 * constructor then runs findViewById for every field, so each field stays fixed for the life of
 * the binding. getRoot returns the LinearLayout the whole tree hangs from.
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
 * Binding of activity_vip_main: the views the screen uses, by id.
 */
public final class ActivityVipMainBinding implements ViewBinding {

    /**
     * The top view of the layout; the cast in bind requires it to be a LinearLayout.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.LinearLayout llMyVipInfo;

    @NonNull
    public final android.widget.TextView tvVipName;

    @NonNull
    public final android.widget.TextView tvRemainTime;

    @NonNull
    public final android.widget.ProgressBar pbVipValue;

    @NonNull
    public final android.view.View viewKeepMark;

    @NonNull
    public final android.widget.TextView tvCurrValue;

    @NonNull
    public final android.widget.TextView tvKeepValue;

    @NonNull
    public final android.widget.TextView tvUpValue;

    @NonNull
    public final android.widget.LinearLayout llNextLevelDesc;

    @NonNull
    public final android.widget.TextView tvNextVipName;

    @NonNull
    public final android.widget.TextView tvNeedValue;

    @NonNull
    public final android.widget.TextView tvMaxLevelHint;

    @NonNull
    public final android.widget.TextView tvNotOpen;

    @NonNull
    public final android.widget.ImageView ivMyLevel;

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator;

    @NonNull
    public final android.widget.LinearLayout slAuth;

    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView ivVipIcon;

    @NonNull
    public final android.widget.TextView tvAuthCount;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.LinearLayout llNotOpen;

    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView ivNotOpenIcon;

    @NonNull
    public final android.widget.TextView tvVipRule;

    @NonNull
    public final android.widget.TextView tvVipRank;

    @NonNull
    public final android.widget.FrameLayout flOpenVip;

    @NonNull
    public final android.widget.TextView tvOpenVip;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clOpenVipFirst;

    @NonNull
    public final android.widget.TextView tvPrice;

    @NonNull
    public final android.widget.TextView tvOriPrice;

    private ActivityVipMainBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the root's subtree and returns null for an absent id, so the
        // @NonNull fields hold only if the layout contains each id.
        titleBar = rootView.findViewById(R.id.title_bar);
        llMyVipInfo = rootView.findViewById(R.id.ll_my_vip_info);
        tvVipName = rootView.findViewById(R.id.tv_vip_name);
        tvRemainTime = rootView.findViewById(R.id.tv_remain_time);
        pbVipValue = rootView.findViewById(R.id.pb_vip_value);
        viewKeepMark = rootView.findViewById(R.id.view_keep_mark);
        tvCurrValue = rootView.findViewById(R.id.tv_curr_value);
        tvKeepValue = rootView.findViewById(R.id.tv_keep_value);
        tvUpValue = rootView.findViewById(R.id.tv_up_value);
        llNextLevelDesc = rootView.findViewById(R.id.ll_next_level_desc);
        tvNextVipName = rootView.findViewById(R.id.tv_next_vip_name);
        tvNeedValue = rootView.findViewById(R.id.tv_need_value);
        tvMaxLevelHint = rootView.findViewById(R.id.tv_max_level_hint);
        tvNotOpen = rootView.findViewById(R.id.tv_not_open);
        ivMyLevel = rootView.findViewById(R.id.iv_my_level);
        // findViewById is generic, so the cast happens on assignment; if the view under this id is
        // not a MagicIndicator, the assignment throws ClassCastException, and the same holds for
        // every typed field here.
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        slAuth = rootView.findViewById(R.id.sl_auth);
        ivVipIcon = rootView.findViewById(R.id.iv_vip_icon);
        tvAuthCount = rootView.findViewById(R.id.tv_auth_count);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        llNotOpen = rootView.findViewById(R.id.ll_not_open);
        ivNotOpenIcon = rootView.findViewById(R.id.iv_not_open_icon);
        tvVipRule = rootView.findViewById(R.id.tv_vip_rule);
        tvVipRank = rootView.findViewById(R.id.tv_vip_rank);
        flOpenVip = rootView.findViewById(R.id.fl_open_vip);
        tvOpenVip = rootView.findViewById(R.id.tv_open_vip);
        clOpenVipFirst = rootView.findViewById(R.id.cl_open_vip_first);
        tvPrice = rootView.findViewById(R.id.tv_price);
        tvOriPrice = rootView.findViewById(R.id.tv_ori_price);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        // The same object that bind received; it is never replaced.
        return rootView;
    }

    @NonNull
    public static ActivityVipMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, even when attachToParent is true. The parent is still
        // passed so the layout params of the root come from it, and the view is added by hand
        // below.
        View root = inflater.inflate(R.layout.activity_vip_main, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call fails on null;
            // the view is added before bind, so the returned root is already in the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVipMainBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a LinearLayout, for example a view from a
        // different layout.
        return new ActivityVipMainBinding((android.widget.LinearLayout) rootView);
    }
}
