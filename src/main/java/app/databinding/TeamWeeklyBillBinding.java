/*
 * Declares the weekly bill screen's list, status layout, pull-to-refresh container and title bar,
 * plus a click listener that a subclass applies through its setter. The static inflate and bind
 * methods delegate to DataBindingUtil, which instantiates the concrete binding registered for
 * activity_team_weekly_bill. The list and refresh views can also be reached through the alias
 * fields recyclerView and refreshLayout, which hold the same objects.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The generated base of FamilyCurrencyBinding (layout activity_team_weekly_bill):
 * its views and variables; FamilyCurrencyBinding fills them.
 */
public abstract class TeamWeeklyBillBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFamilyCurrency;

    @NonNull
    public final com.melnerio.app.common.widget.StatusLayout statusLayout;

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout swipeRefresh;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @Nullable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * The same view as rvFamilyCurrency, under the name the screen uses.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * The same view as swipeRefresh, under the name the screen uses.
     */
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    /**
     * The aliases are assigned from the same constructor arguments, so the two names cannot refer
     * to different views on a built instance.
     */
    protected TeamWeeklyBillBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView rvFamilyCurrency, com.melnerio.app.common.widget.StatusLayout statusLayout, com.scwang.smartrefresh.layout.SmartRefreshLayout swipeRefresh, com.melnerio.app.base.TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvFamilyCurrency = rvFamilyCurrency;
        this.statusLayout = statusLayout;
        this.swipeRefresh = swipeRefresh;
        this.titleBar = titleBar;
        this.recyclerView = rvFamilyCurrency;
        this.refreshLayout = swipeRefresh;
    }

    /**
     * getClickListener returns the protected field, so the subclass must store the argument in
     * mClickListener for the getter to see it.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener mClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static TeamWeeklyBillBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a root, the inflated view's layout attributes from the XML are not resolved
        // against a container, and the caller attaches the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TeamWeeklyBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A true attachToRoot needs a non-null root. The layout id decides the type of the
        // returned binding, and the generic return type of DataBindingUtil.inflate yields it as
        // this class.
        return DataBindingUtil.inflate(inflater, R.layout.activity_team_weekly_bill, root, attachToRoot);
    }

    public static TeamWeeklyBillBinding bind(@NonNull View view) {
        // Returns the binding already stored on the view, or creates one for it. Unlike the
        // inflate methods, it is not annotated non-null.
        return DataBindingUtil.bind(view);
    }
}
