/*
 * Pages a list fetched through the subclass's getSingle into bindable collections. A refresh
 * resets page to 1, raises loading and replaces data; a load-more advances page and appends to
 * data. Both go through loadData, which updates page before calling getSingle, records the latest
 * failure in throwable, and undoes the page step when a load-more fails.
 */
package com.melnerio.app.base;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.Single;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class BaseListViewModel<D> {
    public int page = 1;
    public int pageSize = 20;
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableBoolean isLode = new ObservableBoolean(false);
    public ObservableArrayList<D> data = new ObservableArrayList<>();
    public ObservableArrayList<D> loadData = new ObservableArrayList<>();
    public ObservableField<Throwable> throwable = new ObservableField<>();

    public BaseQuickAdapter.RequestLoadMoreListener loadMoreListener;

    public abstract Single<ServiceResult<List<D>>> getSingle();

    public BaseListViewModel() {
        // The empty consumers are needed because results and errors are already handled by the
        // operators inside loadData; without an error consumer, RxJava would report a failed load
        // as an unhandled error.
        onRefreshListener = () -> loadData(false).subscribe(list -> { }, e -> { });
        loadMoreListener = () -> loadData(true).subscribe(list -> { }, e -> { });
    }

    public SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    public Single<List<D>> loadData(boolean isLode) {
        this.isLode.set(isLode);
        if (isLode) {
            page++;
        } else {
            page = 1;
            loading.set(true);
        }
        return getSingle().compose(RxHelper.handleBeanData()).doFinally(() -> {
            loading.set(false);
        }).doOnSuccess(o -> {
            throwable.set(null);
            // loadData keeps only the latest batch, while data accumulates every page since the
            // last refresh.
            loadData.clear();
            loadData.addAll(o);
            if (!isLode) {
                data.clear();
            }
            data.addAll(o);
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                loading.set(false);
                BaseListViewModel.this.throwable.set(throwable);
                if (isLode) {
                    // Example: after two pages page is 2; a load-more makes it 3, and if that
                    // request fails this puts it back to 2, so the next attempt asks for page 3
                    // again.
                    page--;
                }
            }
        });
    }

}
