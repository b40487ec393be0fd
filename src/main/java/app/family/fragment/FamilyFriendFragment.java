/*
 * Shows a paginated friend list inside FamilySelectFriendActivity and passes the tapped UserInfo
 * straight to that activity. The presenter calls showFirstUsers after a refresh and showMoreUsers
 * after a next-page load. Failures arrive through showMessage and showErrorMessage. A refresh
 * starts from onResume when the list is empty, from pull-to-refresh, and from the base class's
 * onReloadData hook. initiate uses the views looked up in onFindViews.
 */
package app.family.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.family.presenter.FamilyFriendListPresenter;
import com.melnerio.app.family.view.activity.FamilySelectFriendActivity;
import com.melnerio.app.family.view.adapter.FamilyFriendListAdapter;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import app.userlist.view.UserListView;

import java.util.List;

@CreatePresenter(FamilyFriendListPresenter.class)
public class FamilyFriendFragment
        extends BaseMvpFragment<UserListView, FamilyFriendListPresenter>
        implements UserListView {

    private RecyclerView recyclerView;
    private FamilyFriendListAdapter friendAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Package-private and filled in onAttach only when the host context is
     * FamilySelectFriendActivity. The click listener reads it directly, without a null check.
     */
    FamilySelectFriendActivity selectActivity;

    public static Fragment newInstance() {
        return new FamilyFriendFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_friend_list;
    }

    @Override
    public void showMessage(String message) {
        // First-page failure: clears the spinner, switches to the network-error state and toasts
        // the message.
        swipeRefreshLayout.setRefreshing(false);
        showNetworkErr();
        toast(message);
    }

    @Override
    public void showErrorMessage(String message) {
        // Next-page failure: closes and fails the load-more so its footer stops spinning, then
        // toasts.
        friendAdapter.loadMoreComplete();
        friendAdapter.loadMoreFail();
        toast(message);
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter starts with no rows, which makes onResume request page one.
        friendAdapter = new FamilyFriendListAdapter(getContext(), null);
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are already UserInfo, so the item is passed on unchanged, unlike the
                // attention and fans lists.
                UserInfo info = (UserInfo) adapter.getData().get(position);
                selectActivity.onUserSelected(info);
            }
        });

        friendAdapter.setEnableLoadMore(true);
        // Fired when recyclerView nears its end; the presenter supplies the next page.
        friendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().loadNextPage();
            }
        }, recyclerView);
        recyclerView.setAdapter(friendAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FamilySelectFriendActivity) {
            selectActivity = (FamilySelectFriendActivity)context;
        }
    }

    @Override
    public void onFindViews() {
        swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh);
        recyclerView = getView().findViewById(R.id.recycler_view);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        swipeRefreshLayout.setRefreshing(true);
        getMvpPresenter().refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers a fetch; resuming with rows already loaded keeps them.
        if(CollectionUtils.isEmpty(friendAdapter.getData())){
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
    public void showFirstUsers(List<UserInfo> infoList) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null first page shows the no_frenids_text placeholder and leaves the
        // adapter's current rows in place.
        if(!CollectionUtils.isEmpty(infoList)){
            friendAdapter.setNewData(infoList);
        }else {
            showNoData(getString(R.string.no_frenids_text));
        }
    }

    @Override
    public void showMoreUsers(List<UserInfo> infoList) {
        friendAdapter.loadMoreComplete();
        // An empty next page disables load-more and ends it, so no further loadNextPage calls come
        // from scrolling.
        if(!CollectionUtils.isEmpty(infoList)){
            friendAdapter.addData(infoList);
        }else {
            friendAdapter.setEnableLoadMore(false);
            friendAdapter.loadMoreEnd(true);
        }
    }
}
