/*
 * Gives the clan screen typed access to its views: back image, pull-to-refresh container, scroll
 * area, clan header, elder rows, hall list, member list and a status frame. Callers get an
 * instance from an inflate overload or from bind on an existing root, and every path ends in the
 * private constructor, which looks up each public view once. The root is the only private field,
 * and getRoot hands it out for setContentView or for adding to a container.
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
 * Binding of activity_module_clan: the views the screen uses, by id.
 */
public final class ActivityModuleClanBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView ivBack;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final androidx.core.widget.NestedScrollView nestedScrollView;

    @NonNull
    public final android.widget.LinearLayout layoutClanInfo;

    @NonNull
    public final android.widget.ImageView ivClanAvatar;

    @NonNull
    public final android.widget.TextView tvClanName;

    @NonNull
    public final android.widget.ImageView ivClanLevel;

    @NonNull
    public final android.widget.TextView tvElderName;

    @NonNull
    public final android.widget.TextView tvElderId;

    @NonNull
    public final android.widget.LinearLayout layoutElderManage;

    @NonNull
    public final android.widget.TextView tvHallAdmin;

    @NonNull
    public final android.widget.TextView tvHallIncome;

    @NonNull
    public final android.widget.TextView tvSingleRoomIncome;

    @NonNull
    public final android.widget.LinearLayout layoutHallList;

    @NonNull
    public final android.widget.TextView tvHallTitle;

    @NonNull
    public final android.widget.TextView tvHallCount;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvHallList;

    @NonNull
    public final android.widget.TextView tvMemberCount;

    @NonNull
    public final android.widget.ImageView ivHallMemberSearch;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMembers;

    @NonNull
    public final android.widget.FrameLayout statusLayout;

    /**
     * findViewById searches the whole subtree, so views nested inside swipeRefresh or
     * nestedScrollView are found from the root too. Ids such as iv_back, tv_member_count and
     * rv_members are also looked up by ActivityModuleHallBinding; each search is confined to its
     * own root, so the two screens' views never mix. An id absent from this layout leaves its
     * field null.
     */
    private ActivityModuleClanBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        layoutClanInfo = rootView.findViewById(R.id.layout_clan_info);
        ivClanAvatar = rootView.findViewById(R.id.iv_clan_avatar);
        tvClanName = rootView.findViewById(R.id.tv_clan_name);
        ivClanLevel = rootView.findViewById(R.id.iv_clan_level);
        tvElderName = rootView.findViewById(R.id.tv_elder_name);
        tvElderId = rootView.findViewById(R.id.tv_elder_id);
        layoutElderManage = rootView.findViewById(R.id.layout_elder_manage);
        tvHallAdmin = rootView.findViewById(R.id.tv_hall_admin);
        tvHallIncome = rootView.findViewById(R.id.tv_hall_income);
        tvSingleRoomIncome = rootView.findViewById(R.id.tv_single_room_income);
        layoutHallList = rootView.findViewById(R.id.layout_hall_list);
        tvHallTitle = rootView.findViewById(R.id.tv_hall_title);
        tvHallCount = rootView.findViewById(R.id.tv_hall_count);
        rvHallList = rootView.findViewById(R.id.rv_hall_list);
        tvMemberCount = rootView.findViewById(R.id.tv_member_count);
        ivHallMemberSearch = rootView.findViewById(R.id.iv_hall_member_search);
        rvMembers = rootView.findViewById(R.id.rv_members);
        statusLayout = rootView.findViewById(R.id.status_layout);
    }

    /**
     * Returns the same LinearLayout that was passed to bind, not a copy or a wrapper.
     */
    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModuleClanBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes produce no LayoutParams until
        // the container it is later added to supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModuleClanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, because LayoutInflater returns the parent rather than
        // the inflated view when it attaches, and bind needs the layout's own root. A null parent
        // with attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_module_clan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModuleClanBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the view is not a LinearLayout, for example the
        // root of a different layout file.
        return new ActivityModuleClanBinding((android.widget.LinearLayout) rootView);
    }
}
