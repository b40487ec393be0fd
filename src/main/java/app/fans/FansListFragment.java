/*
 * Shows the current user's fans in a paged, pull-to-refresh list from AttentionModel, 20 per page.
 * initiate, refresh, reload and the login-user update event set the page counter to 1. The
 * adapter's load-more callback advances it by one. loadFans sends the request and passes the
 * result to onLoadSuccess or onLoadFailed along with the page it was sent for. Tapping a row
 * either follows the fan, opens a profile or chat, or hands the fan to a hosting
 * SelectFriendActivity. The PraiseEvent handler closes the follow dialog. EventBus registration
 * lasts from onCreate to onDestroy.
 */
package app.fans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleObserver;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.app.room_chat.activity.NimRoomP2PMessageActivity;
import com.melnerio.app.ui.relation.adapter.FansViewAdapter;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.friend.IMFriendModel;
import com.melnerio.core.praise.PraiseModel;
import com.melnerio.core.praise.event.PraiseEvent;
import com.melnerio.core.user.AttentionModel;
import com.melnerio.core.user.bean.FansInfo;
import com.melnerio.core.user.bean.FansListInfo;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.core.utils.SystemUidUtil;
import com.melnerio.library.utils.CollectionUtils;

import app.ui.state.BaseRetryFragment;
import app.ui.state.NoDataFragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FansListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page of the latest request; every path that restarts the list sets it back to 1.
     */
    private int page = 1;
    private FansViewAdapter fansAdapter;
    /**
     * Backing list handed to the adapter: a page-1 result replaces its contents, while later pages
     * are appended through the adapter.
     */
    private List<FansInfo> fansList = new ArrayList<>();
    /**
     * Each factory writes only one argument key, so the other value reads as 0, the Bundle.getInt
     * default. pageType is passed into both load callbacks and compared back against this field
     * there.
     */
    private int pageType;
    /**
     * Forwarded to the adapter through setKeyType and checked in onItemClick.
     */
    private int keyType;
    private Context context;
    /**
     * Non-null only when attached to a SelectFriendActivity; otherwise onSelectClick does nothing.
     */
    private SelectFriendActivity selectFriendActivity;

    /**
     * Stores only page_type, so keyType stays 0.
     */
    public static FansListFragment newPageInstance(int pageType) {
        FansListFragment frg = new FansListFragment();
        Bundle b = new Bundle();
        b.putInt("page_type", pageType);
        frg.setArguments(b);
        return frg;
    }

    /**
     * Stores only key_type, so pageType stays 0.
     */
    public static FansListFragment newKeyInstance(int keyType) {
        FansListFragment frg = new FansListFragment();
        Bundle b = new Bundle();
        b.putInt("key_type", keyType);
        frg.setArguments(b);
        return frg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    protected void onInitArguments(Bundle argument) {
        super.onInitArguments(argument);
        if (argument != null) {
            pageType = argument.getInt("page_type");
            keyType = argument.getInt("key_type");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void initiate() {
        // 进来默认访问的是粉丝
        refreshLayout.setRefreshing(true);
        // Shows the spinner and restarts from page 1; onLoadSuccess or onLoadFailed turns the
        // spinner off for page 1.
        page = 1;
        loadFans();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onSetListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter wraps fansList itself, so the clear-and-refill of that list in onLoadSuccess
        // keeps the adapter in step.
        fansAdapter = new FansViewAdapter(fansList);
        fansAdapter.setKeyType(keyType);
        // Reaching the end of the list calls loadNextPage, while pulling down calls refresh, which
        // resets to page 1.
        fansAdapter.setOnLoadMoreListener(FansListFragment.this::loadNextPage, recyclerView);
        recyclerView.setAdapter(fansAdapter);
        refreshLayout.setOnRefreshListener(FansListFragment.this::refresh);
        fansAdapter.setOnFansActionListener(new FansViewAdapter.FansActionListener() {
            @Override
            public void onFollowClick(FansInfo fansInfo) {
                // Only non-friends trigger a follow; tapping follow on an existing friend does
                // nothing.
                boolean isMyFriend = IMFriendModel.get().isMyFriend(String.valueOf(fansInfo.getUid()));
                if (!isMyFriend) {
                    getDialogManager().showProgressWithMessage(context, getString(R.string.waiting_text));
                    // Both callbacks are empty. The progress dialog is closed, and the toast
                    // shown, by onPraise when a PraiseEvent arrives.
                    PraiseModel.get().praise(fansInfo.getUid(), true).subscribe(s -> { }, e -> { });
                }
            }

            @Override
            public void onItemClick(FansInfo fansInfo) {
                // Rows for system accounts ignore taps.
                if (SystemUidUtil.isSystemUid(String.valueOf(fansInfo.getUid()))) {
                    return;
                }
                // With keyType 5 a tap opens a one-to-one message screen; any other value opens
                // the user's profile.
                if (keyType == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(fansInfo.getUid()));
                } else {
                    UserInfoActivity.Launcher.start(context, fansInfo.getUid());
                }
            }

            @Override
            public void onSelectClick(FansInfo fansInfo) {
                if (selectFriendActivity != null) {
                    selectFriendActivity.confirmShare(String.valueOf(fansInfo.getUid()),
                            fansInfo.getAvatar(), fansInfo.getNick());
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Paired with the unregister in onDestroy, so the @Subscribe handlers receive events for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Reloads from page 1 without showing the refresh spinner.
        page = 1;
        loadFans();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Closes the progress dialog opened in onFollowClick, then toasts either the error text or
        // the success string.
        getDialogManager().dismissDialog();
        if (event.isFailed()) {
            toast(event.getError());
            return;
        }
        toast(getString(R.string.fan_success));
    }

    private void loadNextPage() {
        // The page advances before the request. The success callback writes back the page it is
        // given, and a failed later page steps back by one.
        page = page + 1;
        loadFans();
    }

    private void loadFans() {
        // The page size of 20 must match the "< 20" check in onLoadSuccess. The callbacks get the
        // page the request was sent for.
        final int requestPage = page;
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), requestPage, 20)
                .subscribe(new SingleObserver<FansListInfo>() {

                    @Override
                    public void onSuccess(FansListInfo fixFansListInfo) {
                        onLoadSuccess(fixFansListInfo, pageType, requestPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message text is passed on; for a later page it becomes the
                        // toast.
                        onLoadFailed(e.getMessage(), pageType, requestPage);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null) {
                            mCompositeDisposable.add(d);
                        }
                    }
                });
    }

    public void onLoadSuccess(FansListInfo fixFansListInfo, int pageType, int page) {
        // Adopts the page the request was sent for, so the page-1 and later-page branches below
        // follow that request.
        this.page = page;
        if (pageType == this.pageType) {
            refreshLayout.setRefreshing(false);
        } else {
            return;
        }
        // Non-empty result. Page 1 replaces the list, and a short first page, for example 12 of
        // 20, turns load-more off. Later pages finish the load-more state and append.
        if (fixFansListInfo != null && !CollectionUtils.isEmpty(fixFansListInfo.getFansList())) {
            hideStatus();
            if (this.page == 1) {
                fansList.clear();
                List<FansInfo> fansInfos = fixFansListInfo.getFansList();
                fansList.addAll(fansInfos);
                fansAdapter.setNewData(fansList);
                if (fansInfos.size() < 20) {
                    fansAdapter.setEnableLoadMore(false);
                }
            } else {
                fansAdapter.loadMoreComplete();
                fansAdapter.addData(fixFansListInfo.getFansList());
            }
        } else {
            // Empty or null result: on page 1 the list is cleared and the no-data view shown; on a
            // later page load-more is ended.
            if (page == 1) {
                if (fansAdapter != null) {
                    fansList.clear();
                    fansAdapter.setNewData(fansList);
                }
                showNoData(R.drawable.icon_common_failure, getString(R.string.no_fan_text));
            } else {
                fansAdapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Retry from the status view shows the loading state and reloads page 1.
        page = 1;
        showLoading();
        loadFans();
    }

    public void onLoadFailed(String error, int pageType, int page) {
        // Writes the page before the same pageType guard used in onLoadSuccess.
        this.page = page;
        if (pageType == this.pageType) {
        } else {
            return;
        }
        // A page-1 failure shows the network-error view. A later page steps the counter back: a
        // failed page 4 leaves page at 3, so the next load-more asks for 4 again.
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            this.page = page - 1;
            fansAdapter.loadMoreFail();
            toast(error);
        }
    }

    private void refresh() {
        page = 1;
        loadFans();
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(View contentView, int imageResource, CharSequence tip) {
        // Swaps a large-image no-data fragment into the status_layout container. It returns early
        // if the activity check fails, contentView is null, or the container is missing or has no
        // positive id, because replace needs a real container id.
        if (!checkActivityValid()) return;
        if (contentView == null) return;
        View statusView = contentView.findViewById(R.id.status_layout);
        if (statusView == null || statusView.getId() <= 0) return;
        BaseRetryFragment fragment = NoDataFragment.newInstance(
                R.layout.frg_no_data_large_iv_transparent, imageResource, tip
        );
        fragment.setClickListener(getLoadListener());
        // commitAllowingStateLoss lets the swap run even after the host has saved its state; the
        // change is then not part of that saved state.
        getChildFragmentManager().beginTransaction()
                .replace(statusView.getId(), fragment, "STATUS_TAG")
                .commitAllowingStateLoss();
    }
}
