/*
 * Shows one user's posts in a pull-to-refresh, paging list and routes the actions on each row.
 * Arguments give the presenter the profile's user id. initiate wires refresh, load-more and child
 * clicks, then asks the presenter for the first page. The presenter's callbacks turn beans into
 * adapter items and replace, append or remove rows. A child click stores the tapped post in
 * selectedDynamic, which the more, report and delete dialogs read later when the user picks an
 * action.
 */
package com.melnerio.app.community.user_dynamic;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.community.dynamic.view.DynamicDetailActivity;
import com.melnerio.app.talsalin.activity.TopicMainActivity;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.bean.UserDynamicItem;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

import app.banner.UserProfileNavigator;

import app.dialog3.CommonDialog;
import app.dialog3.CancelListeners;

import app.community.dynamic.DynamicShareHelper;

import world.dynamic.DynamicListView;

/**
 * 个人动态
 */
@CreatePresenter(UserDynamicPresenter.class)
public class UserDynamicFrg extends BaseMvpFragment<DynamicListView, UserDynamicPresenter>
        implements DynamicListView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.srl_user_dynamic)
    SwipeRefreshLayout swipeRefreshLayout;
    private UserDynamicAdapter adapter;
    private Unbinder unbinder;
    /**
     * Set on each child click of a post row. The menu actions run later from dialogs and read this
     * field then, so they act on the last tapped post.
     */
    private WorldDynamicBean selectedDynamic;
    @Override
    public int getRootLayoutId() {
        return R.layout.frg_user_dynamic;
    }

    @Override
    public void onFindViews() {
        // The returned unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onSetListener() {

    }
    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        // A missing bundle leaves the presenter's user id unchanged, and a missing key gives 0.
        if (bundle != null) {
            long userId = bundle.getLong("userId", 0);
            getMvpPresenter().setUserId(userId);
        }
    }
    @Override
    public void initiate() {
        getMvpPresenter().setLoginUserId(AuthModel.get().getCurrentUid());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMvpPresenter().refresh();
            }
        });

        // The adapter copies the presenter's user id here, so setUserId from the arguments must
        // run before initiate.
        adapter = new UserDynamicAdapter(getActivity(), getMvpPresenter().getUserId());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<UserDynamicItem> items = adapter.getData();
                // Guards against a position outside the data list.
                if(position>=items.size()){
                    return;
                }
                UserDynamicItem item = items.get(position);
                // Only post rows carry a bean; empty and divider rows are ignored.
                if(item.getItemType() == 1){
                    WorldDynamicBean dd = (WorldDynamicBean)item.getData();
                    if(dd==null) return;
                    UserDynamicFrg.this.selectedDynamic = dd;
                    switch (view.getId()) {
                        case R.id.iv_more_user_dynamic_list:     // 更多
                            showMoreMenu();
                            break;

                        case R.id.tv_comment_user_dynamic_list:  // 评论点击事件
                            StatisticManager.Instance().onEvent("world_comment_moments", "点击列表评论按钮-区分-个人主页");
                            DynamicDetailActivity.launchNoPosition(mContext, dd.getDynamicId(), dd.getWorldId(),
                                    true, 2);
                            break;

                        case R.id.cl_item_dynamic_list:    // 点击动态内容
                            // Taps on system posts do nothing here.
                            if (!dd.isSystemDynamic()) {
                                DynamicDetailActivity.launchBasic(mContext, dd.getDynamicId(), dd.getWorldId(), 2);
                            }
                            break;

                        case R.id.tv_name_mini_world:
                            // isSelf picks the statistics label, one for the user's own profile
                            // and one for someone else's.
                            String tips = getMvpPresenter().isSelf() ? "个人主:" : "个人客:";
                            StatisticManager.Instance().onEvent("world_view_wolrd_page", "进入话题客态页:" + tips + "动态右上角");
                            TopicMainActivity.start(mContext, String.valueOf(selectedDynamic.getWorldId()));
                            break;
                        case R.id.iv_share_user_dynamic_list:
                            // Status 1 allows sharing, 0 and 2 only show a toast, and any other
                            // value does nothing.
                            if (UserDynamicFrg.this.selectedDynamic.getStatus() == 1) {
                                StatisticManager.Instance().onEvent("world_share_moments", "分享动态-区分-个人主页");
                                new DynamicShareHelper(getActivity()).showShareDialog(dd, dd.getWorldId());
                            } else if (UserDynamicFrg.this.selectedDynamic.getStatus() == 0) {
                                UserDynamicFrg.this.toast("动态审核中");
                            } else if (UserDynamicFrg.this.selectedDynamic.getStatus() == 2) {
                                UserDynamicFrg.this.toast("动态审核不通过");
                            }
                            break;
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().loadMore();
            }
        }, recyclerView);
        // Starts the first load last, after the adapter and all listeners exist.
        getMvpPresenter().refresh();

    }

    @Override
    public void showDynamicList(List<WorldDynamicBean> list) {
        swipeRefreshLayout.setRefreshing(false);
        if(adapter==null) return;
        // buildItems gets true here and false when appending. The result replaces all rows and
        // clears the loading state.
        List<UserDynamicItem> items = getMvpPresenter().buildItems(list,true);
        adapter.setNewData(items);
        adapter.loadMoreComplete();
    }

    @Override
    public void appendDynamicList(List<WorldDynamicBean> list) {
        adapter.loadMoreComplete();
        if(adapter==null) return;
        List<UserDynamicItem> items = getMvpPresenter().buildItems(list,false);
        adapter.addData(items);
    }

    @Override
    public void onDynamicDeleted(String message) {
        swipeRefreshLayout.setRefreshing(false);
        List<UserDynamicItem> items = new ArrayList<>(1);
        // Replaces all rows with one type 2 item, the empty-list layout, and turns paging off so
        // no load-more runs beneath it.
        UserDynamicItem item = new UserDynamicItem((byte) 2);
        items.add(item);
        if(adapter!=null) {
            adapter.setNewData(items);
            adapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onDynamicRemoved(String dynamicId) {
        toast(dynamicId);
    }

    @Override
    public void onTimeUpdated(long dynamicId) {
        if (adapter == null) return;
        List<UserDynamicItem> items = adapter.getData();
        int position = -1;
        // Searches linearly for the first row whose bean has this id. Rows without a bean are
        // skipped, and an id that is not found removes nothing.
        for (int i=0; i<items.size(); i++){
            WorldDynamicBean data = (WorldDynamicBean)items.get(i).getData();
            if(data!=null && data.getDynamicId()== dynamicId){
                position = i;
                break;
            }
        }
        if(position > -1 && position < items.size())//从列表中移除
            adapter.remove(position);
    }

    /**
     * The user's own profile gets a delete menu; any other profile gets a report menu.
     */
    private void showMoreMenu() {
        boolean isSelf = getMvpPresenter().isSelf();
        if (isSelf)
            showDeleteMenu();
        else
            showReportMenu();
    }

    private void showReportMenu() {
        DialogButton btnDelete = new DialogButton("举报", () -> {
            reportDynamic();
        });
        List<DialogButton> menuItems = new ArrayList<>();
        menuItems.add(btnDelete);
        getDialogManager().showPopupListFlagged(menuItems,"取消",false);
    }

    private void showDeleteMenu() {
        DialogButton btnDelete = new DialogButton("删除", () -> {
            deleteDynamic();
        });
        List<DialogButton> menuItems = new ArrayList<>();
        menuItems.add(btnDelete);
        getDialogManager().showPopupListFlagged(menuItems,"取消",false);
    }

    private void deleteDynamic() {
        showDeleteConfirm();
    }

    private void reportDynamic() {
        // Does nothing if no post has been tapped yet.
        if (selectedDynamic != null)
            UserProfileNavigator.openUserReport(mContext,
                    selectedDynamic.getUid(), "PERSONAL_DYNAMIC");
    }

    /**
     * Deletion happens only after this confirmation, never straight from the menu.
     */
    private void showDeleteConfirm() {  // 删除动态确认弹窗
        getDialogManager().showTitledConfirm(
                "提示", "话题动态也会同步删除哦\n确定删除该动态吗?",
                "确定", "取消", new CommonDialog.ActionListener() {
                    @Override
                    public void onOk() {
                        // selectedDynamic is read when OK is tapped, so the delete targets the
                        // last tapped post.
                        if (selectedDynamic != null)
                            getMvpPresenter().deleteDynamic(selectedDynamic.getWorldId(), selectedDynamic.getDynamicId());
                    }

                    @Override
                    public void onCancel() {
                        CancelListeners.notifyCancel(this);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unbinding if onFindViews never bound; a second unbind would throw inside the
        // binding.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onDynamicLiked(String dynamicId) {
        // Completes the current page and marks the list as ended, so the adapter stops asking for
        // more pages.
        adapter.loadMoreComplete();
        adapter.loadMoreEnd();
    }
}
