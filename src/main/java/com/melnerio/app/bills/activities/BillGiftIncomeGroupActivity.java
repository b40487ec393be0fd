/*
 * Hosts two bill tabs in a ViewPager linked to a MagicIndicator, choosing the pair from the
 * "type_bill" extra. Type 1, the default, pairs AllBillsFragment with a GiftIncomeFragment built
 * with 2. Any other value pairs GiftExpendFragment with a GiftIncomeFragment built with 1. The
 * default title follows the same choice. Selecting tab 0 shows a charge action in the title bar,
 * and other tabs remove it. The go-to-top button asks the current tab's fragment, as a BillPage,
 * to scroll to its top.
 */
package com.melnerio.app.bills.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.bills.presenter.BillGiftIncomeGroupPresenter;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.library.base.factory.CreatePresenter;

import billfragment.AllBillsFragment;
import billfragment.GiftExpendFragment;
import billfragment.GiftIncomeFragment;

import billpage.BillPage;

import indicator.TitleIndicatorAdapter;

import java.util.ArrayList;

import mvp.BaseView;

import room2.TabFragmentAdapter;

import indicator.MagicIndicatorBinder;

@CreatePresenter(BillGiftIncomeGroupPresenter.class)
public class BillGiftIncomeGroupActivity extends BaseMvpActivity<BaseView, BillGiftIncomeGroupPresenter> implements BaseView, CommonNavigator.NavigatorSelectedListener {

    private ViewPager viewPager;
    private TextView goldNumText;
    private ImageView gotoTopButton;
    /**
     * Defaults to 1 and is replaced in onCreate by the intent extra, which also defaults to 1.
     */
    private byte billType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarLightModes(true);
        setContentView(R.layout.activity_bill_gift_income_group);
        billType = getIntent().getByteExtra("type_bill", (byte) 1);
        // Only the value 1 gets the first title. Every other value gets the second.
        String defaultTitle = billType == 1 ? "礼物收入" : "赠送记录";
        initTitleBar(defaultTitle);
        goldNumText = findViewById(R.id.tv_gold_num);
        gotoTopButton = findViewById(R.id.iv_goto_top);
        gotoTopButton.setOnClickListener(this::onGotoTopClick);
        viewPager = findViewById(R.id.vp_bill_gift_income_group);
        MagicIndicator magicIndicator = findViewById(R.id.mi_bill);
        // Capacity 2, matching the two tabs added on either branch.
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        if (billType == 1) {
            fragments.add(AllBillsFragment.newInstance());
            fragments.add(GiftIncomeFragment.newInstance((byte) 2));
        } else {
            fragments.add(GiftExpendFragment.newInstance());
            fragments.add(GiftIncomeFragment.newInstance((byte) 1));
        }
        // Fragment order here is the tab index that onNavigatorSelected and refreshCurrentPage
        // receive.
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setmNavigatorSelectedListener(this);
        TitleIndicatorAdapter adapter = new TitleIndicatorAdapter();
        // Tapping a tab title moves the pager. MagicIndicatorBinder keeps the indicator in step
        // when the user swipes.
        adapter.setOnItemClickListener(position -> selectPage(position));
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorBinder.bindViewPager(magicIndicator, viewPager);
    }

    @Override
    public void onNavigatorSelected(int position) {
        // The charge action is shown only on the first tab.
        updateChargeAction(position == 0);
    }

    private void onGotoTopClick(View view) {
        refreshCurrentPage();
    }

    private void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    private void updateChargeAction(boolean show) {
        // Any action at index 0 is removed first, so selecting tab 0 repeatedly does not stack
        // charge actions.
        if (mTitleBar.getActionCount() > 0) {
            mTitleBar.removeActionAt(0);
        }
        if (show) {
            mTitleBar.addAction(new TitleBar.TextAction("充值") {
                @Override
                public void performAction(View view) {
                    startActivity(new Intent(BillGiftIncomeGroupActivity.this, ChargeActivity.class));
                }
            });
        }
    }

    /**
     * Looks up the visible tab's fragment through the adapter and calls gotoTop on it. A fragment
     * that is not a BillPage throws ClassCastException, which is caught and printed.
     */
    private void refreshCurrentPage() {
        try {
            if (viewPager != null) {
                int pos = viewPager.getCurrentItem();
                TabFragmentAdapter adapter = (TabFragmentAdapter) viewPager.getAdapter();
                if (adapter != null) {
                    BillPage pageFragment = (BillPage) adapter.getItem(pos);
                    if (pageFragment != null) {
                        pageFragment.gotoTop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The billType passed here is read back in onCreate, where 1 selects the income tabs and any
     * other value selects the spending tabs.
     */
    public static void start(Context context, byte billType) {
        Intent intent = new Intent(context, BillGiftIncomeGroupActivity.class);
        intent.putExtra("type_bill", billType);
        context.startActivity(intent);
    }

}
