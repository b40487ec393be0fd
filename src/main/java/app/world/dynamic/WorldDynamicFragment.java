/*
 * Shows a world's posts in a pull-to-refresh list and pages more in as the user scrolls, using a
 * cursor taken from each response. initiate reads the arguments set by newInstance, builds the
 * adapter with a load-more footer, wires the scroll, refresh and child-click listeners, starts the
 * first load and registers for events. loadDynamics is the single entry for fetching: refresh,
 * scroll, publish events, reload and its own auto-fill all go through it and its loading flag.
 * Item menus lead to report or a confirmed delete, and detail-screen events patch or remove listed
 * posts until onDestroyView unregisters.
 */
package app.world.dynamic;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import app.community.dynamic.DynamicShareHelper;
import com.melnerio.app.community.dynamic.adapter.WorldDynamicAdapter;
import com.melnerio.app.community.dynamic.presenter.WorldDynamicPresenter;
import app.dialog3.CommonDialog;
import com.melnerio.app.talsalin.activity.TalsaLinGuestPageActivity;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.bean.WorldDynamicListResult;
import com.melnerio.core.community.dynamic.DynamicModel;
import com.melnerio.core.community.event.DynamicDetailFinishEvent;
import com.melnerio.core.community.event.DynamicPublishEvent;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.base.factory.CreatePresenter;
import com.quaratra.utils.DensityUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.banner.UserProfileNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mvp.BaseView;



@CreatePresenter(WorldDynamicPresenter.class)
public class WorldDynamicFragment extends BaseMvpFragment<BaseView, WorldDynamicPresenter> implements BaseView {

    private RecyclerView recyclerView;
    private WorldDynamicAdapter adapter;
    /**
     * Stays 0 until initiate reads the "worldId" argument; it is then passed to the adapter, both
     * list requests, delete and share.
     */
    private long worldId = 0;

    /**
     * Cursor sent with the next request; cleared on refresh and replaced, as text, after every
     * successful response.
     */
    private String lastDynamicId;
    /**
     * Sent only by the listType 0 request; reset to 1 on refresh and incremented in every response
     * callback before the error check.
     */
    private int page = 1;
    /**
     * Set when a successful response brings no posts; stops scroll-triggered loading until a
     * refresh clears it.
     */
    private boolean noMore;
    /**
     * True from the start of a request until its callback runs; loadDynamics returns at once while
     * it is set, so a second request never starts while one is pending.
     */
    private boolean loading;

    /**
     * 0 selects the paged getDynamicList request; any other value, including this default when no
     * arguments are set, selects getLatestDynamicList.
     */
    private int listType = -1;

    /**
     * The footer is shown and hidden by changing its height, not its visibility.
     */
    private View footerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * A height of 0 makes the footer take no space once a request fails or a page comes back
     * empty.
     */
    private void collapseFooter() {
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        layoutParams.height = 0;
        footerView.setLayoutParams(layoutParams);
    }

    /**
     * The post is read when the dialog opens, so a list refreshed meanwhile cannot put another
     * post under OK.
     */
    private void confirmDelete(final int listPosition) {
        // The event is logged when the dialog is requested, before the user confirms or cancels.
        StatisticManager.Instance().onEvent("world_delete_moments", "删除动态-区分-话题客态页");
        final WorldDynamicBean bean = adapter.getItem(listPosition);
        getDialogManager().showOkDialog("删除后不可恢复，确定删除该动态吗?", new CommonDialog.CancelAdapter() {
            @Override
            public void onOk() {
                // With no item at that position, OK does nothing.
                if (bean == null) {
                    return;
                }
                // The world id is read from the fragment when OK is pressed; this local shadows
                // the field.
                final long worldId = WorldDynamicFragment.this.worldId;
                long dynamicId = bean.getDynamicId();
                DynamicModel.get()
                        .delete(worldId, dynamicId)
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String result, String errorMsg) {
                                super.accept(result, errorMsg);
                                if (errorMsg != null) {
                                    toast(errorMsg);
                                    return;
                                }
                                toast("删除成功");
                                // The list can change while the dialog is up or the request runs
                                // (refresh, detail-screen removal), so the post is removed from
                                // wherever it now stands, if still listed.
                                int at = adapter.getData().indexOf(bean);
                                if (at >= 0) {
                                    adapter.remove(at);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Restores a 60dp height, converted to pixels for the current screen density, after a page
     * brings posts.
     */
    private void expandFooter() {
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(mContext, 60);
        footerView.setLayoutParams(layoutParams);
    }

    /**
     * True only when the host is a TalsaLinGuestPageActivity whose presenter exists and reports a
     * world owner uid equal to the signed-in uid; this lets that owner delete other users' posts.
     */
    private boolean isGuestPageOwner() {
        if (getActivity() instanceof TalsaLinGuestPageActivity) {
            TalsaLinGuestPageActivity guestPageActivity = (TalsaLinGuestPageActivity) getActivity();
            if (guestPageActivity.getMvpPresenter() != null && guestPageActivity.getMvpPresenter().getWorldOwnerUid() == AuthModel.get().getCurrentUid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the iv_more and ll_share child views are handled; clicks on any other child view are
     * ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
        final WorldDynamicBean item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }

        if (view.getId() == R.id.iv_more) {
            final List<DialogButton> list = new ArrayList<>();
            // The two isMyseft checks are opposites, so the popup always holds one or two buttons:
            // report for another user's post, delete for one's own, and both when the guest-page
            // owner views another user's post.
            if (!UserModel.get().isMyseft(item.getUid())) {
                DialogButton report = new DialogButton("举报", () -> report(item));
                list.add(report);
            }
            if (UserModel.get().isMyseft(item.getUid()) || isGuestPageOwner()) {
                // The click position is passed on; confirmDelete reads the post at that position
                // when the dialog opens.
                DialogButton del = new DialogButton("删除", () -> deleteDynamic(position));
                list.add(del);
            }
            getDialogManager().showPopupList(list, "取消");
        } else if (view.getId() == R.id.ll_share) {
            StatisticManager.Instance().onEvent("world_share_moments", "分享动态-区分-话题客态页");
            new DynamicShareHelper(getActivity()).showShareDialog(item, worldId);
        }
    }

    private void onRefresh() {
        loadDynamics(true);
    }

    /**
     * A refresh first resets the cursor, noMore and page, then the loading flag blocks overlapping
     * calls until the callback clears it.
     */
    private void loadDynamics(final boolean isRefresh) {

        if (loading) {
            return;
        }
        if (isRefresh) {
            lastDynamicId = null;
            noMore = false;
            page = 1;
        }
        loading = true;
        // Both branches handle the response the same way; only the request differs, and page is
        // sent only here.
        if (listType == 0) {
            DynamicModel.get()
                    .getDynamicList(page, worldId, lastDynamicId)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new DontWarnObserver<WorldDynamicListResult>() {
                        @Override
                        public void accept(WorldDynamicListResult result, String errorMsg) {
                            super.accept(result, errorMsg);
                            // The spinner and status view are cleared before the error check, so
                            // they end on failure as well as success.
                            refreshLayout.setRefreshing(false);
                            hideStatus();
                            // Cleared before the auto-fill call below, which would otherwise
                            // return at once.
                            loading = false;
                            page++;
                            if (errorMsg != null) {
                                collapseFooter();
                                toast(errorMsg);
                                return;
                            }
                            List<WorldDynamicBean> beans = result.getDynamicList();
                            lastDynamicId = String.valueOf(result.getNextDynamicId());
                            // A missing list is treated as an empty page, so it ends paging like
                            // any empty response.
                            if (beans == null) {
                                beans = new ArrayList<>();
                            }

                            // A refresh replaces the shown posts; any other load appends.
                            if (isRefresh) {
                                adapter.setNewData(beans);
                            } else {
                                adapter.addData(beans);
                            }

                            // An empty page sets noMore and hides the footer; on a refresh it also
                            // shows the empty-list tip.
                            if (beans.size() > 0) {
                                expandFooter();
                            } else {
                                noMore = true;
                                collapseFooter();
                                if (isRefresh) {
                                    showNoData(R.drawable.icon_common_failure, getString(R.string.dy_world_dynamic_list_empty_tips));
                                }
                            }
                            // Keeps fetching while pages bring posts and the list is short: after
                            // a first page of 3 posts the count is at most 6, so another request
                            // runs, and this repeats until a page is empty or the count passes 6.
                            if (beans.size() > 0 && adapter.getItemCount() <= 6) {
                                loadDynamics(false);
                            }
                        }
                    });
        } else {
            // The request here takes no page, though page is still incremented in the callback.
            DynamicModel.get()
                    .getLatestDynamicList(worldId, lastDynamicId)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new DontWarnObserver<WorldDynamicListResult>() {
                        @Override
                        public void accept(WorldDynamicListResult result, String errorMsg) {
                            super.accept(result, errorMsg);
                            refreshLayout.setRefreshing(false);
                            hideStatus();
                            loading = false;
                            page++;
                            if (errorMsg != null) {
                                collapseFooter();
                                toast(errorMsg);
                                return;
                            }
                            List<WorldDynamicBean> beans = result.getDynamicList();
                            lastDynamicId = String.valueOf(result.getNextDynamicId());
                            if (beans == null) {
                                beans = new ArrayList<>();
                            }

                            if (isRefresh) {
                                adapter.setNewData(beans);
                            } else {
                                adapter.addData(beans);
                            }

                            if (beans.size() > 0) {
                                expandFooter();
                            } else {
                                noMore = true;
                                collapseFooter();
                                if (isRefresh) {
                                    showNoData(R.drawable.icon_common_failure, getString(R.string.dy_world_dynamic_list_empty_tips));
                                }
                            }
                            // Same auto-fill rule as the paged branch: continue while a page
                            // brings posts and the count stays at or below 6.
                            if (beans.size() > 0 && adapter.getItemCount() <= 6) {
                                loadDynamics(false);
                            }
                        }
                    });
        }
    }

    /**
     * Stores the id and type under "worldId" and "type", the keys initiate reads back.
     */
    public static WorldDynamicFragment newInstance(long worldId, int listType) {
        WorldDynamicFragment fragment = new WorldDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("worldId", worldId);
        bundle.putInt("type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void deleteDynamic(final int listPosition) {
        confirmDelete(listPosition);
    }

    private void report(WorldDynamicBean bean) {
        // Opens the report screen for the post author's uid, tagged with "WORLDDYNAMIC".
        StatisticManager.Instance().onEvent("world_report_moments", "举报动态-区分-话题客态页");
        UserProfileNavigator.openUserReport(getActivity(), bean.getUid(), "WORLDDYNAMIC");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_world_dynamic;
    }


    /**
     * Arguments are read before the adapter is built because the adapter takes worldId, and
     * refreshLayout is found before the first load, whose callback stops its spinner.
     */
    @Override
    public void initiate() {
        if (getArguments() != null) {
            worldId = getArguments().getLong("worldId");
            listType = getArguments().getInt("type");
        }
        recyclerView = mView.findViewById(R.id.rv_dynamic);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new WorldDynamicAdapter(getActivity(), worldId);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.dy_footer_loadmore, null);
        // The footer is added once here; later only its height changes.
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 16dp gap under every child, the footer included.
                outRect.set(0, 0, 0, DensityUtils.dp2px(getContext(), 16));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loading && !noMore) {
                        // Loads more once the last visible position reaches the second-to-last
                        // item: with 12 items, positions 10 and 11 trigger it.
                        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                            loadDynamics(false);
                        }
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> onRefresh());

        loadDynamics(true);

        // Registered after the first load starts and removed in onDestroyView, so events arrive
        // only while the view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Views and listeners are all set up in initiate, so this and onSetListener stay empty.
     */
    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {

    }


    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, matching the registration in initiate.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The event carries the post's list position; it is ignored when that position is out of range
     * or the post there no longer equals the event's post, judged by Objects.equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDetailFinishEvent(DynamicDetailFinishEvent event) {
        int listPosition = event.getListPosition();
        List<WorldDynamicBean> beanList = adapter.getData();
        if (listPosition >= 0 && listPosition < beanList.size()) {
            WorldDynamicBean bean = beanList.get(listPosition);
            WorldDynamicBean retBean = event.getBean();
            if (!Objects.equals(bean, retBean)) {
                return;
            }
            if (event.isDelete()) {
                adapter.remove(listPosition);
                return;
            }

            // Like state, like count and comment count are copied into the listed post, and the
            // row is redrawn only if at least one of them changed.
            boolean flag = false;

            if (bean.isLike() != retBean.isLike()) {
                bean.setLike(retBean.isLike());
                flag = true;
            }
            if (bean.getLikeCount() != retBean.getLikeCount()) {
                bean.setLikeCount(retBean.getLikeCount());
                flag = true;
            }

            if (bean.getCommentCount() != retBean.getCommentCount()) {
                bean.setCommentCount(retBean.getCommentCount());
                flag = true;
            }
            if (flag) {
                adapter.notifyItemChanged(listPosition);
            }
        }
    }

    /**
     * Reloads from the first page; if a load is already running, the loading flag makes this call
     * do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicPublishEvent(DynamicPublishEvent event) {
        loadDynamics(true);
    }


    @Override
    public void onReloadData() {
        // The loading view shown here is cleared by hideStatus in the response callback.
        showLoading();
        loadDynamics(true);
    }
}
