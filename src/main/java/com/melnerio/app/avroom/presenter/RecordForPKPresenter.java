/*
 * Loads a room's PK record history in pages. pageLoader is built with this presenter as its page
 * source, and refreshRecords and loadMoreRecords hand off to it. loadPage fetches one page of 20
 * records for the current room owner's uid and unwraps the record list.
 */
package com.melnerio.app.avroom.presenter;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.pk.bean.PKRecordInfo;
import com.melnerio.core.room.pk.bean.PKRecordListInfo;
import com.melnerio.core.room.pk.model.PkModel;

import io.reactivex.functions.Function;

import java.util.List;

import app.room2.PageLoader;
import mvp.BaseView;

public class RecordForPKPresenter extends BaseMvpPresenter<BaseView> implements PageLoader.PageSource<List<PKRecordInfo>> {
    PageLoader<List<PKRecordInfo>> pageLoader = new PageLoader<>(this);

    public Single<List<PKRecordInfo>> refreshRecords() {
        return pageLoader.refresh();
    }

    public Single<List<PKRecordInfo>> loadMoreRecords() {
        return pageLoader.loadMore();
    }

    @Override
    public Single<List<PKRecordInfo>> loadPage(int page) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            // With no current room the page fails at once, and no request is made.
            return Single.error(new Throwable("没有当前房间信息"));
        }
        return PkModel.get()
                .loadPKRecordList(roomInfo.getUid(), page, 20)
                .flatMap(new Function<PKRecordListInfo, SingleSource<? extends List<PKRecordInfo>>>() {
                    @Override
                    public SingleSource<? extends List<PKRecordInfo>> apply(PKRecordListInfo pkRecordListInfo) throws Exception {
                        // Only the records list is passed on. The other fields of PKRecordListInfo
                        // are dropped.
                        return Single.just(pkRecordListInfo.getRecords());
                    }
                });
    }
}
