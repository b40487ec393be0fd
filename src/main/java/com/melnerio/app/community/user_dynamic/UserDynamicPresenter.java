/*
 * Loads one user's dynamics page by page for a DynamicListView and deletes single dynamics.
 * refresh resets to page 1 and replaces the list, while loadMore moves to the next page and
 * appends to it. Both pass userId and loginUserId to getMyDynamic, so both setters should run
 * before the first load. Every request is bound to the view's lifecycle, and each result is
 * delivered only while mMvpView is non-null.
 */
package com.melnerio.app.community.user_dynamic;

import android.annotation.SuppressLint;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.community.bean.UserDynamicItem;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.dynamic.DynamicModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserDynamicModel;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

import world.dynamic.DynamicListView;

public class UserDynamicPresenter extends BaseMvpPresenter<DynamicListView> {

    private long userId;
    private long loginUserId;

    /**
     * One-based page counter shared by refresh and loadMore, which is why loadMore must not run
     * concurrently with refresh.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Sent unchanged as the type filter on every getMyDynamic request.
     */
    private String dynamicTypes = "0,2";

    private UserDynamicModel userDynamicModel = new UserDynamicModel();


    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 删除动态
     *
     * @param userId    用户id
     * @param dynamicId 动态id
     */
    @SuppressLint("CheckResult")
    public void deleteDynamic(long userId, long dynamicId) {
        StatisticManager.Instance().onEvent("world_delete_moments", "删除动态-区分-个人主页");
        // On success the view receives the removed dynamicId through onTimeUpdated. On failure
        // onDynamicRemoved receives the error message.
        DynamicModel.get().delete(userId, dynamicId)
                .compose(bindToLifecycle())
                .subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            if (mMvpView != null) mMvpView.onTimeUpdated(dynamicId);
                        } else {
                            if (mMvpView != null) mMvpView.onDynamicRemoved(throwable.getMessage());
                        }
                    }
                });
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Both ids default to 0, so this returns true until one of them is set to a different value.
     */
    public boolean isSelf() {
        return loginUserId == userId;
    }

    /**
     * 加载更多
     */
    @SuppressLint("CheckResult")
    public void loadMore() {
        // The page is advanced before the request. After refresh (page 1), the first loadMore asks
        // for page 2, and on error the counter goes back to 1 so a retry requests page 2 again.
        pageIndex++;
        userDynamicModel.getMyDynamic(userId, dynamicTypes, pageIndex, pageSize, loginUserId)
                .compose(bindToLifecycle())
                .subscribe(new BiConsumer<List<WorldDynamicBean>, Throwable>() {
                    @Override
                    public void accept(List<WorldDynamicBean> worldDynamicBeans, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            // On a null or empty page the counter is not rolled back, so the next
                            // loadMore asks for the page after it.
                            if (worldDynamicBeans != null && worldDynamicBeans.size() > 0) {
                                if (mMvpView != null)
                                    mMvpView.appendDynamicList(worldDynamicBeans);
                            } else {
                                if (mMvpView != null)
                                    mMvpView.onDynamicLiked("无数据");
                            }
                        } else {
                            pageIndex--;
                            if (mMvpView != null) mMvpView.onDynamicLiked(throwable.getMessage());
                        }
                    }
                });

    }


    /**
     * 构建item数据
     */
    public List<UserDynamicItem> buildItems(List<WorldDynamicBean> data, boolean isSelf) {
        List<UserDynamicItem> datas = new ArrayList<>();
        // When isSelf is true, a type-3 item leads the list and a type-1 item follows for each
        // bean in order. Two beans with isSelf true give three items. data must not be null,
        // because the loop iterates it directly.
        if (isSelf) datas.add(new UserDynamicItem((byte) 3));
        for (WorldDynamicBean bean : data) {
            UserDynamicItem item = new UserDynamicItem((byte) 1, bean);
            datas.add(item);
        }
        return datas;
    }


    /**
     * 刷新
     */
    @SuppressLint("CheckResult")
    public void refresh() {
        // Resetting here makes the next loadMore continue from page 2.
        pageIndex = 1;
        userDynamicModel.getMyDynamic(userId, dynamicTypes, pageIndex, pageSize, loginUserId)
                .compose(bindToLifecycle())
                .subscribe(new BiConsumer<List<WorldDynamicBean>, Throwable>() {
                    @Override
                    public void accept(List<WorldDynamicBean> worldDynamicBeans, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            // A null or empty first page and a failed request both go to
                            // onDynamicDeleted, with "无数据" or the error message respectively.
                            if (worldDynamicBeans != null && worldDynamicBeans.size() > 0) {
                                if (mMvpView != null)
                                    mMvpView.showDynamicList(worldDynamicBeans);
                            } else {
                                if (mMvpView != null)
                                    mMvpView.onDynamicDeleted("无数据");
                            }
                        } else {
                            if (mMvpView != null) mMvpView.onDynamicDeleted(throwable.getMessage());
                        }
                    }
                });

    }

    public void setLoginUserId(long loginUserId) {
        this.loginUserId = loginUserId;
    }
}
