/*
 * Connects the seven view fields of ConfirmPaymentDialog to views found by id in its inflated
 * layout, and clears them again on unbind. The dialog gets this object as the Unbinder returned
 * from ButterKnife.bind and releases it in onDestroyView.
 */
package com.melnerio.app.ui.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class ConfirmPaymentDialog_ViewBinding implements Unbinder {
    private ConfirmPaymentDialog target;


    @UiThread
    public ConfirmPaymentDialog_ViewBinding(ConfirmPaymentDialog target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is absent or the view
        // has another type, so a mismatch between layout and fields shows up at bind time.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.ivSelectedBankImg = Utils.findRequiredViewAsType(source, R.id.iv_selected_bank_img, "field 'ivSelectedBankImg'", ImageView.class);
        target.tvSelectedBankName = Utils.findRequiredViewAsType(source, R.id.tv_selected_bank_name, "field 'tvSelectedBankName'", TextView.class);
        target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
        target.layoutSelectWay = Utils.findRequiredViewAsType(source, R.id.layout_select_way, "field 'layoutSelectWay'", LinearLayout.class);
        target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ConfirmPaymentDialog target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the dialog's references to the destroyed views.
        target.ivClose = null;
        target.tvAmount = null;
        target.ivSelectedBankImg = null;
        target.tvSelectedBankName = null;
        target.ivSelect = null;
        target.layoutSelectWay = null;
        target.btnPay = null;
    }
}
