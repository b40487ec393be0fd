/*
 * Shows a paginated list of fans inside FamilySelectFriendActivity and returns a tapped fan to
 * that activity as a UserInfo. The presenter sends FansListInfo pages through FansListView.
 * showFirstFans replaces the rows and showMoreFans appends them, unwrapping getFansList each time.
 * A refresh starts from onResume while the adapter is empty, and from pull-to-refresh through
 * refreshData. initiate depends on the views found in onFindViews.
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
import com.melnerio.app.family.presenter.FamilyFansListPresenter;
import com.melnerio.app.family.view.activity.FamilySelectFriendActivity;
import com.melnerio.app.family.view.adapter.FamilyFansViewAdapter;
import com.melnerio.core.user.bean.FansInfo;
import com.melnerio.core.user.bean.FansListInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import app.userlist.view.FansListView;

@CreatePresenter(FamilyFansListPresenter.class)
public class FamilyFansFragment
        extends BaseMvpFragment<FansListView, FamilyFansListPresenter>
        implements FansListView {
    private RecyclerView recyclerView;
    private FamilyFansViewAdapter fansAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Assigned only when attached to FamilySelectFriendActivity. Item taps call onUserSelected
     * through it with no null check.
     */
    private FamilySelectFriendActivity selectActivity;

    public static Fragment newInstance() {
        return new FamilyFansFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_fans_list;
    }

    @Override
    public void showMessage(String message) {
        swipeRefreshLayout.setRefreshing(false);
        // First-page failure: stops the spinner, shows the network-error state and toasts the
        // message.
        showNetworkErr();
        toast(message);
    }

    @Override
    public void showErrorMessage(String message) {
        // Next-page failure closes the load-more and marks it failed, so the footer stops loading.
        // Unlike showMessage, this path shows no toast.
        fansAdapter.loadMoreComplete();
        fansAdapter.loadMoreFail();
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Created empty, so onResume sees no data and requests the first page.
        fansAdapter = new FamilyFansViewAdapter(null);
        fansAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only uid, nick and avatar are carried from the FansInfo into the UserInfo handed
                // to the activity.
                FansInfo info = (FansInfo) adapter.getData().get(position);
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(info.getUid());
                userInfo.setNick(info.getNick());
                userInfo.setAvatar(info.getAvatar());
                getSelectActivity(FamilyFansFragment.this).onUserSelected(userInfo);
            }
        });

        fansAdapter.setEnableLoadMore(true);
        // Triggered by the adapter when recyclerView scrolls near its end; the presenter tracks
        // paging.
        fansAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().loadNextPage();
            }
        }, recyclerView);
        recyclerView.setAdapter(fansAdapter);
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
        recyclerView = getView().findViewById(R.id.recycler_view);
    }

    /**
     * Shared by onResume and pull-to-refresh so both paths call the presenter the same way.
     */
    private void refreshData() {
        getMvpPresenter().refresh();
    }

    @Override
    public void showFirstFans(FansListInfo fansListInfo) {
        swipeRefreshLayout.setRefreshing(false);
        // Passes the list straight to the adapter with no empty check and no placeholder. An empty
        // first page leaves the adapter empty, so the next onResume fetches again.
        fansAdapter.setNewData(fansListInfo.getFansList());
    }

    @Override
    public void onSetListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData());
    }

    @Override
    public void showMoreFans(FansListInfo fansListInfo) {
        fansAdapter.loadMoreComplete();
        // An empty page turns load-more off and ends it, so scrolling to the bottom stops calling
        // loadNextPage.
        if(!CollectionUtils.isEmpty(fansListInfo.getFansList())){
            fansAdapter.addData(fansListInfo.getFansList());
        }else {
            fansAdapter.setEnableLoadMore(false);
            fansAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests data only while nothing is shown; resuming with rows already loaded keeps them
        // as they are.
        if(CollectionUtils.isEmpty(fansAdapter.getData())){
            swipeRefreshLayout.setRefreshing(true);
            refreshData();
        }
    }

    /**
     * Static accessor used by the anonymous click listener to read selectActivity.
     */
    static FamilySelectFriendActivity getSelectActivity(FamilyFansFragment fragment) {
        return fragment.selectActivity;
    }
}
