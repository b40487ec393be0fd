/*
 * Shows a two-page pager of radish record lists under a tab indicator, with a header total that
 * follows the observed wallet value. onCreate runs in a fixed order: it binds the views, styles
 * the title bar, shows a zero total, builds the pages and the indicator, registers the wallet
 * observer, and only then asks the presenter to refresh. Tab clicks move the pager, and
 * MagicIndicatorBinder carries pager scrolls back to the indicator. The ButterKnife binding made
 * in onCreate is released in onDestroy.
 */
package com.melnerio.app.radish.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.radish.presenter.RadishRecordPresenter;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.core.UriProvider;
import com.melnerio.core.radish.RadishWalletInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import java.util.ArrayList;

import mvp.BaseView;

import room2.TabFragmentAdapter;

import indicator.MagicIndicatorBinder;

import app.tabs.IncomeExpenseTabAdapter;

import record.RadishRecordFragment;

import app.radish.RadishWalletManager;

/**
 * The presenter type RadishRecordPresenter supplies refreshWallet and formatCount, both reached
 * through getMvpPresenter() below.
 */
@CreatePresenter(RadishRecordPresenter.class)
public class RadishRecordActivity extends BaseMvpActivity<BaseView, RadishRecordPresenter> implements BaseView {
    /**
     * Kept from ButterKnife.bind in onCreate so onDestroy can null the three bound view fields.
     */
    private Unbinder unbinder;

    @BindView(R.id.mi_radish_record)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.vp_radish_record)
    ViewPager mVpRadishRecord;
    @BindView(R.id.tv_total_radish)
    TextView tvTotalRadish;

    /**
     * Styles the inherited title bar white on transparent to suit the steep status bar; its back
     * arrow finishes the activity. With no title bar, nothing is styled and no help icon is added.
     */
    @Override
    public void initTitleBar(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(this::onBackClick);
        }

        initHelpAction();
    }

    private void initHelpAction() {
        if (mTitleBar != null) {
            // The help icon opens the radish rule page under UriProvider.WEB_URL in the in-app web
            // view.
            mTitleBar.addAction(new TitleBar.ImageAction(R.mipmap.common_ic_help_white) {
                @Override
                public void performAction(View view) {
                    CommonWebViewActivity.start(RadishRecordActivity.this, UriProvider.WEB_URL + "/demoapp/modules/rule/radish.html");
                }
            });
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Makes the status bar transparent and switches it to light mode on top of the base setup.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radish_record);
        unbinder = ButterKnife.bind(this);
        initTitleBar("萝卜记录");
        // Shows a formatted zero until the wallet observer delivers its first value.
        setTotalRadish(0);

        // Page order sets the indices: index 0 holds the mode-2 list and index 1 the mode-1 list,
        // and switchToPage uses the same indices.
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        fragments.add(RadishRecordFragment.newInstance((byte) 2));
        fragments.add(RadishRecordFragment.newInstance((byte) 1));
        mVpRadishRecord.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        IncomeExpenseTabAdapter adapter = new IncomeExpenseTabAdapter();
        // A tab click passes its index to switchToPage, which moves the pager.
        adapter.setOnTabClickListener(this::switchToPage);
        commonNavigator.setAdapter(adapter);
        mMagicIndicator.setNavigator(commonNavigator);
        MagicIndicatorBinder.bindViewPager(mMagicIndicator, mVpRadishRecord);

        // 观察个人萝卜钱包信息
        RadishWalletManager.getInstance().observeWalletInfo(this, new Observer<RadishWalletInfo>() {
            @Override
            public void onChanged(@Nullable RadishWalletInfo radishWalletInfo) {
                // A null value is ignored, so the total shown last stays on screen.
                if (null != radishWalletInfo) {
                    setTotalRadish(radishWalletInfo.getAmount());
                }
            }
        });

        // The header changes only through the observer above, never from this call directly.
        getMvpPresenter().refreshWallet();
    }

    @Override
    protected void onDestroy() {
        // After unbind the view fields are null, which is why setTotalRadish checks tvTotalRadish.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void switchToPage(int index) {
        mVpRadishRecord.setCurrentItem(index);
    }

    /**
     * Text comes from the presenter's formatCount; the null check covers updates that arrive after
     * the views were unbound.
     */
    private void setTotalRadish(long amount) {
        if (tvTotalRadish != null) {
            tvTotalRadish.setText(getMvpPresenter().formatCount(amount));
        }
    }
}
