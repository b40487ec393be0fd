/*
 * Screen for turning a diamond balance into a cash withdrawal. On create it binds views, registers
 * on EventBus, and starts two loads: account info, meaning the balance, the bound Alipay or bank
 * card and the default account type, and the list of withdrawable amounts shown in a three-column
 * grid. Tapping an amount goes through ItemClickListener, which sets selectedItem and the button
 * state. The withdraw button then runs ExchangeClickListener's checks, and exchangeWithPassword
 * sends the request. withdrawInfo, infoLoaded, selectedItem and withdrawAccountType are shared
 * state, read by the package's listeners through the static helpers at the end.
 */
package com.melnerio.app.ui.withdraw;

import app.withdraw.WithdrawConfirmListener;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.SingleObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.bills.activities.WithdrawBillsActivity;
import com.melnerio.app.ui.wallet.adapter.WithdrawJewelAdapter;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.withdraw.bankcard.BindWithdrawBankCardActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.initial.bean.TaxInfo;
import com.melnerio.core.pay.bean.NotRealNameYetException;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.withdraw.WithdrawModel;
import com.melnerio.core.withdraw.bean.ExchangerInfo;
import com.melnerio.core.withdraw.bean.RefreshInfo;
import com.melnerio.core.withdraw.bean.WithdrawInfo;
import com.melnerio.core.withdraw.bean.WithdrwaListInfo;
import com.melnerio.library.utils.NumberFormatUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.dialog3.CommonDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.SpanTextBuilder;

public class WithdrawActivity extends BaseActivity {

    /**
     * These four fields are filled by ButterKnife through WithdrawActivity_ViewBinding; the other
     * views are looked up in initView.
     */
    @BindView(R.id.tv_withdraw_type)
    TextView tvWithdrawType;

    @BindView(R.id.zhifubao)
    ImageView zhifubao;

    @BindView(R.id.tv_tax_money)
    TextView tvTaxMoney;

    @BindView(R.id.tv_income_money)
    TextView tvIncomeMoney;

    private TitleBar titleBar;
    private TextView tvDiamondNums;
    private FrameLayout rlyBinder;
    private RelativeLayout rlyBinderSucceed;
    private TextView tvUserAlipay, tvUserAlipayName;
    private RecyclerView recyclerView;
    private Button btnWithdraw, btnWithdrawUn;
    private TextView tvTip;
    private TextView tvWithdrawRule;

    /**
     * Created in initData; its item click listener is what sets selectedItem.
     */
    private WithdrawJewelAdapter jewelAdapter;
    //当前选中的一条数据
    public WithdrwaListInfo selectedItem;
    //当前提现账号统计信息
    private WithdrawInfo withdrawInfo = new WithdrawInfo();
    //提现账户类型, 1 支付宝  3 银行卡
    private int withdrawAccountType = 1;
    /**
     * Becomes true only when onWithdrawInfoLoaded gets a non-null entity; a later null result sets
     * it back to false and leaves withdrawInfo holding the previous value.
     */
    private boolean infoLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Must follow setContentView so the @BindView fields can be found, and must precede
        // initView, which uses them.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; each RefreshInfo event reloads account info.
        EventBus.getDefault().register(this);
        initTitleBar(getString(R.string.withdraw));
        initView();
        setListener();
        // Runs last because it uses recyclerView, which initView looks up.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo event) {
        // Only account info is reloaded; the amount list stays as it is.
        loadWithdrawInfo();
    }

    private void initView() {
        tvDiamondNums = findViewById(R.id.tv_diamondNums);
        rlyBinder = findViewById(R.id.rly_binder);
        rlyBinderSucceed = findViewById(R.id.rly_binder_succeed);
        tvUserAlipay = findViewById(R.id.tv_user_zhifubao);
        tvUserAlipayName = findViewById(R.id.tv_user_zhifubao_name);
        recyclerView = findViewById(R.id.recyclerView);
        btnWithdraw = findViewById(R.id.btn_withdraw);
        btnWithdrawUn = findViewById(R.id.btn_withdraw_un);
        tvTip = findViewById(R.id.tv_tip);
        tvWithdrawRule = findViewById(R.id.tv_withdraw_rule);
        // Stays hidden until refreshWithdrawType decides whether to show it.
        tvWithdrawType.setVisibility(View.INVISIBLE);
        // Tax and income stay blank until updateTaxAndIncome runs for a selected amount.
        tvTaxMoney.setText("");
        tvIncomeMoney.setText("");
    }

    private void setListener() {
        rlyBinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BinderAlipayActivity.start18(context, withdrawInfo);
            }
        });
        tvWithdrawRule.setOnClickListener(v -> openGuidePage(v));
        // Set to GONE here, later made VISIBLE or INVISIBLE by refreshWithdrawType; the empty
        // listener is replaced once info loads.
        tvWithdrawType.setVisibility(View.GONE);
        tvWithdrawType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {
        // Three amounts per row; nested scrolling is turned off for the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        jewelAdapter = new WithdrawJewelAdapter();
        jewelAdapter.setOnItemClickListener(new ItemClickListener(this));
        recyclerView.setAdapter(jewelAdapter);
        // Both loads are asynchronous and may finish in either order.
        loadWithdrawInfo();
        loadWithdrawList();
        // The tax tip comes from the model without a request; when it is null the tip line is
        // hidden.
        TaxInfo taxInfo = WithdrawModel.get().getTaxInfo();
        if (taxInfo != null) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(taxInfo.getTips());
        } else {
            tvTip.setVisibility(View.GONE);
        }
    }

    /**
     * 提现兑换
     */
    @SuppressLint("CheckResult")
    public void exchangeWithPassword(String password) {
        // Example: selected cash 600 against a bank-card minimum of 500 forces type 3, bank card;
        // below the minimum, the toggled value, 1 or 3, is used.
        int accountType = canWithdraw() ? 3 : withdrawAccountType;
        // Requires a non-null selectedItem; the password is passed through DESAndBase64 before it
        // is sent with the product id and account type.
        WithdrawModel.get().requestExchange(AuthModel.get().getCurrentUid(), selectedItem.cashProdId, DESAndBase64(password), accountType)
                .subscribe((exchangerInfo, throwable) -> onExchangeResult(exchangerInfo, throwable));
    }

    /**
     * Success shows the new balance, a NotRealNameYetException offers the real-name verification
     * page, and any other error is printed and its message toasted.
     */
    private void onExchangeResult(ExchangerInfo exchanger, Throwable throwable) throws Exception {
        if (throwable == null) {
            showExchangeSuccess(exchanger);
        } else if (throwable instanceof NotRealNameYetException) {
            getDialogManager().showConfirm(
                    getString(R.string.tips_need_to_certification),
                    getString(R.string.go_to_certification),
                    new CommonDialog.CancelAdapter() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(WithdrawActivity.this, UriProvider.getTutuRealNamePage());
                        }
                    });
        } else {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        }
    }

    /**
     * 显示钻石列表
     */
    public void showWithdrawList(List<WithdrwaListInfo> list) {
        // A null or empty list leaves the grid's previous data in place.
        if (list != null && list.size() > 0) {
            jewelAdapter.setNewData(list);
        }
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.black));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // Adds a text action that opens the withdrawal history screen.
        titleBar.addAction(new TitleBar.TextAction("提现记录") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(getApplicationContext(), WithdrawBillsActivity.class));
            }
        });
    }

    public void onWithdrawListError(String errMsg) {
        // The error message is not shown; a fixed text is toasted instead.
        toast("获取提现列表失败");
    }

    public void onWithdrawInfoLoaded(WithdrawInfo entity) {
        // Marks info as not loaded but keeps the previous withdrawInfo, so ExchangeClickListener
        // stops at its first check.
        if (entity == null) {
            infoLoaded = false;
            return;
        }
        infoLoaded = true;
        withdrawInfo = entity;
        tvDiamondNums.setText(NumberFormatUtils.format(withdrawInfo.diamondNum));
        //选择默认提现账号
        withdrawAccountType = withdrawInfo.getDefaultWithdrawAccountType();
        // Installed only once info has loaded; each tap flips the type between 1 and 3 and redraws
        // the account area.
        tvWithdrawType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (withdrawAccountType == 1) {
                    withdrawAccountType = 3;
                } else {
                    withdrawAccountType = 1;
                }
                refreshWithdrawType();
            }
        });
        refreshWithdrawType();
    }

    private void loadWithdrawInfo() {
        WithdrawModel.get()
                .getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<WithdrawInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(WithdrawInfo withdrawInfo) {
                        onWithdrawInfoLoaded(withdrawInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast("获取提现信息失败");
                    }
                });
    }

    private void loadWithdrawList() {
        WithdrawModel.get().getWithdrawList().subscribe(new BeanObserver<List<WithdrwaListInfo>>() {
            @Override
            public void onSuccess(List<WithdrwaListInfo> entities) {
                showWithdrawList(entities);
            }

            @Override
            public void onErrorMsg(String errMsg) {
                onWithdrawListError(errMsg);
            }
        });
    }

    private void openGuidePage(View view) {
        // Opens the guide page under UriProvider.WEB_URL in the in-app web view.
        CommonWebViewActivity.start(context, UriProvider.WEB_URL + "/example/modules/guide/output.html");
    }

    /**
     * Static entry so classes in the package can open the bank card screen.
     */
    public static void startBindBankCard(WithdrawActivity activity) {
        activity.openBindBankCard();
    }

    private void openBindBankCard() {
        startActivity(new Intent(context, BindWithdrawBankCardActivity.class));
    }

    private void openBindAlipay(View view) {
        BinderAlipayActivity.start18(context, withdrawInfo);
    }

    private void onBankCardClick(View view) {
        startActivity(new Intent(this, BindWithdrawBankCardActivity.class));
    }

    private void showExchangeSuccess(ExchangerInfo info) {
        // A null result changes nothing and shows no success toast.
        if (info != null) {
            tvDiamondNums.setText(NumberFormatUtils.format(info.diamondNum));
            toast("提现成功");
        }
    }

    /**
     * True when info is loaded and the selected cash amount reaches the bank-card minimum; callers
     * treat it as forcing type 3 and the bank-card display. With a minimum of 500, cash 500 gives
     * true and 499 gives false.
     */
    private boolean canWithdraw() {
        return infoLoaded
                && withdrawInfo != null
                && selectedItem != null
                && selectedItem.getCashNum() >= withdrawInfo.getBankCardMinAmount();
    }

    /**
     * An account counts as bound only when it is non-empty and not the literal text null.
     */
    private boolean hasAlipayAccount() {
        return withdrawInfo != null
                && !TextUtils.isEmpty(withdrawInfo.zxcAccount)
                && !withdrawInfo.zxcAccount.equals("null");
    }

    /**
     * Shows exactly one of the two buttons, according to whether the balance covers the selected
     * item's diamond cost. It returns false, leaving both buttons as they were, when phone status
     * is unknown or unbound, or nothing is selected.
     */
    private boolean updateWithdrawButtons() {
        if (withdrawInfo == null || withdrawInfo.isNotBoundPhone == null) {
            return false;
        }
        if (withdrawInfo.isNotBoundPhone) {
            return false;
        }
        if (selectedItem == null) {
            return false;
        }

        // Example: a balance of 1000 with an item costing 1200 shows btnWithdrawUn; a cost of 1000
        // shows btnWithdraw.
        if (withdrawInfo.diamondNum >= selectedItem.diamondNum) {
            btnWithdrawUn.setVisibility(View.GONE);
            btnWithdraw.setVisibility(View.VISIBLE);
        } else {
            btnWithdrawUn.setVisibility(View.VISIBLE);
            btnWithdraw.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Builds a message with the bank-card minimum and the bind request highlighted in color, shown
     * in a confirm dialog whose listener receives this activity.
     */
    private void showBindBankCardDialog() {
        if (withdrawInfo == null) {
            return;
        }
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder();
        spanTextBuilder.append("为了保障你的资金安全\n单次提现金额")
                .appendWithSpan("达到" + withdrawInfo.getBankCardMinAmount(), new ForegroundColorSpan(getResources().getColor(R.color.color_FF3B30)))
                .append("人民币\n仅支持提现到银行卡\n")
                .appendWithSpan("请先绑定银行卡", new ForegroundColorSpan(getResources().getColor(R.color.color_FF3B30)));
        getDialogManager().showTipConfirm(spanTextBuilder.build(), "去绑定", new WithdrawConfirmListener(this));
    }

    private void updateTaxAndIncome()
    {
        if (selectedItem == null) {
            return;
        }
        // Fee and actual arrival are taken directly from the selected item; nothing is computed
        // here.
        tvTaxMoney.setText(getString(R.string.withdraw_format_tax_money, String.valueOf(selectedItem.getWithdrawalFee())));
        tvIncomeMoney.setText(getString(R.string.withdraw_format_income_money, String.valueOf(selectedItem.getActualArrival())));
    }

    /**
     * Redraws the account area from withdrawInfo, withdrawAccountType and the current selection,
     * and does nothing until info has loaded. It runs on load, on each toggle and on each amount
     * selection, because canWithdraw depends on selectedItem.
     */
    private void refreshWithdrawType()
    {
        if (withdrawInfo == null) {
            return;
        }
        if (!infoLoaded) {
            return;
        }
        if (withdrawAccountType == 3) {
            tvWithdrawType.setText(R.string.withdraw_type_alipay);
        } else {
            tvWithdrawType.setText(R.string.withdraw_type_bank_card);
        }

        tvWithdrawType.setVisibility(View.VISIBLE);
        // The toggle keeps its space but is hidden when the amount forces bank card, no bank card
        // is bound, or isSwitchButtonShow is false.
        if (canWithdraw() || !withdrawInfo.isBindBankCard() || !withdrawInfo.isSwitchButtonShow()) {
            tvWithdrawType.setVisibility(View.INVISIBLE);
        }

        // Cleared first so that a listener from an earlier call does not remain when the unbound
        // panel is shown.
        rlyBinderSucceed.setOnClickListener(null);

        // Only the Alipay account decides which panel is shown; a bound bank card without Alipay
        // still shows the bind panel.
        if (!hasAlipayAccount()) {
            //绑定支付宝
            rlyBinder.setVisibility(View.VISIBLE);
            rlyBinderSucceed.setVisibility(View.GONE);
        } else {
            rlyBinder.setVisibility(View.GONE);
            rlyBinderSucceed.setVisibility(View.VISIBLE);

            //已绑定支付宝
            zhifubao.setImageResource(R.drawable.icon_zhifubao);
            tvUserAlipay.setText(getString(R.string.withdraw_format_alipay_account, withdrawInfo.zxcAccount));
            tvUserAlipayName.setText(getString(R.string.withdraw_format_alipay_name, withdrawInfo.zxcAccountName));
            rlyBinderSucceed.setOnClickListener((View view) -> openBindAlipay(view));
            //已绑定银行卡且使用银行卡提现
            if ((canWithdraw() || withdrawAccountType == 3) && withdrawInfo.isBindBankCard()) {
                zhifubao.setImageResource(R.drawable.icon_withdraw_bank_card);
                tvUserAlipay.setText(getString(R.string.withdraw_format_bank_card_account, withdrawInfo.getBankCardNum()));
                tvUserAlipayName.setText(getString(R.string.withdraw_format_bank_card_name, withdrawInfo.getBankCardName()));
                rlyBinderSucceed.setOnClickListener(v -> onBankCardClick(v));
            }
        }
    }

    // 供同包的监听器访问私有成员
    static Button getWithdrawButton(WithdrawActivity activity) {
        return activity.btnWithdraw;
    }

    /**
     * ExchangeClickListener reads this before any other check.
     */
    static boolean isInfoLoaded(WithdrawActivity activity) {
        return activity.infoLoaded;
    }

    static WithdrawJewelAdapter getJewelAdapter(WithdrawActivity activity) {
        return activity.jewelAdapter;
    }

    static WithdrawInfo getWithdrawInfo(WithdrawActivity activity) {
        return activity.withdrawInfo;
    }

    /**
     * Returns whether the button state could be set; ItemClickListener attaches the exchange
     * listener only on true.
     */
    static boolean refreshButtonState(WithdrawActivity activity) {
        return activity.updateWithdrawButtons();
    }

    static void promptBindBankCard(WithdrawActivity activity) {
        activity.showBindBankCardDialog();
    }

    static void refreshTaxAndIncome(WithdrawActivity activity) {
        activity.updateTaxAndIncome();
    }

    /**
     * Redraws the account area, which depends on the amount just selected.
     */
    static void refreshWithdrawView(WithdrawActivity activity) {
        activity.refreshWithdrawType();
    }
}
