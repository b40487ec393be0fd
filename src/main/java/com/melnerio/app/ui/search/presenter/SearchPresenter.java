/*
 * Runs room search and visit-history requests through AvRoomModel and UserModel, and hands their
 * outcomes to the RoomSearchView. Each public method binds its request to the presenter's
 * lifecycle and subscribes with a two-argument handler that receives either a result or a
 * throwable. Search failures go through showError, which picks a network-error view, or a
 * search-error plus no-data view, depending on connectivity.
 */
package com.melnerio.app.ui.search.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.bean.RoomHistoryInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.bean.SearchRoomInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.NetworkUtils;

import room.RoomSearchView;

import java.util.List;

public class SearchPresenter extends BaseMvpPresenter<RoomSearchView> {

    /**
     * A throwable and a failed response both surface as a message, and success only hides loading.
     * The view may be detached, so each call is guarded by a null check.
     */
    private void onDeleteRoomRecordResult(ServiceResult response, Throwable throwable) throws Exception {
        if (throwable != null) {
            if (mMvpView != null) {
                mMvpView.showMessage(throwable.getMessage());
            }
        } else if (response.isSuccess()) {
            if (mMvpView != null) {
                mMvpView.hideLoading();
            }
        } else {
            if (mMvpView != null) {
                mMvpView.showMessage(response.getError());
            }
        }
    }

    /**
     * Handles three failure cases: a throwable, a failed result with its error text, and a null
     * result with a fixed unknown-error text. Only a successful result reaches the view's list.
     */
    private void onRoomSearchResult(ServiceResult<List<SearchRoomInfo>> result, Throwable throwable) throws Exception {
        if (throwable != null) {
            showError(throwable.getMessage());
        } else {
            if (result != null && result.isSuccess()) {
                onRoomsLoaded(result.getData());
            } else if (result != null && !result.isSuccess()) {
                showError(result.getError());
            } else {
                showError("未知错误");
            }
        }
    }

    private void onInRoomRecordResult(List<RoomHistoryInfo> res, Throwable throwable) throws Exception {
        if (throwable != null) {
            if (mMvpView != null) {
                mMvpView.showWarning(throwable.getMessage());
            }
        } else {
            if (mMvpView != null) {
                mMvpView.showHistory(res);
            }
        }
    }

    private void onRoomsLoaded(List<SearchRoomInfo> rooms) {
        getMvpView().showSearchResult(rooms);
    }

    /**
     * With the network up, the server or exception text goes to showSearchError and the empty
     * state is shown. With it down, the text is dropped and showNetworkErr is shown instead.
     */
    private void showError(String errText) {
        if (NetworkUtils.isNetworkAvailable(BasicConfig.INSTANCE.getAppContext())) {
            getMvpView().showSearchError(errText);
            getMvpView().showNoData();
        } else {
            getMvpView().showNetworkErr();
        }
    }

    /**
     * 清空个人所在房间记录
     */

    @SuppressLint("CheckResult")
    public void deleteInRoomRecord2() {
        UserModel.get().deleteInRoomRecord()
                .compose(bindToLifecycle())
                .subscribe(this::onDeleteRoomRecordResult);
    }

    /**
     * 获取个人所在过的房间列表
     */

    @SuppressLint("CheckResult")
    public void getInRoomRecord2() {
        UserModel.get().getInRoomRecord()
                .compose(bindToLifecycle())
                .subscribe(this::onInRoomRecordResult);
    }

    /**
     * 获取房间搜索结果
     */

    @SuppressLint("CheckResult")
    public void searchRoom(String keyId, int type) {
        // keyId and type go straight to AvRoomModel.roomSearch, and the results come back through
        // onRoomSearchResult.
        AvRoomModel.get().roomSearch(keyId, type)
                .compose(bindToLifecycle())
                .subscribe(this::onRoomSearchResult);
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
    }
}
