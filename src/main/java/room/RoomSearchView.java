/*
 * Callbacks a presenter uses to show room search results, errors, loading, network state, history
 * and empty results.
 */
package room;

import com.melnerio.core.bean.RoomHistoryInfo;
import com.melnerio.core.room.bean.SearchRoomInfo;

import java.util.List;

import mvp.BaseView;

/**
 * 	近期房间的视图, 对应的约定好的可以访问的方法
 */
public interface RoomSearchView extends BaseView {

    /**
     * 搜索结果展示
     *
     * @param dataList 搜索到的结果
     */
    void showSearchResult(List<SearchRoomInfo> dataList);

    /**
     * 搜索报错了
     *
     * @param errorMsg 错误消息
     */
    void showSearchError(String errorMsg);

    /**
     * 关闭加载框
     */
    void hideLoading();

    /**
     * 网络异常
     */
    void showNetworkErr();

    void showMessage(String message);

    void showWarning(String message);

    /**
     * History entries use a different type from search results, so they arrive through this
     * separate call.
     */
    void showHistory(List<RoomHistoryInfo> dataList);

    void showNoData();
}
