package app.hall.income;

import com.melnerio.core.module_hall.income.bean.IncomeGiftInfo;

import java.util.List;

import mvp.BaseView;

/**
 * <p> 总收益-礼物展示视图 </p>
 */

public interface IncomeGiftView extends BaseView {

    /**
     * 获取礼物列表
     *
     * @param list 数据
     */
    void onGiftListLoaded(List<IncomeGiftInfo> list);

    /**
     * Called when the gift list request fails. error is the message to show.
     */
    void onGiftError(String error);
}
