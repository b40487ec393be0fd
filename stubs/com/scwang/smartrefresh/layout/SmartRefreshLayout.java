// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): pull the content down to refresh, up (or scroll to its end) to load more; the owner finishes each.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private static final int REBOUND_DURATION = 300;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView header;
    private final TextView footer;
    private View content;
    private final int touchSlop;
    private final int spinnerHeight;
    private float downY;
    private float spinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinnerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = indicator(context);
        footer = indicator(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, spinnerHeight, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, spinnerHeight, Gravity.BOTTOM));
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == header || child == footer) {
            return;
        }
        content = child;
        final View scrolling = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && scrolling == content) {
                        autoLoadMoreAtEnd();
                    }
                }
            });
        } else {
            child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y > oldY && scrolling == content) {
                    autoLoadMoreAtEnd();
                }
            });
        }
    }

    private void autoLoadMoreAtEnd() {
        if (enableAutoLoadMore && canLoadMore() && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && state == RefreshState.None && content != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (content == null || (state != RefreshState.None && !isPulling())) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    setState(RefreshState.PullDownToRefresh);
                    return true;
                }
                if (dy < -touchSlop && (enableLoadMore || enableOverScrollBounce) && !content.canScrollVertically(1)) {
                    setState(RefreshState.PullUpToLoad);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPulling()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (event.getY() - downY) / 2;
                moveSpinner(state == RefreshState.PullDownToRefresh ? Math.max(dy, 0) : Math.min(dy, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.PullDownToRefresh && spinner >= spinnerHeight) {
                    startRefresh();
                } else if (state == RefreshState.PullUpToLoad && enableLoadMore && -spinner >= spinnerHeight) {
                    startLoadMore();
                } else {
                    setState(RefreshState.None);
                    animateSpinner(0);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isPulling() {
        return state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad;
    }

    private void moveSpinner(float value) {
        spinner = value;
        content.setTranslationY(value);
        header.setVisibility(value > 0 ? VISIBLE : GONE);
        footer.setVisibility(value < 0 ? VISIBLE : GONE);
        if (state == RefreshState.PullDownToRefresh) {
            header.setText(value >= spinnerHeight ? "释放立即刷新" : "下拉可以刷新");
        } else if (state == RefreshState.PullUpToLoad) {
            footer.setText(-value >= spinnerHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void animateSpinner(float value) {
        content.animate().translationY(value).setDuration(REBOUND_DURATION).withEndAction(() -> {
            if (content.getTranslationY() == 0) {
                moveSpinner(0);
            }
        }).start();
        spinner = value;
    }

    /**
     * Only records the state, whereas the library also tells its header, footer and any state
     * listener about every change.
     */
    private void setState(RefreshState state) {
        this.state = state;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        header.setVisibility(VISIBLE);
        header.setText("正在刷新...");
        if (content != null) {
            animateSpinner(spinnerHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        footer.setVisibility(VISIBLE);
        footer.setText("正在加载...");
        animateSpinner(-spinnerHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Shows the refreshing header and calls the refresh listener, as a pull would. */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        // Jumps straight to refreshing and runs the listener before autoRefresh returns, whereas
        // the library first animates the header open and calls onRefresh when that animation ends.
        startRefresh();
        return true;
    }

    /** autoRefresh after delayed milliseconds; false when a refresh or load is already running. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        handler.postDelayed(this::autoRefresh, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(() -> finish(RefreshState.Refreshing), delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(() -> finish(RefreshState.Loading), delayed);
        return this;
    }

    /**
     * Hides both indicators at once, whereas the library first lets its header or footer show a
     * finished state before the content springs back.
     */
    private void finish(RefreshState finishing) {
        if (state != finishing) {
            return;
        }
        setState(RefreshState.None);
        if (content != null) {
            animateSpinner(0);
        }
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /**
     * Can report only the five states of this stub, whereas the library's RefreshState also has
     * release and finish states such as ReleaseToRefresh and RefreshFinish.
     */
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        manualLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        if (listener != null && !manualLoadMore) {
            enableLoadMore = true;
        }
        return this;
    }
}
