/*
 * Gives the hall screen typed access to its views: the top bar's back, setting and exit controls,
 * the refresh and scroll containers, the hall header, the management bar with its three text
 * entries, and the member count, search, more and list controls above a status frame. An instance
 * comes from inflate or from bind on an existing root; both reach the private constructor, which
 * resolves every view once and stores only references.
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
 * Binding of activity_module_hall: the views the screen uses, by id.
 */
public final class ActivityModuleHallBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView ivBack;

    @NonNull
    public final android.widget.ImageView ivSetting;

    @NonNull
    public final android.widget.TextView tvExit;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final androidx.core.widget.NestedScrollView nestedScrollView;

    @NonNull
    public final android.widget.LinearLayout layoutHallInfo;

    @NonNull
    public final android.widget.ImageView ivHallAvatar;

    @NonNull
    public final android.widget.TextView tvHallName;

    @NonNull
    public final android.widget.TextView tvHallId;

    @NonNull
    public final android.widget.ImageView ivAvatar;

    @NonNull
    public final android.widget.LinearLayout layoutManageBar;

    @NonNull
    public final android.widget.TextView tvCheckStream;

    @NonNull
    public final android.widget.TextView tvMemberIncome;

    @NonNull
    public final android.widget.TextView tvManageSetup;

    @NonNull
    public final android.widget.TextView tvMemberCount;

    @NonNull
    public final android.widget.ImageView ivHallMemberSearch;

    @NonNull
    public final android.widget.ImageView ivHallMemberMore;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMembers;

    @NonNull
    public final android.widget.FrameLayout statusLayout;

    /**
     * Each lookup runs from this root alone; ids shared with ActivityModuleClanBinding, such as
     * iv_back, swipe_refresh and status_layout, resolve to this screen's views. If the layout
     * lacks an id, findViewById gives null and that field holds null.
     */
    private ActivityModuleHallBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        ivSetting = rootView.findViewById(R.id.iv_setting);
        tvExit = rootView.findViewById(R.id.tv_exit);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        layoutHallInfo = rootView.findViewById(R.id.layout_hall_info);
        ivHallAvatar = rootView.findViewById(R.id.iv_hall_avatar);
        tvHallName = rootView.findViewById(R.id.tv_hall_name);
        tvHallId = rootView.findViewById(R.id.tv_hall_id);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        layoutManageBar = rootView.findViewById(R.id.layout_manage_bar);
        tvCheckStream = rootView.findViewById(R.id.tv_check_stream);
        tvMemberIncome = rootView.findViewById(R.id.tv_member_income);
        tvManageSetup = rootView.findViewById(R.id.tv_manage_setup);
        tvMemberCount = rootView.findViewById(R.id.tv_member_count);
        ivHallMemberSearch = rootView.findViewById(R.id.iv_hall_member_search);
        ivHallMemberMore = rootView.findViewById(R.id.iv_hall_member_more);
        rvMembers = rootView.findViewById(R.id.rv_members);
        statusLayout = rootView.findViewById(R.id.status_layout);
    }

    /**
     * Returns the LinearLayout the binding was built on, the view to pass to setContentView.
     */
    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModuleHallBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the XML layout_ attributes are not turned into LayoutParams here; the
        // container that receives the view provides them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModuleHallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached so the returned view is the layout root; when attachToParent is
        // true it is then added to parent, which must not be null.
        View root = inflater.inflate(R.layout.activity_module_hall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModuleHallBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the given view is not a LinearLayout.
        return new ActivityModuleHallBinding((android.widget.LinearLayout) rootView);
    }
}
