/*
 * Shows the topic plaza: a three-column grid of mixed items under an optional auto-scrolling
 * banner header, with pull-to-refresh, a back button and a search button. onCreate registers with
 * EventBus and builds the views, and the first load starts inside initSwipeRefresh. The presenter
 * answers through showMainContent or showMainError. showMainContent adds or removes the banner
 * header, replaces the grid data and may overlay the guide, so the adapter, banner header and
 * banner adapter must exist by then. Topic events, pull-to-refresh and the reload hook all call
 * requestMainData again, and grid taps route by item type.
 */
package com.melnerio.app.talsalin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.ui2.BannerPagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.talsalin.adapter.TalsaLinMainAdapter;
import com.melnerio.app.talsalin.presenter.TalsaLinMainPresenter;
import com.melnerio.app.ui.widget.higuide.GuideManager;
import com.melnerio.app.ui.widget.rollviewpager.RollPagerView;
import com.melnerio.app.ui.widget.rollviewpager.hintview.ColorPointHintView;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.talsalin.bean.TalsaLinCategoryInfo;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;
import com.melnerio.core.talsalin.bean.TalsaLinMainItemInfo;
import com.melnerio.core.talsalin.event.TalsaLinStateChangedEvent;
import com.melnerio.core.talsalin.event.OpenedMyTalsaLinEvent;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.quaratra.utils.DensityUtils;



import java.util.ArrayList;
import java.util.List;

import listener.TopicItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import app.talsalin.view.TalsaLinMainView;

@CreatePresenter(TalsaLinMainPresenter.class)
public class TalsaLinMainActivity extends BaseMvpActivity<TalsaLinMainView, TalsaLinMainPresenter> implements TalsaLinMainView, View.OnClickListener {

    private RecyclerView recyclerView;
    private TalsaLinMainAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set when startRefresh issues the first load, and cleared when either a content or an error
     * result arrives.
     */
    private boolean refreshing;
    /**
     * Inflated once in initBannerHeader; it is attached to the adapter as its header only while
     * the latest load returned banners.
     */
    private View bannerHeader;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Works only when GuideManager.isGuideShown returns true for this key. It then adds a
     * tap-to-dismiss guide layout over the window content 500 ms later.
     */
    private void showGuideIfNeeded() {
        if (!GuideManager.isGuideShown("key_guide_mini_world_main"))
            return;

        recyclerView.postDelayed(() -> {
            View contentParent = getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.content);
            // The overlay needs a FrameLayout content root; with any other root nothing is added.
            if (!(contentParent instanceof FrameLayout))
                return;

            View guideLayout = getLayoutInflater()
                    .inflate(R.layout.layout_mini_world_main_guide, null);

            ((FrameLayout) contentParent)
                .addView(guideLayout);
            // Tapping anywhere on the guide removes it from the content frame.
            guideLayout.setOnClickListener(v -> ((FrameLayout) contentParent).removeView(v));
        }, 500);
        // The key is marked at once, before the delayed overlay has run.
        GuideManager.markGuideShown("key_guide_mini_world_main");
    }

    /**
     * Used for the first load: it shows the loading state, asks the presenter for data and sets
     * the flag. Pull-to-refresh calls requestMainData directly and does neither of the other two
     * steps.
     */
    private void startRefresh() {
        showLoading();
        requestMainData();
        refreshing = true;
    }

    private void initBannerHeader() {
        Context context = this.context;
        bannerHeader = getLayoutInflater()
                .inflate(R.layout.layout_mini_world_main_banner_header, recyclerView, false);
        RollPagerView rollPagerView = bannerHeader.findViewById(R.id.roll_view);
        ViewGroup.LayoutParams layoutParams = rollPagerView.getLayoutParams();
        // The banner is the screen width minus 30 dp, and its height keeps an 80:345 ratio rounded
        // to the nearest pixel. For example, a 1080 px screen at density 3 gives width 990 and
        // height 990*80/345+0.5 = 230.06, so 230.
        layoutParams.width = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 30);
        layoutParams.height = (int) ((float) layoutParams.width * 80f / 345 + 0.5f);
        rollPagerView.setLayoutParams(layoutParams);
        // Custom indicator dots: the current page is a 9x4 dp white bar and other pages are 4x4 dp
        // dots in color_66FFFFFF, both with 2 dp corners.
        rollPagerView.setHintView(new ColorPointHintView(context, 0xFFFFFFFF,
            context.getResources().getColor(R.color.color_66FFFFFF)) {

            @Override
            public Drawable createSelectedDrawable() {
                GradientDrawable selectedDrawable = new GradientDrawable();
                selectedDrawable.setColor(0xFFFFFFFF);
                selectedDrawable.setCornerRadius(DensityUtils.dp2px(getContext(), 2));
                selectedDrawable.setSize(DensityUtils.dp2px(getContext(), 9),
                    DensityUtils.dp2px(getContext(), 4));
                return selectedDrawable;
            }

            @Override
            public Drawable createNormalDrawable() {
                GradientDrawable normalDrawable = new GradientDrawable();
                normalDrawable.setColor(context.getResources().getColor(R.color.color_66FFFFFF));
                normalDrawable.setCornerRadius(DensityUtils.dp2px(getContext(), 2));
                normalDrawable.setSize(DensityUtils.dp2px(getContext(), 4),
                    DensityUtils.dp2px(getContext(), 4));
                return normalDrawable;
            }
        });
        // Starts empty; showMainContent fills it through updateBanners.
        bannerAdapter = new BannerPagerAdapter(new ArrayList<>(), context);
        bannerAdapter.setCornerRadius(ScreenUtil.dip2px(8));
        rollPagerView.setAdapter(bannerAdapter);
        // The banner advances every 3000 ms with a 500 ms page animation.
        rollPagerView.setPlayDelay(3000);
        rollPagerView.setAnimationDurtion(500);
        rollPagerView.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {
        List<TalsaLinMainItemInfo> temp = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration reads the adapter field, which is assigned further down. Offsets are only
        // asked for during layout, after setAdapter has run.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Child positions count header rows, so the header count is subtracted to get a
                // data index, and header or out-of-range rows keep zero offsets. With the banner
                // header present, child 1 maps to data item 0.
                int position = parent.getChildLayoutPosition(view) - adapter.getHeaderLayoutCount();
                if (position < 0 || position >= adapter.getData().size())
                    return;

                TalsaLinMainItemInfo itemInfo = adapter.getItem(position);
                if (itemInfo == null)
                    return;
                // Types 3 and 4 get only a 10 dp top gap. Every other type uses the divider values
                // stored on the item itself.
                switch (itemInfo.getType()) {
                    case 3:
                    case 4:
                        outRect.set(0, DensityUtils.dip2px(TalsaLinMainActivity.this.context, 10), 0, 0);
                        break;
                    default: {
                        int left = itemInfo.getLeftDivider();
                        int top = itemInfo.getTopDivider();
                        int right = itemInfo.getRightDivider();
                        int bottom = itemInfo.getBottomDivider();
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.set(left, top, right, bottom);
                    }
                }
            }
        });
        adapter = new TalsaLinMainAdapter(temp);
        // Routes clicks by item type. Items whose data is not of the expected class, and types
        // other than 2, 3 and 4, do nothing.
        adapter.setOnItemClickListener(new TopicItemClickListener() {
            @Override
            protected void onItemClicked(BaseQuickAdapter adapter1, View view, int position) {
                TalsaLinMainItemInfo itemInfo = adapter.getItem(position);
                if (itemInfo == null) return;
                Object data = itemInfo.getData();
                switch (itemInfo.getItemType()) {
                    case 2:
                        if (!(data instanceof TalsaLinCategoryInfo)) {
                            return;
                        }
                        TalsaLinCategoryInfo categoryInfo = (TalsaLinCategoryInfo) data;
                        TalsaLinActivity.start(context, categoryInfo.getId());
                        // Categories -1 and -2 open TalsaLinActivity like any other category, but
                        // each also records its own "more" statistic.
                        if (categoryInfo.getId() == -1) {
                            StatisticManager.Instance().onEvent("world-plaza-joined-more", "世界广场-我加入的-更多");
                        } else if (categoryInfo.getId() == -2) {
                            StatisticManager.Instance().onEvent("world-square-find-world-more", "世界广场-发现世界-更多");
                        }
                        break;
                    case 3:
                        if (!(data instanceof TalsaLinInfo)) {
                            return;
                        }
                        StatisticManager.Instance().onEvent("world_view_wolrd_page", "进入话题客态页:话题广场");
                        TalsaLinInfo worldInfo = (TalsaLinInfo) data;
                        // The guest page takes the topic id as a string.
                        TalsaLinGuestPageActivity.start(context, String.valueOf(worldInfo.getId()));
                        break;
                    case 4:
                        StatisticManager.Instance().onEvent("world-plaza-joined-find-world", "世界广场-我加入的-发现新世界");
                        TalsaLinActivity.startWithDefault(context);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initSwipeRefresh() {
        swipeRefresh = findViewById(R.id.swipe_refresh);
        // Pull-to-refresh only re-requests data; the loading state is shown only for the first
        // load.
        swipeRefresh.setOnRefreshListener(() -> requestMainData());
        startRefresh();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TalsaLinMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The first load is started before the grid and the banner header are built, and
     * showMainContent relies on both.
     */
    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.fl_search).setOnClickListener(this);
        initSwipeRefresh();
        initRecyclerView();
        initBannerHeader();
    }

    private void requestMainData() {
        getMvpPresenter().loadMainData();
    }

    @Override
    public void showMainContent(List<BannerInfo> bannerInfos, List<TalsaLinMainItemInfo> objects) {
        if (!CollectionUtils.isEmpty(bannerInfos)) {
            // The header is added only once: later loads with banners reuse it, and a load without
            // banners removes it.
            if (adapter.getHeaderLayoutCount() == 0) {
                adapter.addHeaderView(bannerHeader);
            }
            // The banner pages are refreshed even when the header was already attached.
            bannerAdapter.updateBanners(bannerInfos);
            bannerAdapter.notifyDataSetChanged();
        } else {
            if (adapter.getHeaderLayoutCount() > 0) {
                adapter.removeAllHeaderView();
            }
        }
        // Replaces the whole grid, so items missing from the new list disappear.
        adapter.replaceData(objects);
        swipeRefresh.setRefreshing(false);
        if (refreshing) {
            refreshing = false;
        }
        hideStatus();
        // The guide check runs after every successful load.
        showGuideIfNeeded();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fl_search:
                TalsaLinSearchActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy. While registered, the two @Subscribe handlers reload
        // the data on the main thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_mini_world_main);
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTalsaLinStateChangedEvent(TalsaLinStateChangedEvent event) {
        requestMainData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenedMyTalsaLinEvent(OpenedMyTalsaLinEvent event) {
        requestMainData();
    }

    @Override
    public void onReloadDate() {
        // This is the base-class reload hook; after its default handling, the data is requested
        // again.
        super.onReloadDate();
        requestMainData();
    }

    @Override
    public void showMainError(Throwable throwable) {
        // On failure the spinner and the refreshing flag are cleared, and the reload state
        // replaces the content.
        swipeRefresh.setRefreshing(false);
        refreshing = false;
        showReload();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarLightModes(true);
    }
}
