/*
 * Callbacks the presenter uses to report a ranking page, split into refresh and load-more
 * outcomes.
 */
package com.melnerio.app.shipantics;

import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;

import mvp.BaseView;

public interface RadishRankingView extends BaseView {

    void loadRankingSuccess(BoxRankingInfo result);

    void loadMoreRankingSuccess(BoxRankingInfo result);

    void loadRankingFail(String message);

    void loadMoreRankingFail(String message);
}
