/*
 * Callbacks the presenter uses to hand the screen a page-1 list, a later page, a failure message
 * or an end-of-data message.
 */
package com.melnerio.app.treasure_box.module;

import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;

import mvp.BaseView;

/**
 * 宝箱排行榜
 */
public interface BoxRankingView extends BaseView {

    void onNoMoreData(String message);

    void onLoadError(String message);

    void showRankingList(BoxRankingInfo info);

    void appendRankingList(BoxRankingInfo info);
}
