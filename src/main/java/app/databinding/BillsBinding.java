/*
 * Looks up the views of activity_bills by id in the constructor and keeps them in fields. Both
 * inflate methods go through DataBindingUtil, so the object they return is whatever binding class
 * the app maps to activity_bills, cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import databinding.PlainDataBinding;
import com.melnerio.app.R;

/**
 * Binding of activity_bills: the views the screen uses, by id.
 */
public class BillsBinding extends PlainDataBinding {

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.TextView tvDate;

    @NonNull
    public final android.widget.ImageView ivTodaySelect;

    @NonNull
    public final android.widget.ImageView tvSelectorDate;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.FrameLayout statusLayout;

    @NonNull
    public final android.widget.ImageView ivGotoTop;

    public BillsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        titleBar = root.findViewById(R.id.title_bar);
        tvDate = root.findViewById(R.id.tv_date);
        ivTodaySelect = root.findViewById(R.id.iv_today_select);
        tvSelectorDate = root.findViewById(R.id.tv_selector_date);
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        recyclerView = root.findViewById(R.id.recyclerView);
        statusLayout = root.findViewById(R.id.status_layout);
        ivGotoTop = root.findViewById(R.id.iv_goto_top);
    }

    @NonNull
    public static BillsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, the same as calling the second overload with null and false;
        // the caller must add the root to a container.
        return DataBindingUtil.inflate(inflater, R.layout.activity_bills, null, false);
    }

    @NonNull
    public static BillsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The generic result is cast to BillsBinding on return, so if a different binding class is
        // mapped to activity_bills, the call fails here with a ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.activity_bills, parent, attachToParent);
    }
}
