/*
 * Loads a paged list for data binding. loadData(boolean) either resets to page 1 or advances the
 * page, then runs the subclass's getSingle() request through the RxHelper transformers. On
 * success, data is replaced or appended, and loadData keeps only the latest batch. On failure, a
 * load-more page step is undone and the error goes into throwable. The lifecycle overload
 * subscribes with empty handlers, so results reach the UI only through these observable fields.
 */
package com.melnerio.app.base;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import io.reactivex.Single;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * 页面加载多条数据
 */
public abstract class BaseMsListViewModel<V extends ViewDataBinding, D> {


    /**
     * Starts at 1, goes back to 1 on refresh, goes up on load more, and comes back down when that
     * load fails.
     */
    public int page = 1;
    public int pageSize = 20;

    public V mBinding;

    public BaseMsListViewModel(V mBinding) {
        this.mBinding = mBinding;
    }

    //页面加载状态
    public ObservableBoolean loading = new ObservableBoolean(false);
    //是否为加载更多
    public ObservableBoolean isLode = new ObservableBoolean(false);
    //列表数据源
    public ObservableArrayList<D> data = new ObservableArrayList<>();
    //单次加载的数据
    public ObservableArrayList<D> loadData = new ObservableArrayList<>();
    //异常处理
    public ObservableField<Throwable> throwable = new ObservableField<>();


    //creator
    public abstract Single<ServiceResult<List<D>>> getSingle();


    /**
     * 加载更多时，请求前先设置 page
     *
     * @param loadMore 加载更多
     */
    public Single<List<D>> loadData(boolean loadMore) {
        isLode.set(loadMore);
        if (loadMore) {
            page++;
        } else {
            page = 1;
            // Only a refresh turns loading on; both doFinally and the error handler clear it.
            loading.set(true);
        }

        // getSingle() runs after page has changed, so it sees the new value: with page 3, a load
        // more builds the request while page is 4.
        Single<List<D>> listSingle = getSingle().compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers()).doFinally(() -> loading.set(false));
        return listSingle.doOnSuccess(result -> {
            // A success wipes any earlier error.
            throwable.set(null);
            loadData.clear();
            loadData.addAll(result);
            // A refresh replaces the list, and a load more appends: 20 items plus a batch of 20
            // gives 40.
            if (!loadMore) {
                data.clear();
            }
            data.addAll(result);
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (loadMore) {
                    // Undoes the step: if page 2 fails, page returns to 1, so the next load more
                    // asks for page 2 again.
                    page--;
                }
                loading.set(false);
                throwable.set(e);
            }
        });
    }

    /**
     * Both handlers are empty, so the fields above carry the outcome; bindToLifecycle ends the
     * request with the provider's lifecycle.
     */
    public <E> void loadData(LifecycleProvider<E> lifecycleProvider, boolean loadMore) {
        loadData(loadMore)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(result -> {
                }, e -> {
                });

    }


}
