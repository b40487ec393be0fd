/*
 * Lists the current user's fans in a paged RecyclerView, loaded twenty per page through
 * AttentionModel.getFansList. The page field is shared state: the first initiate requests page 1,
 * the adapter's load-more hook raises it, onReloadData resets it to 1, and both result handlers
 * overwrite it with the value passed back. showFansList and showLoadError split on first versus
 * later page. The first page swaps the whole list or the status view, and later pages append rows
 * or update the adapter's load-more footer. Request subscriptions are collected in
 * mCompositeDisposable.
 */
package app.publicchat.mymessage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.public_chat_hall.adapter.PublicChatHallFansViewAdapter;
import com.melnerio.app.public_chat_hall.bean.FansItem;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.AttentionModel;
import com.melnerio.core.user.bean.FansInfo;
import com.melnerio.core.user.bean.FansListInfo;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PublicChatHallFansFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page to request next, 1-based; showLoadError moves it back by one after a later-page
     * failure.
     */
    private int page = 1;
    private PublicChatHallFansViewAdapter adapter;
    /**
     * Initial adapter data, passed to the adapter constructor and cleared when a first page
     * arrives.
     */
    private List<FansItem> items = new ArrayList<FansItem>();
    /**
     * Set once in onCreate from getContext().
     */
    private Context context;

    public static PublicChatHallFansFragment newInstance() {
        return new PublicChatHallFansFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        // The swipe gesture is disabled; page 1 results still call setRefreshing(false) on the
        // layout.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void initiate() {
        // The adapter is built and page 1 requested on the first initiate only; repeat calls keep
        // the loaded rows and only rebind the listeners and the RecyclerView.
        if (adapter == null) {
            adapter = new PublicChatHallFansViewAdapter(items);
            showLoading();
            requestFansList();
        }
        adapter.setOnItemChildClickListener((adapter, view, position) ->
                onChildClick(adapter, view, position));

        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void loadNextPage() {
        // The page is raised before the request, so a failed load must undo it in showLoadError.
        page += 1;
        requestFansList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        page = 1;
        showLoading();
        requestFansList();
    }

    /**
     * Asks for page size 20 for the uid from AuthModel; each callback forwards whatever page holds
     * when it runs.
     */
    private void requestFansList() {
        AttentionModel.get()
                .getFansList(AuthModel.get().getCurrentUid(), page, 20)
                .subscribe(new SingleObserver<FansListInfo>() {

                    @Override
                    public void onSuccess(FansListInfo fansListInfo) {
                        showFansList(fansListInfo, page);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showLoadError(throwable.getMessage(), page);
                    }

                    @Override
                    public void onSubscribe(Disposable h) {
                        mCompositeDisposable.add(h);
                    }
                });
    }

    /**
     * Toggles the cb_fans checkbox inside the tapped child view; it does not consult position or
     * adapter data.
     */
    private static void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        Log.e("PCHFansListFragment", "onSetListener: on item click in fans fragment---container");
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_fans);
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * info itself must be non-null because getFansList is called on it directly; a null or empty
     * list inside it takes the no-data branch.
     */
    public void showFansList(FansListInfo info, int currentPage) {
        page = currentPage;
        if (!CollectionUtils.isEmpty(info.getFansList())) {
            List<FansItem> items = new ArrayList<>();
            for (FansInfo fansInfo : info.getFansList()) {
                FansItem item = new FansItem();
                item.setFansInfo(fansInfo);
                items.add(item);
            }
            if (page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                this.items.clear();
                adapter.setNewData(items);
                // A short first page is taken as the whole list: with 12 rows, under the 20
                // threshold, load-more is disabled.
                if (items.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
                // Also calls loadMoreComplete after a first-page result, not only after appends.
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreComplete();
                adapter.addData(items);
            }
        } else {
            if (page == 1) {
                refreshLayout.setRefreshing(false);
                this.showNoData(getString(R.string.no_fan_text));
            } else {
                // An empty page after the first ends paging through loadMoreEnd and keeps the rows
                // already shown.
                adapter.loadMoreEnd(true);
            }
        }
    }

    public void showLoadError(String error, int currentPage) {
        // page first takes the failed value, so the page 1 branch leaves it at 1.
        page = currentPage;
        if (currentPage == 1) {
            refreshLayout.setRefreshing(false);
            // A first-page failure shows the full network-error state instead of a toast.
            showNetworkErr();
        } else {
            // Step back so that the load-more retry requests the failed page again.
            page = currentPage - 1;
            adapter.loadMoreFail();
            toast(error);
        }
    }
}
