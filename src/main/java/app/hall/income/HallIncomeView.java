package app.hall.income;

import com.melnerio.core.module_hall.income.bean.HallTotalIncomeInfo;

import mvp.BaseView;

/**
 * <p> 大厅历史总收益接口 </p>
 */

public interface HallIncomeView extends BaseView{

    /**
     * 大厅历史总收益
     *
     * @param hallTotalIncomeInfo 数据
     */
    void onHallIncomeLoaded(HallTotalIncomeInfo hallTotalIncomeInfo);

    /**
     * 请求失败
     *
     * @param error 错误消息
     */
    void onError(String error);

}
