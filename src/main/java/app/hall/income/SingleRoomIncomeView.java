package app.hall.income;

import com.melnerio.core.module_hall.income.bean.SingleRoomTotalIncomeInfo;

import mvp.BaseView;

/**
 * <p> 房间历史总收益接口 </p>
 */

public interface SingleRoomIncomeView extends BaseView {

    /**
     * 房间历史总收益
     *
     * @param singleRoomTotalIncomeInfo 数据
     */
    void onSingleRoomIncomeLoaded(SingleRoomTotalIncomeInfo singleRoomTotalIncomeInfo);

    /**
     * 请求失败
     *
     * @param error 错误消息
     */
    void onError(String error);
}
