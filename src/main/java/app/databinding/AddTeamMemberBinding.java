/*
 * Holds the views of the add-team-member layout and one bindable click listener for that layout.
 * Callers get an instance from the static inflate methods, which hand the layout to the data
 * binding library. The concrete subclass it returns fills the view fields through the protected
 * constructor and implements setClickListener. The view fields are final and set once, so they
 * keep pointing at the views of this one inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.StatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class AddTeamMemberBinding extends ViewDataBinding {
    @NonNull
    public final Button button;

    @NonNull
    public final View placeholder;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView memberList;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final StatusLayout statusLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tipText;

    /**
     * Takes each view already located in the inflated layout; the binding component, root and
     * _localFieldCount go to the base class unchanged.
     */
    protected AddTeamMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button button,
        View placeholder,
        LinearLayout container,
        RecyclerView memberList,
        SmartRefreshLayout refreshLayout,
        StatusLayout statusLayout,
        TitleBar titleBar,
        TextView tipText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.placeholder = placeholder;
        this.container = container;
        this.memberList = memberList;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
        this.titleBar = titleBar;
        this.tipText = tipText;
    }

    /**
     * Nullable, and protected so the implementing subclass can store and read it when binding.
     */
    @Nullable
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Left to the concrete binding; null is accepted.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @NonNull
    public static AddTeamMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component set on DataBindingUtil, so callers need not pass one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AddTeamMemberBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with a null parent and without attaching, so the caller must add getRoot() to a
        // container itself; the binding the library builds is cast to this type.
        return (AddTeamMemberBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_team_member, null, false, bindingComponent);
    }
}
