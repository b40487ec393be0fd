/*
 * Shows the current user's attention list in a paged RecyclerView, fetched from AttentionModel
 * twenty entries per page. initiate builds the adapter once and sends the first request. The
 * adapter's load-more callback raises the shared page field and requests again, and onReloadData
 * resets the field to 1. Each response goes through showAttentionList or showLoadError, which
 * branch on whether the page is the first. Page 1 replaces the rows or shows a full-screen empty
 * or network state, while later pages append rows or update the adapter's load-more footer.
 */
package app.publicchat.mymessage;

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
import com.melnerio.app.public_chat_hall.adapter.PublicChatHallAttentionListAdapter;
import com.melnerio.app.public_chat_hall.bean.AttentionItem;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.AttentionModel;
import com.melnerio.core.user.bean.AttentionInfo;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PublicChatHallAttentionFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page to request next, 1-based; raised by loadNextPage, reset by onReloadData and rewritten
     * by both result handlers.
     */
    private int page = 1;
    /**
     * Initial adapter data, passed in when the adapter is first built; showAttentionList clears it
     * when a first page arrives.
     */
    private List<AttentionItem> items = new ArrayList<AttentionItem>();
    private PublicChatHallAttentionListAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_attention;
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        // Pull-to-refresh is switched off; the result handlers still call setRefreshing(false) on
        // page 1.
        refreshLayout.setEnabled(false);
    }

    public static PublicChatHallAttentionFragment newInstance() {
        return new PublicChatHallAttentionFragment();
    }

    private void loadNextPage() {
        // The counter is raised before the request, so showLoadError must step it back on failure
        // for the retry to ask for the same page.
        page += 1;
        requestAttentionList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        page = 1;
        showLoading();
        requestAttentionList();
    }

    /**
     * Requests the page held in the page field with size 20; the same 20 is the full-page
     * threshold in showAttentionList. Both callbacks pass the value the page field holds when they
     * run.
     */
    private void requestAttentionList() {
        AttentionModel.get()
                .getAttentionList(AuthModel.get().getCurrentUid(), page, 20)
                .subscribe(new SingleObserver<List<AttentionInfo>>() {
                    @Override
                    public void onSuccess(List<AttentionInfo> attentionInfos) {
                        showAttentionList(attentionInfos, page);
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
     * Flips the cb_attention checkbox found inside the tapped child view; it reads neither adapter
     * data nor position.
     */
    private static void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        Log.e("PCHAttentionFragment", "onSetListener: on item click in attention fragment---container");
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_attention);
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Wraps each AttentionInfo in an AttentionItem, then branches on page: the first page replaces
     * the data and later pages append to it.
     */
    public void showAttentionList(List<AttentionInfo> list, int currentPage) {
        this.page = currentPage;
        if (!CollectionUtils.isEmpty(list)) {
            List<AttentionItem> items = new ArrayList<>();
            for (AttentionInfo info : list) {
                AttentionItem item = new AttentionItem();
                item.setAttentionInfo(info);
                items.add(item);
            }
            if (page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                this.items.clear();
                adapter.setNewData(items);
                // A first page shorter than 20 is treated as the whole list: 7 results disable
                // load-more, so the footer never requests page 2.
                if (list.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(items);
            }
        } else {
            if (page == 1) {
                refreshLayout.setRefreshing(false);
                this.showNoData(getString(R.string.no_attention_text));
            } else {
                // An empty later page ends paging through loadMoreEnd, leaving the rows already
                // shown in place.
                adapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * A page 1 failure replaces the screen with the network-error state; a later failure keeps the
     * shown rows, marks the footer failed and toasts the message.
     */
    public void showLoadError(String error, int currentPage) {
        this.page = currentPage;
        if (currentPage == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            // loadNextPage adds 1 before it requests, so stepping back repeats the failed page:
            // failing page 3 sets page to 2, and the retry asks for 3 again.
            this.page = currentPage - 1;
            adapter.loadMoreFail();
            toast(error);
        }
    }

    @Override
    public void initiate() {
        // Only the first call builds the adapter and starts loading; later calls keep the existing
        // adapter and its rows and only rebind the listeners and the RecyclerView.
        if (adapter == null) {
            adapter = new PublicChatHallAttentionListAdapter(items);
            showLoading();
            requestAttentionList();
        }

        adapter.setOnItemChildClickListener((adapter, view, position) ->
                onChildClick(adapter, view, position));
        // Load-more is bound to recyclerView, which onFindViews must already have found.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
    }
}
