/*
 * Shows a two-column list of dynamics for one of three feeds, chosen by the "square_type"
 * argument: 0 is followed, 1 is recommended, anything else is latest. loadDynamics is the only
 * path for both refresh and load-more. It keeps the page number and the next-dynamic cursor as
 * shared state and merges each result into NewSquareDynamicAdapter. Item clicks open a
 * report/delete popup, share the item, or enter the author's room; deletion runs through
 * DeleteConfirmListener and DeleteDynamicObserver, which reach the adapter through
 * getDynamicAdapter. In feed 0, publish and login-info events trigger a refresh while the view
 * exists.
 */
package com.melnerio.app.community.square;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.community.square.adapter.NewSquareDynamicAdapter;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.bean.WorldDynamicListResult;
import com.melnerio.core.community.event.DynamicPublishEvent;
import com.melnerio.core.community.square.SquareModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.event.LoadLoginUserInfoEvent;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.quaratra.utils.DensityUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.banner.UserProfileNavigator;
import app.community.dynamic.DynamicShareHelper;
import app.ui.state.TipViews;

public class SquareDynamicFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    //下一个动态ID
    private String nextDynamicId;
    private NewSquareDynamicAdapter adapter;
    /**
     * Reset to 1 on refresh and increased before each load-more request. A failed load-more
     * decreases it again, so it holds the last page actually loaded. Only the recommended and
     * latest feeds send it.
     */
    private int page = 1;
    Unbinder unbinder;

    /**
     * Stays 0 (followed) when there are no arguments; when arguments exist but lack the key,
     * initiate sets it to 1.
     */
    private int squareType;

    @Override
    public int getRootLayoutId() {
        // onCreateView is overridden below and inflates fragment_square_dynamic itself.
        return 0;
    }

    private void refresh() {
        loadDynamics(true);
    }

    /**
     * The recommended feed returns a bare list; wrapping it lets all three feeds produce a
     * WorldDynamicListResult, though no next-dynamic id is set on this one.
     */
    private static WorldDynamicListResult wrapDynamicList(List<WorldDynamicBean> list) throws Exception {
        WorldDynamicListResult result = new WorldDynamicListResult();
        result.setDynamicList(list);
        return result;
    }

    private void loadDynamics(final boolean isRefresh) {
        // A refresh clears the cursor and resets the page before the request is built, so the
        // followed feed gets a null cursor and the others get page 1.
        if (isRefresh) {
            nextDynamicId = null;
            page = 1;
        } else {
            // e.g. after page 1, a load-more asks for page 2; if it fails, the page is set back to
            // 1.
            page++;
        }
        (squareType == 0 ? SquareModel.get().getFollowerDynamics(nextDynamicId, 10)//关注
                : squareType == 1 ? SquareModel.get().getRecommendDynamics(page, 10)//推荐
                        .map(SquareDynamicFragment::wrapDynamicList)
                : SquareModel.get().getLatestDynamics(page, 10, nextDynamicId))//最新
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DontWarnObserver<WorldDynamicListResult>() {
                    @Override
                    public void accept(WorldDynamicListResult data, String errorMsg) {
                        super.accept(data, errorMsg);
                        // Stops the spinner on every response, success or error.
                        refreshLayout.setRefreshing(false);
                        if (errorMsg != null) {//出错
                            // A refresh error leaves the list as it is; a load-more error restores
                            // the page counter and marks the pending load as failed.
                            if (!isRefresh) {
                                page--;
                                adapter.loadMoreFail();
                            }
                            return;
                        }
                        // The cursor is updated after each successful response, for any feed.
                        nextDynamicId = String.valueOf(data.getNextDynamicId());
                        List<WorldDynamicBean> voicedynamiList = data.getDynamicList();
                        // A null list is treated as an empty page.
                        if (voicedynamiList == null) voicedynamiList = new ArrayList<>();
                        if (isRefresh) {//刷新
                            adapter.setNewData(voicedynamiList);
                            // Turns load-more off when the first page does not fill the screen.
                            adapter.disableLoadMoreIfNotFullPage();
                            if (voicedynamiList.isEmpty()) {
                                // The followed feed's empty tip sends the user to another tab; the
                                // other feeds show a plain tip.
                                String tip = squareType == 0 ? "暂无动态，去热门看看吧~" : "暂无动态~";
                                adapter.setEmptyView(
                                        TipViews.createEmptyView(getContext(), tip));
                            }
                        } else {//加载更多
                            if (voicedynamiList.isEmpty()) {
                                // An empty later page marks the end of the feed, so no further
                                // load-more is started.
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.addData(voicedynamiList);
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }

    private void confirmDelete(int position) {
        getDialogManager().showOkDialog("删除后不可恢复，确定删除该动态吗?",
                new DeleteConfirmListener(this, position));
    }

    public static SquareDynamicFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("square_type", type);
        SquareDynamicFragment instance = new SquareDynamicFragment();
        instance.setArguments(bundle);
        return instance;
    }

    private boolean isOwnDynamic(WorldDynamicBean dynamic) {
        // A dynamic counts as own when its world uid equals the logged-in uid; null never does.
        return dynamic != null && dynamic.getWorldUid() == AuthModel.get().getCurrentUid();
    }

    private void loadMore() {
        loadDynamics(false);
    }

    private void openUserProfile(WorldDynamicBean item) {
        UserProfileNavigator.openUserReport(getActivity(), item.getUid(), "DYNAMIC_SQUARE");
    }

    private void requestDelete(int position) {
        confirmDelete(position);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final WorldDynamicBean item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Report is offered when someone else wrote the dynamic. Delete is offered when the
        // current user wrote it or owns its world, so another user's dynamic in your own world
        // gets both options.
        if (view.getId() == R.id.iv_more) {
            List<DialogButton> buttons = new ArrayList<>();
            if (!UserModel.get().isMyseft(item.getUid())) {
                buttons.add(new DialogButton("举报", () -> openUserProfile(item)));
            }
            if (UserModel.get().isMyseft(item.getUid()) || isOwnDynamic(item)){
                buttons.add(new DialogButton("删除", () -> requestDelete(position)));
            }
            getDialogManager().showPopupList(buttons, "取消");
        } else if (view.getId() == R.id.ll_share) {
            new DynamicShareHelper(getActivity()).share(item);
        } else if (view.getId() == R.id.iv_avatar) {
            // Tapping the avatar does nothing unless the author is in a room.
            if (item.getInRoomUid() == null) return;
            AVRoomActivity.startRoom(this.mContext, item.getInRoomUid());
        }
    }


    @Override
    public void initiate() {
        Bundle bundle = getArguments();
        // Without arguments, squareType keeps its current value, which is 0 on a new fragment.
        if (bundle != null)
            squareType = bundle.getInt("square_type", 1);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2,
                GridLayoutManager.VERTICAL, false));
        adapter = new NewSquareDynamicAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 16 dp gap below every item.
                outRect.set(0, 0, 0, DensityUtils.dpToPx(getContext(), 16));
            }
        });
        // Starts load-more when the list is scrolled to within 2 items of the end.
        adapter.setPreLoadNumber(2);
        // Lets a header and the empty view show together.
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);

        adapter.setOnItemChildClickListener(this::onItemChildClick);
        // Looks the view up again from mView, using the same id that ButterKnife bound in
        // onCreateView.
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::refresh);
        loadDynamics(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_square_dynamic, container, false);
        unbinder = ButterKnife.bind(this, mView);
        // Registered here and removed in onDestroyView, so events arrive only while the view
        // exists, matching the DESTROY_VIEW binding on the requests.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicPublishEvent(DynamicPublishEvent event) {
        // Only the followed feed refreshes after a publish.
        if (squareType == 0) {
            loadDynamics(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        // A refresh of the followed feed after the login user's info loads.
        if (squareType == 0) {
            loadDynamics(true);
        }
    }

    /**
     * Package-level access for the delete listener and observer, which read the private adapter
     * through it.
     */
    static NewSquareDynamicAdapter getDynamicAdapter(SquareDynamicFragment fragment) {
        return fragment.adapter;
    }
}
