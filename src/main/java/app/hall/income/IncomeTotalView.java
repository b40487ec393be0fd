package app.hall.income;

import com.melnerio.core.module_hall.income.bean.IncomeTotalInfo;

import mvp.BaseView;

/**
 * <p> 总收益-首页展示视图 </p>
 */

public interface IncomeTotalView extends BaseView{
    /**
     * 总收益首页
     *
     * @param incomeTotalInfo 数据
     */
    void onTotalIncomeLoaded(IncomeTotalInfo incomeTotalInfo);


    /**
     * 请求失败
     *
     * @param error 错误消息
     */
    void onError(String error);
}
