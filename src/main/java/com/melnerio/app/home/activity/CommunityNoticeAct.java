/*
 * Lists the current user's community interaction notices, with pull-to-refresh and load-more
 * paging backed by CommunityNoticePresenter. The activity asks the presenter for the first or next
 * page, and the presenter answers through the CommunityNoticeView callbacks. Those callbacks read
 * the presenter's page number to decide whether to replace or append data and which loading
 * indicator to stop. A title bar action clears all notices after confirmation, and tapping a
 * notice opens a user profile or the related post.
 */
package com.melnerio.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.community.dynamic.view.DynamicDetailActivity;
import com.melnerio.app.home.adapter.CommunityNoticeAdapter;
import com.melnerio.app.home.presenter.CommunityNoticePresenter;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.bean.CommunityNoticeInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import app.contract.CommunityNoticeView;

import java.util.List;

@CreatePresenter(CommunityNoticePresenter.class)
public class CommunityNoticeAct extends BaseMvpActivity<CommunityNoticeView, CommunityNoticePresenter>
        implements CommunityNoticeView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Kept so the bindings can be released in onDestroy.
     */
    private Unbinder unbinder;
    private CommunityNoticeAdapter noticeAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CommunityNoticeAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_community_notice);
        unbinder = ButterKnife.bind(this);
        initWhiteTitleBar("全部消息");
        // The clear action holds this activity so it can reach the activity's dialog manager and
        // presenter.
        mTitleBar.addAction(new CommunityNoticeClearAction(this, "清空",
                getResources().getColor(R.color.text_normal_282828)));
        swipeRefreshLayout.setOnRefreshListener(this::refreshNotices);

        noticeAdapter = new CommunityNoticeAdapter();
        // Load-more is attached to the RecyclerView, so scrolling near the end requests the next
        // page.
        noticeAdapter.setOnLoadMoreListener(this::loadMoreNotices, recyclerView);
        noticeAdapter.setOnItemChildClickListener(this::onNoticeChildClick);
        recyclerView.setAdapter(noticeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The first page is requested right away for the signed-in user's id; refresh and retry
        // use the same call.
        getMvpPresenter().loadFirstPage(AuthModel.get().getCurrentUid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return this::onRetryClick;
    }

    @Override
    public void showNoticeError(String message) {
        // Only a failed first page means there is nothing to show, so only then does the empty
        // state appear; failures on later pages keep the list already loaded.
        if (getMvpPresenter().getPage() == 1) {
            showNoData();
        }
        swipeRefreshLayout.setRefreshing(false);

        // A message of "无数据" marks the end of the data and stops load-more, while any other
        // non-empty message marks a failed load. An empty message leaves the load-more state
        // unchanged.
        if (!TextUtils.isEmpty(message)) {
            if (message.equals("无数据") && noticeAdapter != null) {
                noticeAdapter.loadMoreEnd();
            } else if (noticeAdapter != null) {
                noticeAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void hideNoticeLoading() {
        // Puts the screen into its empty state: it shows the no-data view, drops all items and
        // ends load-more.
        showNoData();
        swipeRefreshLayout.setRefreshing(false);
        if (noticeAdapter != null) {
            noticeAdapter.setNewData(null);
            noticeAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showNotices(List<CommunityNoticeInfo> notices) {
        hideStatus();
        // The page number tells which request finished. Page 1 came from a first load or refresh,
        // so the spinner stops and the list is replaced; a higher page is appended, so page 2 adds
        // its notices after page 1's.
        int pageNum = getMvpPresenter().getPage();
        if (pageNum == 1 && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        } else if (pageNum > 1 && noticeAdapter != null) {
            noticeAdapter.loadMoreComplete();
        }

        if (noticeAdapter != null) {
            if (getMvpPresenter().getPage() > 1) {
                noticeAdapter.addData(notices);
            } else {
                noticeAdapter.setNewData(notices);
            }
        }
    }

    @Override
    public void showNoticeMessage(String message) {
        toast(message);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Shows the loading view before reloading, since retry starts from the error or empty state
     * rather than from a visible list.
     */
    private void onRetryClick(View view) {
        showLoading();
        getMvpPresenter().loadFirstPage(AuthModel.get().getCurrentUid());
    }

    private void refreshNotices() {
        getMvpPresenter().loadFirstPage(AuthModel.get().getCurrentUid());
    }

    private void loadMoreNotices() {
        getMvpPresenter().loadNextPage(AuthModel.get().getCurrentUid());
    }

    private void onNoticeChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<CommunityNoticeInfo> list = adapter.getData();
        // Guards against a position that no longer fits the current data, and skips null entries.
        if (list.size() > 0 && position < list.size()) {
            CommunityNoticeInfo noticeInfo = list.get(position);
            if (noticeInfo != null) {
                int id = view.getId();
                // The tapped child picks the target: the avatar opens the profile for the notice's
                // uid, and the row opens the post by its dynamic and world ids.
                if (id == R.id.civ_avatar_community_notice_list) {
                    UserInfoActivity.Launcher.start(context, noticeInfo.getUid());
                } else if (id == R.id.cl_community_notice_list) {
                    DynamicDetailActivity.launchBasic(this, noticeInfo.getDynamicId(), noticeInfo.getWorldId(), 4);
                }
            }
        }
    }
}
