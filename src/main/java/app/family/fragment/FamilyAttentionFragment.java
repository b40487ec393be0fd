/*
 * Shows a paginated list of followed users inside FamilySelectFriendActivity and returns a tapped
 * entry to that activity as a UserInfo. The presenter drives the list through the
 * AttentionListView callbacks. showFirstPage replaces the rows after a refresh, and showMorePages
 * appends rows after a load-more request. showMessage and showErrorMessage handle failures of
 * those two paths. A first refresh starts in onResume only while the adapter is still empty.
 * initiate uses the views looked up in onFindViews, so onFindViews has to run first.
 */
package app.family.fragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.family.presenter.FamilyAttentionPresenter;
import com.melnerio.app.family.view.activity.FamilySelectFriendActivity;
import com.melnerio.app.family.view.adapter.FamilyAttentionListAdapter;
import com.melnerio.core.user.bean.AttentionInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import app.userlist.view.AttentionListView;

import java.util.List;

@CreatePresenter(FamilyAttentionPresenter.class)
public class FamilyAttentionFragment
        extends BaseMvpFragment<AttentionListView, FamilyAttentionPresenter>
        implements AttentionListView {

    private RecyclerView recyclerView;
    private FamilyAttentionListAdapter attentionAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only in onAttach, and only when the host is FamilySelectFriendActivity. The item click
     * handler calls through it without a null check, so this fragment expects that host.
     */
    private FamilySelectFriendActivity selectActivity;

    public static Fragment newInstance() {
        return new FamilyAttentionFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_attention;
    }

    @Override
    public void showMessage(String message) {
        // Failure path for a first-page load: stops the pull-to-refresh spinner, swaps in the
        // network-error state and toasts the reason.
        swipeRefreshLayout.setRefreshing(false);
        showNetworkErr();
        toast(message);
    }

    @Override
    public void showErrorMessage(String message) {
        // Failure path for a next-page load: closes the pending load-more and marks it failed, so
        // the footer leaves its loading state while the rows already shown stay.
        attentionAdapter.loadMoreComplete();
        attentionAdapter.loadMoreFail();
        toast(message);
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Starts with no data, so the empty check in onResume triggers the first refresh.
        attentionAdapter = new FamilyAttentionListAdapter(null);
        attentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies only uid, nick and avatar into a new UserInfo, because onUserSelected
                // takes that type rather than AttentionInfo.
                AttentionInfo info = (AttentionInfo) adapter.getData().get(position);
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(info.getUid());
                userInfo.setNick(info.getNick());
                userInfo.setAvatar(info.getAvatar());
                getSelectActivity(FamilyAttentionFragment.this).onUserSelected(userInfo);
            }
        });

        attentionAdapter.setEnableLoadMore(true);
        // Bound to recyclerView so the adapter calls this when scrolling nears the end; the
        // presenter decides which page comes next.
        attentionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().loadNextPage();
            }
        }, recyclerView);
        recyclerView.setAdapter(attentionAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FamilySelectFriendActivity) {
            selectActivity = (FamilySelectFriendActivity)activity;
        }
    }

    @Override
    public void onFindViews() {
        swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh);
        recyclerView = getView().findViewById(R.id.user_live_recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when nothing is loaded yet. If 20 rows are already shown when the fragment
        // resumes, no request is sent, and the list changes only on pull-to-refresh.
        if (CollectionUtils.isEmpty(attentionAdapter.getData())) {
            swipeRefreshLayout.setRefreshing(true);
            getMvpPresenter().refresh();
        }
    }

    @Override
    public void onSetListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMvpPresenter().refresh();
            }
        });
    }

    @Override
    public void showFirstPage(List<AttentionInfo> infoList) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null first page shows the no_attention_text placeholder; setNewData is
        // skipped, so any rows from an earlier load are not replaced.
        if (!CollectionUtils.isEmpty(infoList)) {
            attentionAdapter.setNewData(infoList);
        } else {
            showNoData(getString(R.string.no_attention_text));
        }
    }

    @Override
    public void showMorePages(List<AttentionInfo> infoList) {
        attentionAdapter.loadMoreComplete();
        if (!CollectionUtils.isEmpty(infoList)) {
            attentionAdapter.addData(infoList);
        } else {
            // An empty page ends paging; the true argument asks the adapter to hide its
            // end-of-list footer.
            attentionAdapter.loadMoreEnd(true);
        }
    }

    /**
     * Static accessor the anonymous click listener uses to reach selectActivity.
     */
    static FamilySelectFriendActivity getSelectActivity(FamilyAttentionFragment fragment) {
        return fragment.selectActivity;
    }
}
