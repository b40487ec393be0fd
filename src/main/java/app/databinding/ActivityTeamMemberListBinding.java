/*
 * Declares the views of the team member list layout and a click listener variable, with inflate
 * and bind entry points that go through DataBindingUtil. The subclass passes the views into the
 * constructor. The constructor keeps the recycler and the refresh layout under a second field name
 * each, so both names point to the same object. Storing the listener and triggering the rebind
 * belong to the subclass's setClickListener; the getter here only reads the field.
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
 * The generated base of MemberListBinding3 (layout activity_team_member_list):
 * its views and variables; MemberListBinding3 fills them.
 */
public abstract class ActivityTeamMemberListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout actionLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMember;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout srlMemberList;

    @NonNull
    public final com.melnerio.app.common.widget.StatusLayout statusLayout;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.TextView tvMemberCount;

    /**
     * Null until the subclass stores a listener; protected so the subclass can write it and apply
     * it while binding.
     */
    @Nullable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * The same view as rvMember, under the name the screen uses.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * The same view as srlMemberList, under the name the screen uses.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    /**
     * _localFieldCount is passed through to ViewDataBinding unchanged; the view order must match
     * the subclass's casts.
     */
    protected ActivityTeamMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout actionLayout, androidx.recyclerview.widget.RecyclerView rvMember, androidx.swiperefreshlayout.widget.SwipeRefreshLayout srlMemberList, com.melnerio.app.common.widget.StatusLayout statusLayout, com.melnerio.app.base.TitleBar titleBar, android.widget.TextView tvMemberCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLayout = actionLayout;
        this.rvMember = rvMember;
        this.srlMemberList = srlMemberList;
        this.statusLayout = statusLayout;
        this.titleBar = titleBar;
        this.tvMemberCount = tvMemberCount;
        // These are plain reference copies, so recyclerView == rvMember and refreshLayout ==
        // srlMemberList for the life of the binding.
        this.recyclerView = rvMember;
        this.refreshLayout = srlMemberList;
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener mClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ActivityTeamMemberListBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTeamMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The result is whatever binding DataBindingUtil has registered for
        // activity_team_member_list, returned as this base type.
        return DataBindingUtil.inflate(inflater, R.layout.activity_team_member_list, root, attachToRoot);
    }

    public static ActivityTeamMemberListBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; DataBindingUtil hands back its existing
        // binding or makes one.
        return DataBindingUtil.bind(view);
    }
}
