/*
 * Lists the teams the current user has joined, reloading them from TeamModel each time the
 * fragment resumes. The display type comes from the fragment arguments and is passed to the
 * adapter. When the host activity is a SelectFriendActivity, a child-view click on a row hands
 * that team's id, icon and name to the activity's confirmInvite; in any other host such clicks do
 * nothing.
 */
package app.team;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import annotation.TypeId;
import app.databinding.FragmentTeamListBinding;
import com.melnerio.core.team.model.ITeamModel;
import com.melnerio.core.team.model.TeamModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingFragment;
import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.app.team.adapter.TeamListAdapter;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@TypeId(R.layout.fragment_team_list)
public class TeamListFragment extends BaseBindingFragment<FragmentTeamListBinding> {

    /**
     * Display mode read from the "key_type" argument, defaulting to 0, and passed to the adapter.
     */
    private int type;
    private ITeamModel viewModel;
    private TeamListAdapter adapter;
    /**
     * Non-null only when the fragment is attached to a SelectFriendActivity.
     */
    private SelectFriendActivity selectFriendActivity;

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The item can be null, for example when the list was replaced before the click was
        // handled, so it is checked before use.
        TeamInfo teamInfo = adapter.getItem(i);
        if (selectFriendActivity != null && teamInfo != null) {
            selectFriendActivity.confirmInvite(teamInfo.getTid(), teamInfo.getIcon(), teamInfo.getName());
        }
    }

    /**
     * Stores the type under "key_type", which initiate reads back.
     */
    public static TeamListFragment newInstance(int type) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initiate() {
        // 类型
        if (getArguments() != null) {
            type = getArguments().getInt("key_type", 0);
        }
        viewModel = TeamModel.get();
        adapter = new TeamListAdapter(getContext());
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setDisplayType(type);
        // Only clicks on child views that the adapter registers reach this handler; whole-row
        // clicks do not.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> this.onItemChildClick(baseQuickAdapter, view, i));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on every resume, so joins or leaves made elsewhere show up on return. The
        // callback gets either the list or the error.
        viewModel.queryJoin().subscribe((list, throwable) -> onTeamListLoaded(list, throwable));
    }

    private void onTeamListLoaded(List list, Throwable throwable) throws Exception {
        // A null, empty or failed load clears the list, so no team that is no longer joined stays
        // on screen.
        if (throwable == null && !CollectionUtils.isEmpty(list)) {
            adapter.setNewData(list);
        } else {
            adapter.setNewData(new ArrayList<>());
        }
        // Redraws every row after the data is replaced.
        adapter.notifyDataSetChanged();
    }
}
