/*
 * Combines pull-to-refresh with a RecyclerView that loads paged data. setRecyclerListener takes a
 * listener that supplies the layout manager, the adapter and a Single per page, wraps the adapter
 * in a WrapperAdapter with headers and status views, and starts loading page 1. Each load goes
 * through loadingData, which subscribes to that Single and then shows the empty or network-error
 * view, replaces the data on refresh or appends it, and advances page. Pull-to-refresh, clicks on
 * the empty or error view, and onRefreshList restart at page 1, while scrolling near the end
 * requests the next page. The fields page, isLoading and noMoreData are shared by all these paths.
 */
package com.melnerio.app.base.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleTransformer;
import io.reactivex.Single;

import com.melnerio.library.utils.CollectionUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle3.LifecycleProvider;

import com.trello.rxlifecycle3.components.RxFragment;

/**
 * 通用的RecyclerView封装
 */

public abstract class BaseRecyclerView<E, T, K extends BaseViewHolder> extends SwipeRefreshLayout {

    /**
     * Created in the constructor and added as the only child of this refresh layout.
     */
    private RecyclerView recyclerView;
    /**
     * Null until setRecyclerListener runs, so getWrapper returns null before that call.
     */
    private WrapperAdapter wrapper;

    //内部使用的CommonAdapter,由setRecyclerListener设置
    private CommonAdapter<T, K> mInnerAdapter;
    /**
     * This field and mSpanSizeLookup are read only inside setRecyclerListener, so they take effect
     * only when set before that call.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    private WrapperAdapter.SpanSizeLookup mSpanSizeLookup;
    private Context context;
    /**
     * One-based page number. Each restart sets it back to 1, and it is advanced after a non-empty
     * page when load-more is enabled.
     */
    private int page;
    private int pageSize;
    /**
     * True by default from the constructor. When false, loadingData stops before the load-more
     * view and page advance, and the scroll listener never requests more.
     */
    private boolean loadMoreEnable;
    private List<Header> headerList = new ArrayList<>();
    private IStatusView statusView;

    private LoadMoreListener loadMoreListener;
    /**
     * True from the start of a request until its callback runs. Refresh, reload clicks and
     * scrolling return early while it is set.
     */
    private boolean isLoading;
    /**
     * Set when a later page comes back empty. It blocks scroll loading until a refresh or reload
     * click clears it.
     */
    private boolean noMoreData;

    public BaseRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Stored by setRecyclerListener so that onRefreshList can repeat a load with the same
     * provider, listener and adapter.
     */
    private LifecycleProvider<E> mProvider;
    //打算使用的监听器
    private IRecyclerListener<T, K> mListener;

    /**
     * Ends the Single when the given Rx lifecycle component reaches its DESTROY event. Returns the
     * upstream unchanged for a null provider or for any provider type not matched below.
     */
    public static <T, E> SingleTransformer<T, T> bindDestroy(LifecycleProvider<E> provider) {
        return upstream -> {
            if (provider == null) {
                return upstream;
            }
            if (provider instanceof com.trello.rxlifecycle3.components.support.RxFragment) {
                return upstream.compose(((com.trello.rxlifecycle3.components.support.RxFragment) provider).bindUntilEvent(FragmentEvent.DESTROY));
            } else if (provider instanceof RxAppCompatActivity) {
                return upstream.compose(((RxAppCompatActivity) provider).bindUntilEvent(ActivityEvent.DESTROY));
            } else if (provider instanceof RxActivity) {
                return upstream.compose(((RxActivity) provider).bindUntilEvent(ActivityEvent.DESTROY));
            } else if (provider instanceof RxFragment) {
                return upstream.compose(((RxFragment) provider).bindUntilEvent(FragmentEvent.DESTROY));
            }
            return upstream;
        };
    }

    /**
     * 通过监听器加载列表
     *
     * @param listener         接口
     * @param adapter          adapter
     * @param showStartLoading 是否显示加载动画
     * @param refresh          是否清除原数据
     */
    @SuppressLint("CheckResult")
    private void loadingData(LifecycleProvider<E> provider, final IRecyclerListener<T, K> listener, final CommonAdapter<T, K> adapter, final boolean showStartLoading, final boolean refresh) {
        isLoading = true;
        if (showStartLoading) {
            wrapper.startLoading(statusView.getStartLoadingView());
        }
        // page and pageSize are read when the request is built, so changing them afterwards does
        // not affect a request already running.
        Single<List<T>> loader = listener.getSingle(page, pageSize);
        if (provider != null) {
            loader = loader.compose(bindDestroy(provider));
        }
        // The callback gets either a list or an error, so the list is null whenever error is set.
        loader.subscribe((list, error) -> {
            setRefreshing(false);
            isLoading = false;
            // Removes a leftover empty or error view before new rows are shown, so the two are not
            // displayed together.
            if (wrapper.isEmptyOrNetError()) {
                wrapper.clearStatusView();
            }
            if (showStartLoading) {
                wrapper.startLoadingComplete();
            }
            wrapper.loadMoreComplete();
            if (error != null){
                //网络错误
                if (page == 1 && CollectionUtils.isEmpty(adapter.getData())) {
                    wrapper.setNetError(statusView.getNetErrorView());
                }
                return;
            }
            // An empty first page clears the rows and returns before any load-more handling, so
            // page stays at 1.
            if (page == 1 && list.size() == 0) {
                //显示列表为空
                adapter.getData().clear();
                wrapper.setEmpty(statusView.getEmptyView(),
                    listener.getEmptyTips(),
                    listener.getEmptyResId());
                return;
            }
            //首次加载 或强制刷新时重置原列表数据
            if (refresh) {
                adapter.getData().clear();
                adapter.getData().addAll(list);
                wrapper.notifyDataSetChanged();
            }else {
                // Appended rows go in before the trailing status views. For example, with 12
                // wrapper rows and 1 status view, the new rows start at position 11.
                int position = wrapper.getItemCount() - wrapper.getStatusViewCount();
                adapter.getData().addAll(list);
                wrapper.notifyItemRangeInserted(position, list.size());
            }
            // With load-more disabled, page is never advanced past 1 here.
            if (!loadMoreEnable) return;
            if (list.size() == 0) {
                noMoreData = true;
            } else {
                noMoreData = false;
                wrapper.setLoadMoreView(statusView.getLoadMoreView());
                // The check is posted so that it runs after the new rows are laid out and
                // findLastVisibleItemPosition sees them.
                recyclerView.post(() -> {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof StaggeredGridLayoutManager) {
                        return;
                    } else if (manager instanceof LinearLayoutManager) {
                        int lastPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                        // If the last visible position is within three rows of the end (for
                        // example at position 9 or later out of 12), the page did not fill the
                        // screen and the next page is loaded at once. Otherwise only page is
                        // advanced, and scrolling requests it later.
                        if (lastPosition >= wrapper.getItemCount() - 3) {
                            page++;
                            loadingData(provider, listener, adapter, false, false);
                        }else {
                            page ++;
                        }
                    }
                });
            }
        });
    }

    public void addHeader(Header header) {
        headerList.add(header);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        this.mItemDecoration = decoration;
    }


    public RecyclerView getRealRecyclerView() {
        return recyclerView;
    }

    public WrapperAdapter getWrapper() {
        return wrapper;
    }

    /**
     * Restarts at page 1 without the start-loading view and replaces the data. page is reset even
     * when no listener is set yet, in which case nothing is loaded.
     */
    public void onRefreshList() {
        page = 1;
        if (mInnerAdapter == null) return;
        if (mListener == null) return;
        loadingData(mProvider, mListener, mInnerAdapter, false, true);
    }


    /**
     * Called from the constructor, before the subclass's own field initializers have run.
     */
    public abstract IStatusView createStatus();

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * A value of 0 or less makes the constructor fall back to 15.
     */
    public abstract int getDefalutPageSize();

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * A null listener is ignored. Any other listener must return a non-null layout manager and
     * adapter, or IllegalArgumentException is thrown after the fields have already been assigned.
     */
    public void setRecyclerListener(LifecycleProvider<E> provider, IRecyclerListener<T, K> listener) {
        if (listener == null) return;

        RecyclerView.LayoutManager layoutManager = listener.createLayoutManager();
        final CommonAdapter<T, K> adapter = listener.createAdapter(context);
        mInnerAdapter = adapter;
        mListener = listener;
        mProvider = provider;
        if (layoutManager == null) {
            throw new IllegalArgumentException("you must to Override createLayoutManager methor!");
        }
        if (adapter == null) {
            throw new IllegalArgumentException("you must to Override createAdapter methor!");
        }
        wrapper = new WrapperAdapter(context, adapter, headerList);
        if (mSpanSizeLookup != null) {
            wrapper.setSpanSizeLookup(mSpanSizeLookup);
        }
        if (mItemDecoration != null) {
            recyclerView.addItemDecoration(mItemDecoration);
        }
        // Both clicks do the same thing: they clear the status view, reset paging and reload page
        // 1 with the start-loading view, unless a load is running.
        wrapper.setReloadListener(new WrapperAdapter.ReloadListener() {
            @Override
            public void onEmptyClick() {
                if (isLoading) return;
                wrapper.clearStatusView();
                noMoreData = false;
                page = 1;
                loadingData(provider, listener, adapter, true, true);
            }

            @Override
            public void onNetErrorClick() {
                if (isLoading) return;
                wrapper.clearStatusView();
                noMoreData = false;
                page = 1;
                loadingData(provider, listener, adapter, true, true);

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapper);
        //下拉刷新
        setOnRefreshListener(() -> {
            // The spinner is cleared at once so that a pull during an active load does not leave
            // it spinning.
            if (isLoading) {
                setRefreshing(false);
                return;
            }
            noMoreData = false;
            page = 1;
            loadingData(provider, listener, adapter, false, true);
        });
        //设置滚动分页加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!loadMoreEnable) return;
                if (isLoading) return;
                if (noMoreData) return;
                if (wrapper.isEmptyOrNetError()) return;
                // With 20 rows, lastItem becomes 18, so stopping with position 18 or later visible
                // triggers a load. Only LinearLayoutManager and its subclasses are checked.
                int lastItem = recyclerView.getAdapter().getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        lastItem = lastItem - 2;
                        if (last >= lastItem && loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
        //分页加载
        setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads page as it stands, which was already advanced after the previous non-empty
                // result. This listener replaces any listener passed to setLoadMoreListener before
                // setRecyclerListener.
                loadingData(provider, listener, adapter, false, false);
            }
        });
        //准备加载数据
        loadingData(provider, listener, adapter, true, true);
    }

    public void setSpanSizeLookup(WrapperAdapter.SpanSizeLookup mSpanSizeLookup) {
        this.mSpanSizeLookup = mSpanSizeLookup;
    }

    /**
     * Builds the inner RecyclerView and sets the paging defaults (page 1, load-more on).
     * createStatus and getDefalutPageSize are called here, so subclass overrides run before the
     * subclass constructor body.
     */
    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.page = 1;
        this.loadMoreEnable = true;
        statusView = createStatus();

        if (getDefalutPageSize() > 0) {
            this.pageSize = getDefalutPageSize();
        } else {
            this.pageSize = 15;
        }
    }

    /**
     * Invoked by the scroll listener when the list stops near its end.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

}
