/*
 * Offers a menu of bill categories and opens the matching history screen when one is tapped.
 * onCreate sets the layout and title, then finds the seven category views and makes this activity
 * their click listener, and onClick routes each tap by view id.
 */
package com.melnerio.app.bills.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.bills.widget.BillItemView;

/**
 * 帐单总览页
 */
public class TotalBillsActivity extends BaseActivity implements View.OnClickListener {
    private BillItemView incomeItem;//收益
    private BillItemView expendItem;//消费
    private BillItemView chatItem;//我的竞拍
    private BillItemView chargeItem;//充值
    private BillItemView withdrawItem;//提现
    private BillItemView redItem;//红包
    private BillItemView nobleItem;//贵族


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_bills);
        initTitleBar(getString(R.string.bill_title));
        // initView has to run before setListener, because setListener calls setOnClickListener on
        // the fields that initView fills.
        initView();
        initData();
        setListener();
    }


    private void initData() {

    }

    private void initView() {
        incomeItem = (BillItemView) findViewById(R.id.bill_item_income);
        expendItem = (BillItemView) findViewById(R.id.bill_item_expend);
        chatItem = (BillItemView) findViewById(R.id.bill_item_chat);
        chargeItem = (BillItemView) findViewById(R.id.bill_item_charge);
        withdrawItem = (BillItemView) findViewById(R.id.bill_item_withdraw);
        redItem = (BillItemView) findViewById(R.id.bill_item_red);
        nobleItem = (BillItemView) findViewById(R.id.bill_item_noble);
    }

    /**
     * All seven views share this activity as their listener, so onClick tells them apart only by
     * view id.
     */
    private void setListener() {
        incomeItem.setOnClickListener(this);
        expendItem.setOnClickListener(this);
        chatItem.setOnClickListener(this);
        chargeItem.setOnClickListener(this);
        withdrawItem.setOnClickListener(this);
        redItem.setOnClickListener(this);
        nobleItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Recharge, red packet, withdraw, noble and the 我的竞拍 entry each open their own activity.
        // Expend and income share BillGiftIncomeGroupActivity and differ only in the byte passed
        // to start: 2 for expend and 1 for income. Other ids are ignored.
        switch (view.getId()) {
            case R.id.bill_item_chat://我的竞拍
                startActivity(new Intent(TotalBillsActivity.this, ChatBillsActivity.class));
                break;
            case R.id.bill_item_red://红包
                startActivity(new Intent(TotalBillsActivity.this, RedBagBillsActivity.class));
                break;
            case R.id.bill_item_charge://充值
                startActivity(new Intent(TotalBillsActivity.this, ChargeBillsActivity.class));
                break;
            case R.id.bill_item_expend://消费
                BillGiftIncomeGroupActivity.start(TotalBillsActivity.this, (byte) 2);
                break;
            case R.id.bill_item_income://收益
                BillGiftIncomeGroupActivity.start(TotalBillsActivity.this, (byte) 1);
                break;
            case R.id.bill_item_noble://贵族
                startActivity(new Intent(TotalBillsActivity.this, BillNobleActivity.class));
                break;
            case R.id.bill_item_withdraw://提现明细
                startActivity(new Intent(TotalBillsActivity.this, WithdrawBillsActivity.class));
                break;
            default:
                break;
        }
    }

}
