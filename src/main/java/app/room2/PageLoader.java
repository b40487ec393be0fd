/*
 * Hands out pages from a PageSource one at a time, starting at page 1. loadMore asks for the
 * current index and refresh resets it to 1 first. Both go through requestPage, which refuses to
 * start a second load while one is running. The index moves forward only after a successful load.
 * The loading flag is cleared by doFinally on success, error or disposal, and results are
 * delivered on the Android main thread.
 */
package app.room2;

import io.reactivex.Single;

/**
 * 分页加载
 */
public class PageLoader<T> {

    public interface PageSource<T> {
        Single<T> loadPage(int page);
    }

    private PageSource<T> source;

    public PageLoader(PageSource<T> source) {
        this.source = source;
    }

    private int pageIndex = 1;
    private boolean loading = false;

    /**
     * The flag is set as soon as the Single is built and is cleared only by the doFinally below,
     * so any call in between gets the immediate error and the source is not called.
     */
    private Single<T> requestPage(int page) {
        if (loading) {
            // 加载中
            return Single.error(new Throwable("正在加载中..."));
        }
        loading = true;
        return source.loadPage(page)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(new io.reactivex.functions.Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        // The page index advances only here, so loadMore asks for the same page
                        // again until a load of it has succeeded.
                        pageIndex++;
                    }
                })
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        loading = false;
                    }
                });
    }

    public boolean isLoading() {
        return loading;
    }

    public Single<T> loadMore() {
        return requestPage(pageIndex);
    }

    /**
     * The index is reset before the loading check, so it stays at 1 even when this request is
     * rejected as overlapping.
     */
    public Single<T> refresh() {
        pageIndex = 1;
        return requestPage(pageIndex);
    }

    /**
     * Moves the cursor directly; the next loadMore requests exactly this page.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
