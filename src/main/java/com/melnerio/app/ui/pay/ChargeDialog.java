/*
 * Runs a bottom-anchored charge window: it loads the product grid and the wallet, lets the user
 * pick a product and a payment method, and starts PaymentActivity with them. Results come back
 * through onActivityResult. From there the code may show a bank-card confirmation that leads to a
 * password event, or poll the union-pay order result. payType, selectCharge, chargeList,
 * bigChargeList and listSize are shared by the wallet callbacks, the row click handlers and
 * selectPayType. The list loads and wallet loads run independently and may finish in either order.
 * EventBus events are only received between onResume and onPause.
 */
package com.melnerio.app.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.bank_card.activity.AddBankCardAgreementActivity;
import com.melnerio.app.base.BaseActivity;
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

public class ChargeDialog extends BaseActivity {
    private TextView tvGold;
    private TextView tvCharge;
    private ImageView ivTypeFirst;
    private  LinearLayout llTypeSecond;

    private LinearLayout llMore;
    private ImageView ivTypeSecond;

    /**
     * 是否为 H5跳过来的
     */
    private boolean isFromH5;
    private TextView tvTypeFirst;
    private TextView tvTypeSecond;
    private TextView tvAgreement;

    private RecyclerView recyclerView;
    /**
     * Base product list from the last charge-list load; the adapter shows this same list object,
     * so appending to or removing from it changes the grid.
     */
    List<ChargeBean> chargeList;

    /**
     * Extra products that selectPayType appends to chargeList only while Alipay is selected.
     */
    List<ChargeBean> bigChargeList;

    private LinearLayout llTypeFirst;

    /**
     * Size of the base list at load time; selectPayType compares chargeList's size with it to tell
     * whether the extra products are currently appended.
     */
    private int listSize;

    /**
     * When a result with this request code comes back OK, onActivityResult opens ModifyPwdActivity
     * with argument 3.
     */
    private final int REQUEST_CODE_KEYS = 200;

    /**
     * Either "wx" or "alipay_v2" by the code here; it stays "wx" if the user submits before the
     * wallet info arrives.
     */
    private volatile String payType = "wx";

    private ChargeAdapter chargeAdapter;

    /**
     * Product sent on submit; set by the default pick in setChargeList and by item clicks; while
     * null, submit does nothing.
     */
    private ChargeBean selectCharge;
    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Opens nothing when there is no cached logged-in user or the context is null.
     */
    public static void start(Context context) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (context != null && userInfo != null) {
            context.startActivity(new Intent(context, ChargeDialog.class));
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_charge);

        // Full screen height minus the status bar; with bottom gravity, the window stops just
        // below the status bar.
        int height = ScreenUtil.screenHeight-ScreenUtil.getStatusBarHeight(context);

        // The window spans the full width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);


       getWindow().setGravity(Gravity.BOTTOM);

        initTitleBar("充值");
        // Back from the title bar goes through the same path as the system back key, so the H5
        // refresh event is posted in both cases.
        mTitleBar.setLeftClickListener(this::onBackClick);

        // Views must be found before setListener binds clicks, and initRecyclerView runs last
        // because it starts loads whose callbacks touch the views and the adapter.
        initViews();
        setListener();
        initRecyclerView();
    }

    private void initViews() {
        tvGold = findViewById(R.id.tv_gold);
        llTypeFirst = findViewById(R.id.ll_type_first);
        ivTypeFirst = findViewById(R.id.iv_type_first);
        llTypeSecond = findViewById(R.id.ll_type_second);
        llMore = findViewById(R.id.ll_more);
        tvCharge = findViewById(R.id.tv_charge);
        tvAgreement = findViewById(R.id.tv_agreement);
        ivTypeSecond = findViewById(R.id.iv_type_second);
        tvTypeFirst = findViewById(R.id.tv_type_first);
        tvTypeSecond = findViewById(R.id.tv_type_second);
    }

    private void initRecyclerView() {
        // Read here and used only by finishWithRefresh.
        isFromH5 = getIntent().getBooleanExtra("isFromH5", false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        chargeAdapter = new ChargeAdapter(true);
        recyclerView.setAdapter(chargeAdapter);
        chargeAdapter.setOnItemClickListener(this::onChargeItemClick);

        loadChargeList();
        loadWalletInfo();
    }

    private void onChargeItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectChargeItem(position);
    }

    /**
     * An item with an empty product name is ignored, so the previous selection stays; position
     * must lie within the adapter data.
     */
    private void selectChargeItem(int position) {
        List<ChargeBean> data = chargeAdapter.getData();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        if (TextUtils.isEmpty(data.get(position).getProdName())) {
            return;
        }
        this.selectCharge = data.get(position);
        // Sets the flag on the clicked item and clears it on every other item, so one item shows
        // as selected.
        for (int i = 0, size = data.size(); i < size; i++) {
            data.get(i).isSelected = position == i;
        }
        chargeAdapter.notifyDataSetChanged();

    }


    private void onBackClick(View view) {
        finishWithRefresh();
    }

    /**
     * defaultPay picks the row layout: 1 and 3 put Alipay first, while 2, 4 and any other value
     * put WeChat first. With 1 and 2 the second row is hidden behind "more"; with the others it
     * shows at once. For example, 2 gives payType "wx", hides the second row, shows "more", and
     * then highlights the first row.
     */
    private void updateWalletInfo(WalletInfo walletInfo) {
        if (walletInfo == null) {
            return;
        }
        tvGold.setText(getString(R.string.charge_gold, walletInfo.getDiamondNum()));

        int defaultPay = walletInfo.getDefaultPay();
        switch (defaultPay) {
            default:
                setWechatPayType(defaultPay);
                break;
            case 1:
                payType = "alipay_v2";
                showMoreOnly();
                bindAlipayFirst(defaultPay);
                break;
            case 2:
                payType = "wx";
                showMoreOnly();
                bindWechatFirst(defaultPay);
                break;
            case 3:
                payType = "alipay_v2";
                showSecondTypeLayout();
                bindAlipayFirst(defaultPay);
                break;
            case 4:
                payType = "wx";
                showSecondTypeLayout();
                bindWechatFirst(defaultPay);
                break;
        }
        // For a check user, Alipay is forced whatever defaultPay says; the bind methods have
        // already hidden every row except the Alipay one.
        if (CheckUtils.isCheckUser()){
            selectPayType("alipay_v2",defaultPay);
        }else {
            selectPayType(payType,defaultPay);
        }
    }


    private void setWechatPayType(int defaultPay) {
        payType = "wx";
        showSecondTypeLayout();
        bindWechatFirst(defaultPay);
    }

    private void bindAlipayFirst(int defaultPay) {
        ivTypeFirst.setImageDrawable(getResources().getDrawable(R.drawable.dialog_charge_ic_alipay));
        ivTypeSecond.setImageDrawable(getResources().getDrawable(R.drawable.dialog_charge_ic_wechat));

        tvTypeFirst.setText("支付宝");
        tvTypeSecond.setText("微信");

        // The listeners capture defaultPay, so later clicks pass it to selectPayType and the
        // highlight lands on the row that matches this layout.
        llTypeFirst.setOnClickListener(view -> onAlipayFirstClick(defaultPay, view));

        llTypeSecond.setOnClickListener(view -> onWechatSecondClick(defaultPay, view));

        if (CheckUtils.isCheckUser()){
            llTypeFirst.setVisibility(View.VISIBLE);
            llTypeSecond.setVisibility(View.GONE);
            llMore.setVisibility(View.GONE);
        }
    }

    private void bindWechatFirst(int defaultPay) {
        ivTypeFirst.setImageDrawable(getResources().getDrawable(R.drawable.dialog_charge_ic_wechat));
        ivTypeSecond.setImageDrawable(getResources().getDrawable(R.drawable.dialog_charge_ic_alipay));

        tvTypeFirst.setText("微信");
        tvTypeSecond.setText("支付宝");

        llTypeFirst.setOnClickListener(view -> onWechatFirstClick(defaultPay, view));
        llTypeSecond.setOnClickListener(view -> onAlipaySecondClick(defaultPay, view));

        // With WeChat first, Alipay is the second row, so check users see only the second row
        // here.
        if (CheckUtils.isCheckUser()){
            llTypeFirst.setVisibility(View.GONE);
            llTypeSecond.setVisibility(View.VISIBLE);
            llMore.setVisibility(View.GONE);
        }
    }

    private void onWechatFirstClick(int defaultPay, View view) {
        payType = "wx";
        selectPayType(payType,defaultPay);
    }

    private void onAlipaySecondClick(int defaultPay, View view) {
        payType = "alipay_v2";
        selectPayType(payType,defaultPay);
    }


    private void onWechatSecondClick(int defaultPay, View view) {
        payType = "wx";
        selectPayType(payType,defaultPay);
    }

    private void onAlipayFirstClick(int defaultPay, View view) {
        payType = "alipay_v2";
        selectPayType(payType,defaultPay);
    }


    private void setTypeSelected(boolean firstSelected, boolean secondSelected) {
        llTypeFirst.setSelected(firstSelected);
        llTypeSecond.setSelected(secondSelected);
    }

    /**
     * The second method stays hidden until the user taps "more", which calls showSecondTypeLayout.
     */
    private void showMoreOnly() {
        llMore.setVisibility(View.VISIBLE);
        llTypeSecond.setVisibility(View.GONE);
    }

    private void showSecondTypeLayout() {
        llMore.setVisibility(View.GONE);
        llTypeSecond.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        llMore.setOnClickListener(this::onMoreClick);
        tvCharge.setOnClickListener(this::onSubmitClick);
        tvAgreement.setOnClickListener(this::onAgreementClick);
    }



    private void onMoreClick(View view) {
        showSecondTypeLayout();
    }

    /**
     * The loading dialog cannot be cancelled; it is closed in onActivityResult, which dismisses it
     * for every result, including a cancel.
     */
    private void onSubmitClick(View view) {
        if (selectCharge == null) {
            return;
        }

        getDialogManager().showLoading(this, false);
        PaymentActivity.start(this, payType, selectCharge.chargeProdId);
    }


    /**
     * Stores the chosen card in UnionPayModel before asking for the password, so the fastpay call
     * started in onGetPassword runs after that card has been set.
     */
    private void onBankCardSelected(BankCardBean bank) {
        UnionPayModel.getInstance().setSelectedBankInfo(bank);
        PasswordDialogFragment.newInstance().showDialog(getSupportFragmentManager());
    }

    /**
     * Starts the "fastpay" payment with the entered password; this event is only delivered while
     * the activity is registered between onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PaymentPasswordEvent event) {
        getDialogManager().showLoadingDefault(this);
        PaymentActivity.startToPay(this, "fastpay", event.getPassword());
    }

    private void onAgreementClick(View view) {
        CommonWebViewActivity.start(this, UriProvider.getRechargeAgreementUrl());
    }


    /**
     * Without a stored union-pay order, it only closes the dialog opened before PaymentActivity.
     */
    private void startPaymentQuery() {
        UnionPayOrder unionOrder = UnionPayModel.getInstance().getUnionPayOrder();
        if (unionOrder == null) {
            getDialogManager().dismissDialog();
            return;
        }
        getDialogManager().showProgress(this, getString(R.string.tips_querying_payment_result), false);

        // Ticks at 0 to 4 seconds, five at most, and queries the same order on each tick. Only
        // successful replies pass the filter, and if none passes for 5 seconds the timeout
        // switches to an empty stream that just completes.
        Observable<? extends ServiceResult> countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(5)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .concatMap(l -> queryUnionPayResult(unionOrder, l))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(ChargeDialog::isPaymentSuccess)
                .timeout(5, TimeUnit.SECONDS, Observable.empty());

        // Completion goes to onQueryTimeout. That happens either through the timeout fallback or
        // after five replies that all failed the filter. A success goes to onPaymentResult, which
        // clears the composite and so stops further ticks.
        mDisposables.add(countdown.subscribe(this::onPaymentResult, this::onPaymentError, this::onQueryTimeout));
    }

    /**
     * Codes 200 and 30014 both end the polling, but onPaymentResult refreshes the products only
     * for 200.
     */
    private static boolean isPaymentSuccess(ServiceResult result) throws Exception {
        return result.getCode() == 200 || result.getCode() == 30014;
    }

    /**
     * The tick number is ignored; every tick queries the order number that was read once in
     * startPaymentQuery.
     */
    private static ObservableSource<? extends ServiceResult> queryUnionPayResult(UnionPayOrder unionOrder, Long aLong) throws Exception {
        return UnionPayModel.getInstance().unionPayResult(unionOrder.getOrderNo()).toObservable();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissed before the result check, so the submit loading dialog also closes when payment
        // is cancelled.
        getDialogManager().dismissDialog();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1000 && data != null && data.getExtras() != null) {
            PaymentResult res = data.getParcelableExtra("key_pay_result");
            if (res == null) {
                return;
            }
            // The result code comes as a string and is parsed here. -100 leads to the bank-card
            // confirmation, -101 starts polling, and 10108 and 30006 open confirm dialogs. Any
            // other code shows the message.
            int i = NumberUtils.toInt(res.getCode());
            String msg = res.getMsg();
            switch (i) {
                case -100:
                    showConfirmPayment();
                    break;
                case -101:
                    startPaymentQuery();
                    break;
                case 10108:
                    getDialogManager().showConfirm(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new CommonDialog.CancelAdapter() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(ChargeDialog.this, UriProvider.getTutuRealNamePage());
                        }
                    });
                    break;
                case 30006:
                    getDialogManager().showConfirmSpannable(getString(R.string.tips_need_bind_bank_card_first), new CommonDialog.CancelAdapter() {
                        @Override
                        public void onOk() {
                            AddBankCardAgreementActivity.start(ChargeDialog.this);
                        }
                    });
                    break;
                default:
                    toast(msg);
                    // Requests the wallet again with empty handlers; both the returned wallet and
                    // any error are ignored here.
                    PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe(w -> {}, e -> {});
                    break;
            }
        }

        // Checked on its own, not as an else of the payment branch.
        if (requestCode == REQUEST_CODE_KEYS) {
            ModifyPwdActivity.start(this, 3);
        }
    }

    /**
     * Does nothing if no product was chosen; the dialog gets the product amount and calls
     * onBankCardSelected when a card is picked.
     */
    private void showConfirmPayment() {
        ChargeBean product = selectCharge;
        if (product == null) {
            return;
        }
        ConfirmPaymentDialog dialog = ConfirmPaymentDialog.newInstance(product.getMoney(), this::onBankCardSelected);
        dialog.show(getSupportFragmentManager(), ConfirmPaymentDialog.class.getName());
    }

    private void onPaymentError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        getDialogManager().dismissDialog();
        toast(throwable.getMessage());
    }

    /**
     * The message is toasted for both success codes, but only 200 clears the first-charge flag and
     * reloads the list.
     */
    private void onPaymentResult(ServiceResult res) throws Exception {
        getDialogManager().dismissDialog();
        // Clears the whole composite, so the query stops once a result arrives and later
        // queries can still be added.
        mDisposables.clear();
        if (res == null) {
            return;
        }
        toast(res.getMessage());
        if (res.getCode() != 200) {
            return;
        }
        // 充值成功，将首次展示充值对话框的状态清除
        PayModel.get().setFirstChargeSuccess(false);
        loadChargeList();
    }

    private void onQueryTimeout() throws Exception {
        getDialogManager().dismissDialog();
        toast(R.string.toast_payment_result_delayed);
    }

    /**
     * Unlike clear(), dispose() leaves the composite disposing anything added later, so this is
     * only called from onDestroy.
     */
    private void disposeRequests() {
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
    }



    /**
     * Both wallet events read the cached wallet from PayModel rather than from the event, and a
     * null cache changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            updateWalletInfo(walletInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            updateWalletInfo(walletInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so events posted while paused are not
        // delivered.
        EventBus.getDefault().register(this);
        // A successful charge recorded while this screen was in the background triggers one list
        // reload; the flag is reset first so it runs once.
        if (PayModel.get().isFirstChargeSuccess()) {
            // 立即清除状态
            PayModel.get().setFirstChargeSuccess(false);
            // 重新请求刷新商品列表
            loadChargeList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeRequests();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes; finishWithRefresh calls finish again and posts the
        // H5 refresh when needed.
        super.onBackPressed();
        finishWithRefresh();
    }

    private void finishWithRefresh() {
        finish();
        if (!isFromH5) {
            return;
        }
        EventBus.getDefault().post(new WebViewRefreshEvent());
    }

    /**
     * Preselects the product costing 1 if there is one, else the one costing 6. For example,
     * amounts [6, 30, 1] select the 1. If no item matches, nothing is flagged and selectCharge
     * keeps its old value. If several items match, all are flagged and the last becomes
     * selectCharge. A null or empty list leaves the adapter unchanged.
     */
    public void setChargeList(List<ChargeBean> list) {
        if (list != null && list.size() > 0) {
            boolean hasSix = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMoney() == 1) {
                    hasSix = true;
                    break;
                }
            }

            ///  有1元的时候定位1元，没有定位6元
            int money = hasSix ? 1 : 6;
            for (int i = 0; i < list.size(); i++) {
                ChargeBean bean = list.get(i);
                bean.isSelected = bean.getMoney() == money;
                if (money == bean.getMoney()) {
                    selectCharge = bean;
                }
            }
            chargeAdapter.setNewData(list);
        }
    }

    public void showError(String error) {
        toast(error);

    }

    /**
     * The subscription is added to the inherited mCompositeDisposable, not to mDisposables; errors
     * are dropped and the screen keeps its current wallet display.
     */
    public void loadWalletInfo(){
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if(userInfo != null){
            PayModel.get().getWalletInfo(userInfo.getUid())
                    .subscribe(new SingleObserver<WalletInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(WalletInfo data) {
                            updateWalletInfo(data);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
        }
    }

    public void loadChargeList(){
        // Stores both lists and listSize before setChargeList, so a later selectPayType sees the
        // base size. The adapter then holds the same chargeList object that selectPayType edits.
        PayModel.get().getChargeList(1, AuthModel.get().getCurrentUid())
                .subscribe(new BeanObserver<ChargeListResult>() {
                    @Override
                    public void onSuccess(ChargeListResult data) {
                        if(data == null){
                            return;
                        }
                        bigChargeList = data.getBigList();
                        chargeList = data.getList();
                        listSize = data.getList().size();
                        setChargeList(data.getList());
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        showError(msg);
                    }
                });
    }

    /**
     * When extra products exist, Alipay appends them once, detected by chargeList still having
     * listSize items; any other type removes them. For example, with 6 base items and 2 extras,
     * Alipay gives 8. Switching back to WeChat first selects item 0, because the size 8 is above
     * 6, so a selected extra doesn't stay as selectCharge. The list then drops back to 6. While
     * bigChargeList is still empty, for example before the list loads, the grid is untouched.
     */
    public void selectPayType(String payType,int defaultPay) {
        this.payType = payType;
        boolean isWechar =  Objects.equals(this.payType, "wx");
        boolean isAlipay =  Objects.equals(this.payType, "alipay_v2");
        if(!CollectionUtils.isEmpty(bigChargeList)){
            if(isAlipay){
                if(chargeList.size() == listSize){
                    for (ChargeBean bean : bigChargeList) {
                        chargeList.add(bean);
                    }
                    chargeAdapter.setNewData(chargeList);
                    chargeAdapter.notifyDataSetChanged();
                }
            }else {
                if(chargeList.size() > listSize){
                    selectChargeItem(0);
                }
                for (ChargeBean bean : bigChargeList) {
                    chargeList.remove(bean);
                }
                chargeAdapter.setNewData(chargeList);
                chargeAdapter.notifyDataSetChanged();
            }
        }

        // Cases 0, 2, 4 and any other value highlight the WeChat row as first; cases 1 and 3
        // highlight Alipay as first, matching the layouts bound in updateWalletInfo.
        switch (defaultPay){
            case 0:
            case 4:
                llTypeFirst.setSelected(isWechar);
                llTypeSecond.setSelected(isAlipay);
                break;
            case 1:
            case 3:
                llTypeFirst.setSelected(isAlipay);
                llTypeSecond.setSelected(isWechar);
                break;
            case 2:
                llTypeFirst.setSelected(isWechar);
                llTypeSecond.setSelected(isAlipay);
                break;
            default:
                setTypeSelected(isWechar,isAlipay);
                break;
        }

    }

}
