/*
 * Declares the room box operations, each returning an RxJava Single: reading key data for a box
 * type, opening boxes, and fetching one page of a ranking.
 */
package com.melnerio.treasure_box.model;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;
import com.melnerio.treasure_box.bean.KeyInfo;
import com.melnerio.treasure_box.bean.OpenBoxResult;

/**
 * 房间宝箱相关数据接口集合
 */
public interface RoomTreasureBoxModel extends IModel {

    /**
     * 获取当前用户的信息(包含当前礼物key的价格等)
     */
    Single<KeyInfo> getUserKey(int boxType);

    Single<OpenBoxResult> openBox(int boxType, int count, boolean sendMessage);

    Single<BoxRankingInfo> getRanking(int datetype, int page, int pageSize);

}
