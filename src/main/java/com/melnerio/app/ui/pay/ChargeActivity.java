/*
 * Drives a recharge screen: it loads the purchasable items and the user's wallet, lets the user
 * pick an item and a pay channel, and hands the purchase to PaymentActivity. Wallet data decides
 * which channel row is drawn first and preselected. Choosing the Alipay channel appends the
 * large-amount items to the list and choosing WeChat removes them, so loadChargeList and
 * selectPayType share chargeList, bigChargeList and chargeCount. The returned payment result
 * branches into a real-name prompt, a card-binding prompt, a card-and-password flow that resumes
 * payment through an EventBus password event, or a short polling loop for a card payment result.
 * EventBus events reach the page only between onResume and onPause.
 */
package com.melnerio.app.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.bank_card.activity.AddBankCardAgreementActivity;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.setting.ModifyPwdActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bank_card.bean.BankCardBean;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bean.response.result.ChargeListResult;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.pay.PaymentActivity;
import com.melnerio.core.pay.bean.ChargeBean;
import com.melnerio.core.pay.bean.PaymentResult;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.core.pay.bean.unionpay.UnionPayOrder;
import com.melnerio.core.pay.event.GetWalletInfoEvent;
import com.melnerio.core.pay.event.UpdateWalletInfoEvent;
import com.melnerio.core.pay.model.unionpay.UnionPayModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.CheckUtils;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.web.event.WebViewRefreshEvent;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.CollectionUtils;

import app.dialog3.CommonDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.dialog.PasswordDialogFragment;
import app.ui.dialog.PaymentPasswordEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChargeActivity extends BaseActivity {

    private LinearLayout moreLayout;
    private LinearLayout secondTypeLayout;
    private LinearLayout firstTypeLayout;
    private ImageView firstTypeIcon;
    private TextView goldText;
    private TextView chargeButton;

    private RecyclerView recyclerView;
    private TextView agreementText;

    private ChargeAdapter chargeAdapter;
    /**
     * Channel code passed to PaymentActivity, "wx" or "alipay_v2"; it starts as "wx", so a
     * purchase made before the wallet loads goes through WeChat.
     */
    private volatile String payType = "wx";
    private ImageView secondTypeIcon;
    private TextView firstTypeText;
    private TextView secondTypeText;
    /**
     * Read from the isFromH5 extra; when true, exitPage posts WebViewRefreshEvent after finishing.
     */
    private boolean fromH5;
    /**
     * Size of the base list as last loaded, before any large items are appended; selectPayType
     * compares chargeList's size with it to tell whether the large items are currently in the
     * list.
     */
    private int chargeCount;

    /**
     * Large-amount items that are shown only while Alipay is the channel; null or empty turns off
     * the append and remove steps in selectPayType.
     */
    List<ChargeBean> bigChargeList;

    /**
     * The same list object handed to the adapter, so appending to or removing from it changes the
     * displayed data directly.
     */
    List<ChargeBean> chargeList;
    /**
     * Item a purchase will buy; null until a default or a tap sets it, and onChargeClick and
     * showConfirmPaymentDialog do nothing while it is null.
     */
    private ChargeBean selectedCharge;


    /**
     * Reads the cached wallet from PayModel instead of the event, so both wallet events end in the
     * same applyWalletInfo refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            applyWalletInfo(walletInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            applyWalletInfo(walletInfo);
        }
    }

    /**
     * Maps getDefaultPay() to the channel order: 3 and 1 put Alipay first, 4 and 2 put WeChat
     * first, and any other value falls back to WeChat first. Values 1 and 2 collapse the second
     * row behind the more row, which onMoreClick expands. Example: defaultPay 2 sets payType "wx",
     * shows the more row, and draws WeChat in the first slot with Alipay hidden in the second.
     */
    private void applyWalletInfo(WalletInfo walletInfo) {
        if (walletInfo == null) {
            return;
        }
        goldText.setText(getString(R.string.charge_gold, walletInfo.getDiamondNum()));
        switch (walletInfo.getDefaultPay()) {
            case 3://优先支付宝支付
                payType = "alipay_v2";
                showSecondLayout();
                showAlipayFirst(walletInfo.getDefaultPay());
                break;
            case 1:
                payType = "alipay_v2";
                showMoreLayout();
                showAlipayFirst(walletInfo.getDefaultPay());
                break;
            case 4://优先微信
                payType = "wx";
                showSecondLayout();
                showWechatFirst(walletInfo.getDefaultPay());
                break;
            case 2:
                payType = "wx";
                showMoreLayout();
                showWechatFirst(walletInfo.getDefaultPay());
                break;
            default:
                showWechatFallback(walletInfo.getDefaultPay());
                break;
        }
        // When CheckUtils.isCheckUser() is true, Alipay is selected whatever defaultPay says,
        // matching the show methods, which leave only the Alipay row visible in that case.
        if (CheckUtils.isCheckUser()) {//默认支付宝
            selectPayType("alipay_v2", walletInfo.getDefaultPay());
        } else {//默认wx
            selectPayType(payType, walletInfo.getDefaultPay());
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Sets up a dark-text, transparent title bar; the left click bound here is replaced in
     * onCreate by onCloseClick.
     */
    @Override
    public void initWhiteTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.color_333333));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(view -> onBackClick(view));
        }
    }

    /**
     * Opens the page only when a context is given and a logged-in user is cached; otherwise the
     * call does nothing.
     */
    public static void start(Context context) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (context != null && userInfo != null) {
            Intent intent = new Intent(context, ChargeActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Same guard as start, and also passes isFromH5, which initPage reads into fromH5.
     */
    public static void startFromH5(Context context, boolean isFromH5) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (context != null && userInfo != null) {
            Intent intent = new Intent(context, ChargeActivity.class);
            intent.putExtra("isFromH5", isFromH5);
            context.startActivity(intent);
        }
    }

    private void initViews() {
        goldText = findViewById(R.id.tv_gold);
        firstTypeLayout = findViewById(R.id.ll_type_first);
        firstTypeIcon = findViewById(R.id.iv_type_first);
        secondTypeLayout = findViewById(R.id.ll_type_second);
        moreLayout = findViewById(R.id.ll_more);
        chargeButton = findViewById(R.id.tv_charge);
        agreementText = findViewById(R.id.tv_agreement);
        secondTypeIcon = findViewById(R.id.iv_type_second);
        firstTypeText = findViewById(R.id.tv_type_first);
        secondTypeText = findViewById(R.id.tv_type_second);
    }

    private void setListener() {
        moreLayout.setOnClickListener(this::onMoreClick);
        chargeButton.setOnClickListener(this::onChargeClick);
        agreementText.setOnClickListener(this::onAgreementClick);
    }

    private void initPage() {
        fromH5 = getIntent().getBooleanExtra("isFromH5", false);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // Three-column grid; server entries with an empty product name fill cells but draw nothing
        // (see ChargeAdapter).
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        chargeAdapter = new ChargeAdapter(false);
        recyclerView.setAdapter(chargeAdapter);
        chargeAdapter.setOnItemClickListener(this::onItemClick);

        // The two requests are not chained, so either may finish first; selectPayType touches the
        // list only once bigChargeList has arrived.
        loadChargeList();
        loadWalletInfo();
    }

    private void onBackClick(View view) {
        onLeftClickListener();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectCharge(position);
    }

    /**
     * Marks exactly one entry as selected and records it in selectedCharge. Entries with an empty
     * product name are skipped, so tapping a blank cell changes nothing. Callers must pass a
     * position inside the adapter data.
     */
    private void selectCharge(int selectPosition) {
        List<ChargeBean> chargeBeans = chargeAdapter.getData();
        if (CollectionUtils.isEmpty(chargeBeans)) {
            return;
        }
        if (TextUtils.isEmpty(chargeBeans.get(selectPosition).getProdName())) {//防止点到空位
            return;
        }
        selectedCharge = chargeBeans.get(selectPosition);
        int size = chargeBeans.size();
        for (int i = 0; i < size; i++) {
            chargeBeans.get(i).isSelected = selectPosition == i;
        }
        chargeAdapter.notifyDataSetChanged();
    }

    private void exitPage() {
        finish();
        if (fromH5) {
            EventBus.getDefault().post(new WebViewRefreshEvent());
        }
    }

    /**
     * Used for unknown defaultPay values: WeChat first, with both rows shown instead of the
     * collapsed more row.
     */
    private void showWechatFallback(int defaultPay) {
        payType = "wx";
        showSecondLayout();
        showWechatFirst(defaultPay);
    }

    /**
     * Draws Alipay in the first slot and WeChat in the second, and binds both rows to
     * selectPayType with defaultPay, which selectPayType needs to know which slot to highlight.
     */
    private void showAlipayFirst(int defaultPay) {
        firstTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.dialog_charge_ic_alipay));
        secondTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.dialog_charge_ic_wechat));
        firstTypeText.setText("支付宝");
        secondTypeText.setText("微信");
        firstTypeLayout.setOnClickListener(view -> onAlipayChargeClick(defaultPay, view));
        secondTypeLayout.setOnClickListener(view -> onWechatChargeClick(defaultPay, view));

        // Runs after showSecondLayout or showMoreLayout in applyWalletInfo, so for check users it
        // overrides them and leaves only the Alipay row.
        if (CheckUtils.isCheckUser()) {
            firstTypeLayout.setVisibility(View.VISIBLE);
            secondTypeLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }

    }

    private void showWechatFirst(int defaultPay) {
        firstTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.dialog_charge_ic_wechat));
        secondTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.dialog_charge_ic_alipay));
        firstTypeText.setText("微信");
        secondTypeText.setText("支付宝");
        firstTypeLayout.setOnClickListener(view -> onWechatFirstClick(defaultPay, view));
        secondTypeLayout.setOnClickListener(view -> onAlipayFirstClick(defaultPay, view));

        // Alipay sits in the second slot here, so hiding the first row leaves only Alipay visible
        // for check users.
        if (CheckUtils.isCheckUser()) {
            firstTypeLayout.setVisibility(View.GONE);
            secondTypeLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    private void setTypeSelected(boolean selected1, boolean selected2) {
        firstTypeLayout.setSelected(selected1);
        secondTypeLayout.setSelected(selected2);
    }

    /**
     * The more row and the second channel row are mutually exclusive: these two methods show one
     * and hide the other.
     */
    private void showMoreLayout() {
        moreLayout.setVisibility(View.VISIBLE);
        secondTypeLayout.setVisibility(View.GONE);
    }

    private void showSecondLayout() {
        moreLayout.setVisibility(View.GONE);
        secondTypeLayout.setVisibility(View.VISIBLE);
    }

    private void onCloseClick(View view) {
        exitPage();
    }

    public void showError(String error) {
        toast(error);
    }

    /**
     * Error handler for the polling stream: logs, closes the progress dialog and shows the
     * throwable's message.
     */
    private void onPayError(Throwable e) throws Exception {
        e.printStackTrace();
        getDialogManager().dismissDialog();
        toast(e.getMessage());
    }

    /**
     * Runs when polling completes without a success result, either after five queries or when the
     * timeout switches to an empty stream.
     */
    private void onPayDelayed() throws Exception {
        getDialogManager().dismissDialog();
        toast(R.string.toast_payment_result_delayed);
    }

    /**
     * Builds one result query for the stored order number; the interval tick value is not used.
     */
    private static ObservableSource<? extends ServiceResult> queryUnionPayResult(UnionPayOrder unionPayOrder, Long aLong) throws Exception {
        return UnionPayModel.getInstance()
                .unionPayResult(unionPayOrder.getOrderNo())
                .toObservable();
    }

    /**
     * Codes 200 and 30014 both pass the filter and end polling; any other code is dropped and the
     * next tick queries again.
     */
    private static boolean isPaySuccess(ServiceResult serviceResult) throws Exception {
        return serviceResult.getCode() == 200 || serviceResult.getCode() == 30014;
    }

    /**
     * Closes the progress dialog and stops further polling before reporting. Only code 200 clears
     * the first-charge flag and reloads the list; 30014 just shows its message.
     */
    private void onQueryResult(ServiceResult serviceResult) throws Exception {
        getDialogManager().dismissDialog();
        cancelSubscription();
        if (serviceResult != null) {
            toast(serviceResult.getMessage());
            if (serviceResult.getCode() == 200) {//请求成功 说明充值成功
                PayModel.get().setFirstChargeSuccess(false);
                loadChargeList();
            }
        }
    }

    /**
     * clear() disposes the running query but, unlike dispose(), keeps the composite usable, so a
     * later queryPaymentResult can add to it again.
     */
    private void cancelSubscription() {
        if (paySubscription != null && !paySubscription.isDisposed()) {
            paySubscription.clear();
        }
    }

    private void onAlipayChargeClick(int defaultPay, View view) {
        selectPayType("alipay_v2", defaultPay);
    }

    private void onWechatChargeClick(int defaultPay, View view) {
        selectPayType("wx", defaultPay);
    }

    private void onMoreClick(View view) {
        showSecondLayout();
    }

    /**
     * The loading dialog shown here is dismissed in onActivityResult when PaymentActivity returns.
     */
    private void onChargeClick(View view) {
        if (selectedCharge == null) {
            return;
        }
        getDialogManager().showLoading(this, false);
        PaymentActivity.start(this, payType, selectedCharge.chargeProdId);
    }

    private void onAgreementClick(View view) {
        CommonWebViewActivity.start(this, UriProvider.getRechargeAgreementUrl());
    }

    /**
     * Needs an order stored in UnionPayModel; without one it only closes the dialog.
     */
    private void queryPaymentResult() {
        UnionPayOrder unionPayOrder = UnionPayModel.getInstance().getUnionPayOrder();
        if (unionPayOrder == null) {
            getDialogManager().dismissDialog();
            return;
        }
        getDialogManager().showProgress(this, getString(R.string.tips_querying_payment_result), false);
        // Ticks at 0 to 4 seconds, take(5) caps it at five queries, and concatMap runs them one
        // after another, so a slow response delays the next instead of overlapping it. timeout
        // measures the gap between results that pass the filter; five seconds without one switches
        // to an empty stream, which completes into onPayDelayed. The first success goes to
        // onQueryResult, which clears paySubscription and stops the rest.
        paySubscription.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(5)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .concatMap(aLong -> queryUnionPayResult(unionPayOrder, aLong))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(serviceResult -> isPaySuccess(serviceResult))
                .timeout(5, TimeUnit.SECONDS, Observable.empty())
                .subscribe(serviceResult -> onQueryResult(serviceResult), e -> onPayError(e), () -> onPayDelayed())
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismisses the loading dialog before any check, so a cancelled or failed return also
        // clears it.
        getDialogManager().dismissDialog();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 1000 with extras is read; the PaymentResult code string is converted
        // with NumberUtils.toInt before the switch.
        if (requestCode == 1000 && data != null && data.getExtras() != null) {
            PaymentResult paymentResult = data.getParcelableExtra("key_pay_result");
            if (paymentResult != null) {
                switch (NumberUtils.toInt(paymentResult.getCode())) {
                    case 10108://需要实名认证
                        getDialogManager().showConfirm(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new CommonDialog.CancelAdapter() {
                            @Override
                            public void onOk() {
                                CommonWebViewActivity.start(ChargeActivity.this, UriProvider.getTutuRealNamePage());
                            }
                        });
                        break;
                    case 30006://需要绑定卡
                        getDialogManager().showConfirmSpannable(getString(R.string.tips_need_bind_bank_card_first), new CommonDialog.CancelAdapter() {
                            @Override
                            public void onOk() {
                                AddBankCardAgreementActivity.start(ChargeActivity.this);
                            }
                        });
                        break;
                    // Starts the card path: ConfirmPaymentDialog, then the password dialog, then
                    // onGetPassword resumes payment.
                    case -100://需要选默认卡
                        showConfirmPaymentDialog();
                        break;
                    // Starts polling the card payment result.
                    case -101:
                        queryPaymentResult();
                        break;
                    // Any other code shows the message and requests fresh wallet info; that
                    // request's value and error are both ignored here.
                    default:
                        toast(paymentResult.getMsg());
                        //刷新钱包信息
                        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe(w -> {}, e -> {});
                        break;
                }
            }
        }

        // Checked separately from the 1000 branch and only after a RESULT_OK return; it opens
        // ModifyPwdActivity with argument 3.
        if (requestCode == modifyPwdRequestCode) {//跳到修改密码页面
            ModifyPwdActivity.start(this, 3);
        }
    }

    /**
     * An instance field set at construction, so it is already 200 when onActivityResult reads it,
     * though it is declared below.
     */
    private final int modifyPwdRequestCode = 200;

    /**
     * Shows the card dialog with the selected item's amount; the chosen card comes back through
     * onBankCardSelected.
     */
    private void showConfirmPaymentDialog() {
        if (selectedCharge == null) {
            return;
        }
        ConfirmPaymentDialog.newInstance(selectedCharge.getMoney(), this::onBankCardSelected).show(getSupportFragmentManager(), ConfirmPaymentDialog.class.getName());
    }

    private void onAlipayFirstClick(int defaultPay, View view) {
        selectPayType("alipay_v2", defaultPay);
    }

    private void onWechatFirstClick(int defaultPay, View view) {
        selectPayType("wx", defaultPay);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // exitPage runs after the default back handling so H5 launches still post the refresh
        // event.
        exitPage();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the title bar must exist before its listener is replaced, and initViews
        // must look up the views before setListener and initPage use them.
        setContentView(R.layout.activity_charge);

        initWhiteTitleBar(getString(R.string.label_charge_gold));
        // Replaces the listener set in initWhiteTitleBar, so the arrow goes through exitPage.
        mTitleBar.setLeftClickListener(this::onCloseClick);
        mTitleBar.addAction(new TitleBar.TextAction("我的收益", getResources().getColor(R.color.color_333333)) {
            @Override
            public void performAction(View view) {
                CommonWebViewActivity.start(ChargeActivity.this, UriProvider.getMyIncomeUrl());
            }
        });
        initViews();
        setListener();
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the query held in paySubscription if the page closes while it is pending.
        cancelSubscription();
    }

    /**
     * 支付密码输入框通过EventBus传输密码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PaymentPasswordEvent event) {
        // The password arrives here only while the page is resumed, because registration happens
        // in onResume; payment restarts on the "fastpay" channel.
        getDialogManager().showLoadingDefault(this);
        PaymentActivity.startToPay(this, "fastpay", event.getPassword());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume; events posted while the page is paused are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (PayModel.get().isFirstChargeSuccess()) {//首次充值成功刷新状态
            // The flag is cleared before reloading so one set flag triggers one reload.
            PayModel.get().setFirstChargeSuccess(false);
            loadChargeList();
        }
    }

    /**
     * Requires a cached logged-in user; errors are ignored, leaving the layout defaults and
     * payType "wx". The subscription is added to mCompositeDisposable.
     */
    public void loadWalletInfo() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            PayModel.get().getWalletInfo(userInfo.getUid()).subscribe(new SingleObserver<WalletInfo>() {
                @Override
                public void onSuccess(WalletInfo walletInfo) {
                    applyWalletInfo(walletInfo);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }
            });
        }
    }

    /**
     * Holds only the polling query from queryPaymentResult; cleared on a result and in onDestroy.
     */
    private CompositeDisposable paySubscription = new CompositeDisposable();


    /**
     * Requests the list with 1 and the current uid. A reload replaces chargeList and
     * bigChargeList, so large items appended earlier are absent until selectPayType runs again.
     */
    public void loadChargeList() {
        PayModel.get().getChargeList(1, AuthModel.get().getCurrentUid()).subscribe(new BeanObserver<ChargeListResult>() {
            @Override
            public void onSuccess(ChargeListResult res) {
                if (res == null) {
                    return;
                }
                bigChargeList = res.getBigList();

                chargeList = res.getList();

                // Measured before setChargeList and before any append, so the count excludes the
                // large items.
                chargeCount = res.getList().size();
                //initDefaultSelect
                setChargeList(res.getList());
            }

            @Override
            public void onErrorMsg(String msg) {
                showError(msg);
            }
        });
    }

    /**
     * 如果有一元，默认选中一元
     */
    public void setChargeList(List<ChargeBean> list) {
        if (list != null && list.size() > 0) {
            boolean hasOneDollar = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMoney() == 1) {
                    hasOneDollar = true;
                    break;
                }
            }
            // Without a 1 item the 6 item is chosen; if neither amount exists no entry is marked
            // and selectedCharge keeps its earlier value. Example: amounts 6, 30, 98 select 6;
            // amounts 1, 6 select 1.
            int selectedMoney = hasOneDollar ? 1 : 6;

            //initDefaultSelect
            for (int i = 0; i < list.size(); i++) {
                ChargeBean bean = list.get(i);
                // If several entries share the amount, each is marked and the last one becomes
                // selectedCharge.
                bean.isSelected = bean.getMoney() == selectedMoney;
                if (bean.getMoney() == selectedMoney) {
                    selectedCharge = bean;
                }
            }
            chargeAdapter.setNewData(list);
        }
    }

    /**
     * Sets the channel, adjusts the list for it and highlights the matching row; defaultPay tells
     * which slot holds which channel.
     */
    public void selectPayType(String payType, int defaultPay) {
        this.payType = payType;
        boolean payTypeWx = Objects.equals(this.payType, "wx");
        boolean payTypeAlipay = Objects.equals(this.payType, "alipay_v2");
        if (!CollectionUtils.isEmpty(bigChargeList)) {//支付宝且列表值达不到大额 需要添加
            if (payTypeAlipay) {
                // Equal sizes mean the large items are not appended yet, which keeps repeated
                // Alipay taps from adding them twice. Example: 6 base items and 2 large ones give
                // 8 after the first tap; a second tap sees 8, not 6, and does nothing.
                if (chargeList.size() == chargeCount) {
                    for (ChargeBean chargeBean : bigChargeList) {
                        chargeList.add(chargeBean);
                    }
                    chargeAdapter.setNewData(chargeList);
                    chargeAdapter.notifyDataSetChanged();
                }
            } else {
                // The first item is selected before removal, so the selection does not stay on a
                // large item that is about to disappear.
                if (chargeList.size() > chargeCount) {//微信且列表含大额 需要去除
                    selectCharge(0);
                }
                for (ChargeBean chargeBean : bigChargeList) {
                    chargeList.remove(chargeBean);
                }
                chargeAdapter.setNewData(chargeList);
                chargeAdapter.notifyDataSetChanged();
            }
        }
        // 3 and 1 have Alipay in the first slot, 4 and 2 have WeChat first, matching
        // applyWalletInfo; other values use the WeChat-first layout.
        switch (defaultPay) {
            case 3://优先支付宝支付
                firstTypeLayout.setSelected(payTypeAlipay);
                secondTypeLayout.setSelected(payTypeWx);
                break;
            case 1:
                firstTypeLayout.setSelected(payTypeAlipay);
                secondTypeLayout.setSelected(payTypeWx);
                break;
            case 4://优先微信
                firstTypeLayout.setSelected(payTypeWx);
                secondTypeLayout.setSelected(payTypeAlipay);
                break;
            case 2:
                firstTypeLayout.setSelected(payTypeWx);
                secondTypeLayout.setSelected(payTypeAlipay);
                break;
            default:
                setTypeSelected(payTypeWx, payTypeAlipay);
                break;
        }
    }

    /**
     * Stores the chosen card in UnionPayModel and asks for the payment password, which returns
     * through the PaymentPasswordEvent handled in onGetPassword.
     */
    private void onBankCardSelected(BankCardBean bankCardBean) {
        UnionPayModel.getInstance().setSelectedBankInfo(bankCardBean);

        PasswordDialogFragment.newInstance()
                .showDialog(getSupportFragmentManager());
    }
}
