package app.room2;

import bi.v_2;

/**
 * 分页加载
 */
public class PageLoader<T> {

    public interface PageSource<T> {
        v_2<T> load(int page);
    }

    private PageSource<T> source;

    public PageLoader(PageSource<T> source) {
        this.source = source;
    }

    private int pageIndex = 1;
    private boolean loading = false;

    /**
     * While a load is in flight, any further call gets an error result and starts no second load.
     * Only the callback below clears the flag.
     */
    private v_2<T> requestPage(int page) {
        if (loading) {
            // 加载中
            return v_2.n(new Throwable("正在加载中..."));
        }
        loading = true;
        return source.load(page)
                .t(di.a_2.a())
                .i(new fi.a_2() {
                    @Override
                    public void run() throws Exception {
                        // The page index advances only here, so loadMore asks for the same page
                        // again until this callback has run.
                        pageIndex++;
                        loading = false;
                    }
                });
    }

    public boolean isLoading() {
        return loading;
    }

    public v_2<T> loadMore() {
        return requestPage(pageIndex);
    }

    public v_2<T> refresh() {
        // The reset happens even while a load is in flight, but then the request itself is
        // refused.
        pageIndex = 1;
        return requestPage(pageIndex);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
