/*
 * Callbacks that deliver the charm ranking items and the text of the top-rank title.
 */
package app.room.callback;

import com.melnerio.core.room.bean.RoomRankMultiItem;

import java.util.List;

import mvp.BaseView;

/**
 * A room charm ranking page.
 */
public interface RoomRankView extends BaseView {

    void showRankList(List<RoomRankMultiItem> items);

    void showRankTitle(String topRankInfo);
}
