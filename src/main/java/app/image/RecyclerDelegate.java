package app.image;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.core.bean.response.ListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a list screen's RecyclerView, adapter, empty view and pull-to-refresh layout, and pages
 * results into them: a refresh replaces the list, a next page is appended; a page shorter than
 * the page size ends load-more. An empty list shows the empty view.
 */
public class RecyclerDelegate<T> {

    private static final int DEFAULT_PAGE_SIZE = 20;

    private final BaseQuickAdapter<T, ?> adapter;
    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final SmartRefreshLayout smartRefreshLayout;
    private final int pageSize;

    private RecyclerDelegate(Builder<T> builder) {
        adapter = builder.adapter;
        recyclerView = builder.recyclerView;
        swipeRefreshLayout = builder.swipeRefreshLayout;
        smartRefreshLayout = builder.smartRefreshLayout;
        pageSize = builder.pageSize;
        if (recyclerView != null) {
            if (builder.layoutManager != null) {
                recyclerView.setLayoutManager(builder.layoutManager);
            }
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null && builder.emptyView != null) {
            adapter.setEmptyView(builder.emptyView);
        }
    }

    public BaseQuickAdapter<T, ?> getAdapter() {
        return adapter;
    }

    public List<T> getData() {
        return adapter.getData();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void finishRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Replaces the list with the first page.
     */
    public void setData(List<T> data) {
        setData(data, true);
    }

    /**
     * The first page (isRefresh) replaces the list, a later one is appended; a page shorter than
     * the page size ends load-more.
     */
    public void setData(List<T> data, boolean isRefresh) {
        finishRefresh();
        if (isRefresh) {
            // A copy, so a later page can be appended to a list the caller made read-only.
            adapter.setNewData(data == null ? null : new ArrayList<>(data));
        } else if (data != null) {
            adapter.addData(data);
        }
        int size = data == null ? 0 : data.size();
        if (size < pageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    public void loadData(List<T> data) {
        setData(data, true);
    }

    public void loadData(List<T> data, boolean isRefresh) {
        setData(data, isRefresh);
    }

    public void setNewData(List<T> data) {
        setData(data, true);
    }

    /**
     * Shows the list again from these items (none clears it).
     */
    public void reload(List<T> data) {
        setData(data, true);
    }

    /**
     * A failed first page stops the refresh and keeps what is shown (the empty view when nothing
     * is); a failed later page lets the footer offer to load it again.
     */
    public void setLoadError(boolean isRefresh) {
        finishRefresh();
        if (isRefresh) {
            if (adapter.getData().isEmpty()) {
                adapter.setNewData(null);
            }
        } else {
            adapter.loadMoreFail();
        }
    }

    public void loadError(boolean isRefresh) {
        setLoadError(isRefresh);
    }

    public void loadErr(boolean isRefresh) {
        setLoadError(isRefresh);
    }

    public void showError(boolean isRefresh) {
        setLoadError(isRefresh);
    }

    /**
     * A page result from a view model: its data on success, the error path otherwise.
     */
    public void setResult(ListResult<T> result) {
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            setData(result.getData(), result.isRefresh());
        } else {
            setLoadError(result.isRefresh());
        }
    }

    public void setData(ListResult<T> result) {
        setResult(result);
    }

    public void submit(ListResult<T> result) {
        setResult(result);
    }

    public void submitData(ListResult<T> result) {
        setResult(result);
    }

    public static class Builder<T> {
        private BaseQuickAdapter<T, ?> adapter;
        private RecyclerView recyclerView;
        private RecyclerView.LayoutManager layoutManager;
        private View emptyView;
        private SwipeRefreshLayout swipeRefreshLayout;
        private SmartRefreshLayout smartRefreshLayout;
        private int pageSize = DEFAULT_PAGE_SIZE;

        public Builder<T> setAdapter(BaseQuickAdapter<T, ?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder<T> adapter(BaseQuickAdapter<T, ?> adapter) {
            return setAdapter(adapter);
        }

        public Builder<T> setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder<T> recyclerView(RecyclerView recyclerView) {
            return setRecyclerView(recyclerView);
        }

        public Builder<T> attachTo(RecyclerView recyclerView) {
            return setRecyclerView(recyclerView);
        }

        public Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder<T> layoutManager(RecyclerView.LayoutManager layoutManager) {
            return setLayoutManager(layoutManager);
        }

        public Builder<T> setEmptyView(View emptyView) {
            this.emptyView = emptyView;
            return this;
        }

        public Builder<T> emptyView(View emptyView) {
            return setEmptyView(emptyView);
        }

        public Builder<T> setRefreshLayout(SwipeRefreshLayout refreshLayout) {
            this.swipeRefreshLayout = refreshLayout;
            return this;
        }

        public Builder<T> setRefreshLayout(SmartRefreshLayout refreshLayout) {
            this.smartRefreshLayout = refreshLayout;
            return this;
        }

        public Builder<T> refreshLayout(SwipeRefreshLayout refreshLayout) {
            return setRefreshLayout(refreshLayout);
        }

        public Builder<T> refreshLayout(SmartRefreshLayout refreshLayout) {
            return setRefreshLayout(refreshLayout);
        }

        public Builder<T> swipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
            return setRefreshLayout(refreshLayout);
        }

        public Builder<T> swipeRefresh(SwipeRefreshLayout refreshLayout) {
            return setRefreshLayout(refreshLayout);
        }

        public Builder<T> setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder<T> pageSize(int pageSize) {
            return setPageSize(pageSize);
        }

        public RecyclerDelegate<T> build() {
            return new RecyclerDelegate<>(this);
        }
    }
}
