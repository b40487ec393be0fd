package app.hall.income;

import com.melnerio.core.module_hall.income.bean.ClanTotalIncomeInfo;

import mvp.BaseView;

/**
 * <p> 公会历史总收益接口 </p>
 */

public interface ClanIncomeView extends BaseView{

    /**
     * 公会历史总收益
     *
     * @param clanTotalIncomeInfo 数据
     */
    void onClanIncomeLoaded(ClanTotalIncomeInfo clanTotalIncomeInfo);

    /**
     * 请求失败
     *
     * @param error 错误消息
     */
    void onError(String error);

}
