/*
 * View contract for games: hasMore is passed as an int, and each error carries a page number.
 */
package app.userlist.view;

import com.melnerio.core.family.bean.FamilyGameInfo;

import java.util.List;

import mvp.BaseView;

public interface FamilyGameView extends BaseView {
    void showGames(List<FamilyGameInfo> data, int hasMore);

    void showGameError(String msg, int page);
}
