/*
 * Wraps a wallet refresh through RadishModel and a formatter that groups digits in counts.
 */
package com.melnerio.app.radish.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.radish.RadishModel;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import mvp.BaseView;

public class RadishRecordPresenter extends BaseMvpPresenter<BaseView> {
    public RadishRecordPresenter() {}

    //刷新钱包
    public void refreshWallet(){
        // Both the result and any error are dropped, so callers cannot tell whether the refresh
        // succeeded.
        RadishModel.get().updateRadishWallet().subscribe(result -> {}, throwable -> {});
    }
    //千位转换
    public String formatCount(long count){
        try{
            // For example, 1234567 formats as "1,234,567" using the default locale's grouping
            // separator.
            DecimalFormat mformat = new DecimalFormat("#,###");
            mformat.setRoundingMode(RoundingMode.HALF_UP);
            return mformat.format(count);
        }catch (Exception e){
            return "0";
        }
    }

}
