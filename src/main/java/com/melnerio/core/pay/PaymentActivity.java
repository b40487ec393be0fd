/*
 * Starts one payment through Alipay, WeChat (in-app pay or mini program) or a bank-card channel,
 * chosen from launch extras, and hands a PaymentResult back to the caller in the result intent. A
 * non-empty KEY_TAROT_JSON goes straight to WeChat in-app pay with prebuilt parameters; otherwise
 * KEY_CHANNEL picks the flow, and KEY_WANNA_GET_ORDER splits the card channel into two launches.
 * The first launch fetches an order and stores it, with a selected card, in the UnionPayModel
 * singleton. The second launch pays it and returns early if either is missing. WeChat answers
 * arrive through onNewIntent and onResume, which only act once a flow has set the api field.
 */
package com.melnerio.core.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.Single;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bank_card.bean.BankCardBean;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.core.exception.NullDataException;
import com.melnerio.core.pay.bean.NotRealNameYetException;
import com.melnerio.core.pay.bean.PaymentResult;
import com.melnerio.core.pay.bean.PmChargeLimitException;
import com.melnerio.core.pay.bean.ShowCommonWebEvent;
import com.melnerio.core.pay.bean.WxPayType;
import com.melnerio.core.pay.bean.alipay.AliPayResult;
import com.melnerio.core.pay.bean.alipay.AlipayInfo;
import com.melnerio.core.pay.bean.unionpay.UnionPayOrder;
import com.melnerio.core.pay.bean.wechatpay.WeChatAppParam;
import com.melnerio.core.pay.model.alipay.AliPayModel;
import com.melnerio.core.pay.model.unionpay.UnionPayModel;
import com.melnerio.core.pay.model.wechatpay.WeChatPayModel;
import com.melnerio.core.pay.view.IPaymentView;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Result path: back() stores a PaymentResult on the activity's own launch intent and returns it
 * with RESULT_OK; normalBack() returns the intent without adding one.
 */
public class PaymentActivity extends Activity implements IPaymentView, IWXAPIEventHandler {
    private static final String TAG = "PaymentActivity";
    /**
     * Request code used by all three static launchers, so callers match it in onActivityResult.
     */
    public static final int REQUEST_CODE_PAY = 1000;
    /** 微信支付的 appId 、partnerId、prepayId 、packageValue、nonceStr、timestamp、sign*/
    public static final String KEY_TAROT_JSON = "key_tarot_json";
    /**
     * Extra on the returned intent holding the PaymentResult; absent when the activity ends
     * through normalBack() alone.
     */
    public static final String KEY_PAY_RESULT = "key_pay_result";
    /** 支付渠道 fastpay、wx、alipay_v2*/
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_CHARGE_PRODUCT_ID = "key_charge_product_id";
    /** 是否需要获取指定支付渠道的流程单*/
    public static final String KEY_WANNA_GET_ORDER = "key_wanna_get_order";
    /** 银联使用的支付密码*/
    public static final String KEY_PAYMENT_PASSWORD = "key_payment_passowrd";

    /**
     * Set only by the two requestWeChatPay methods and read by onResume/onNewIntent; while null
     * those hooks do nothing.
     */
    private volatile IWXAPI api;
    /**
     * Stays null on the prebuilt-JSON path, which makes onCreate skip the channel switch.
     */
    @Nullable private String channel;
    @Nullable private String chargeProdId;
    private String paymentPassword;

    /**
     * True means fetch an order first; false means pay the order already held by UnionPayModel.
     */
    private boolean wannaGetOrder;

    /**
     * payStatus is a string code, e.g. "-1" for a local failure, "-100" after a card order is
     * fetched, "-101" after a card payment succeeds.
     */
    private void back(String payStatus, String desc) {
        getIntent().putExtra(KEY_PAY_RESULT, new PaymentResult(payStatus, desc));
        normalBack();
    }

    private void normalBack() {
        // Always RESULT_OK, so the caller can tell outcomes apart only through KEY_PAY_RESULT.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    public static void start(Activity context, String tarotJson) {
        Intent starter = new Intent(context, PaymentActivity.class);
        starter.putExtra(KEY_TAROT_JSON, tarotJson);
        context.startActivityForResult(starter, REQUEST_CODE_PAY);
        // Passing 0 for both animations makes the launch instant.
        context.overridePendingTransition(0, 0);
    }

    public static void start(Activity context, String channel, String chargeProdId) {
        Intent starter = new Intent(context, PaymentActivity.class);
        starter.putExtra(KEY_CHANNEL, channel);
        starter.putExtra(KEY_CHARGE_PRODUCT_ID, chargeProdId);
        // Marks this as the order-fetch launch; for the card channel the caller later uses
        // startToPay.
        starter.putExtra(KEY_WANNA_GET_ORDER, true);
        context.startActivityForResult(starter, REQUEST_CODE_PAY);
        context.overridePendingTransition(0, 0);
    }

    public static void startToPay(Activity context,String channel, String paymentPassword) {
        Intent starter = new Intent(context, PaymentActivity.class);
        starter.putExtra(KEY_CHANNEL, channel);
        // False makes the card channel pay the order stored by an earlier requestUnionPayOrder
        // instead of fetching a new one.
        starter.putExtra(KEY_WANNA_GET_ORDER, false);
        starter.putExtra(KEY_PAYMENT_PASSWORD, paymentPassword);
        context.startActivityForResult(starter, REQUEST_CODE_PAY);
        context.overridePendingTransition(0, 0);
    }

    @Override
    public void getChargeOrOrderInfoFail(String message) {
        // Every generic failure is reported as status "-1" with the error message, which may be
        // null.
        back("-1", message);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String tarotJson = getIntent().getStringExtra(KEY_TAROT_JSON);

            if (!TextUtils.isEmpty(tarotJson)) {
                // Runs after a 500 ms delay on this thread's looper; the return skips the channel
                // switch entirely.
                new Handler().postDelayed(() -> requestWeChatPay(tarotJson), 500);
                return;
            }

            channel = getIntent().getStringExtra(KEY_CHANNEL);
            chargeProdId = getIntent().getStringExtra(KEY_CHARGE_PRODUCT_ID);

            // A missing extra defaults to true, so the order-fetch path is chosen.
            wannaGetOrder = getIntent().getBooleanExtra(KEY_WANNA_GET_ORDER, true);
            paymentPassword = getIntent().getStringExtra(KEY_PAYMENT_PASSWORD);
        }

        if (channel == null) {
            return;
        }

        // An unrecognised channel starts nothing and sets no result.
        switch (channel) {
            case "alipay_v2": {
                requestAliPay(this, chargeProdId);
                break;
            }
            case "wx": {
                // Asks which WeChat mode to use; a failure here ends with status "-1".
                PayModel.get().getWxpayType().subscribe(wxpay -> {
                    // Case-insensitive, so "app" also selects in-app pay; any other value launches
                    // the mini program.
                    if ("APP".equalsIgnoreCase(wxpay.getWxPayType())) {
                        requestWeChatPay(this, chargeProdId);
                    } else {
                        requestWeChatMiniPay(wxpay);
                    }
                }, throwable -> getChargeOrOrderInfoFail(throwable.getMessage()));
                break;
            }
            case "fastpay": {
                if (wannaGetOrder) {
                    requestUnionPayOrder(this, chargeProdId);
                } else {
                    requestUnionPay(this, paymentPassword);
                }
                break;
            }
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    public void requestUnionPay(Activity activity, @Nullable String paymentPassword) {
        // Both the order and the selected card must already be in the singleton; if either is
        // missing the method returns without setting a result or finishing.
        UnionPayOrder unionPayOrder = UnionPayModel.getInstance().getUnionPayOrder();
        if (unionPayOrder == null) {
            return;
        }
        BankCardBean selectedBankInfo = UnionPayModel.getInstance().getSelectedBankInfo();
        if (selectedBankInfo == null) {
            return;
        }
        // The card is identified by its recordId turned into a string.
        UnionPayModel.getInstance()
                .unionPay(unionPayOrder.getOrderNo(), String.valueOf(selectedBankInfo.getRecordId()), paymentPassword)
                .compose(RxHelper.bindContext(activity))
                .subscribe((data, throwable) -> {
                    if (throwable == null) {
                        // Success carries status "-101" and an empty description; the response
                        // data is not used.
                        back(String.valueOf(-101), "");
                    } else {
                        getChargeOrOrderInfoFail(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestUnionPayOrder(Activity activity, String chargeProductId) {
        UnionPayModel.getInstance()
                .requestUnionPay(chargeProductId)
                .compose(RxHelper.bindContext(activity))
                .flatMap(unionPayOrder -> {
                    if (unionPayOrder == null) {
                        return Single.error(new Throwable("data is null"));
                    }
                    List<BankCardBean> cardInfos = unionPayOrder.getCardInfos();
                    if (cardInfos == null || cardInfos.size() <= 0) {
                        return Single.error(new Throwable("card info is null"));
                    }
                    return Single.just(unionPayOrder);
                })
                .subscribe((data, throwable) -> {
                    if (throwable == null) {
                        // Stored for the later startToPay launch, which reads it back in
                        // requestUnionPay.
                        UnionPayModel.getInstance().setUnionPayOrder(data);
                        if (!CollectionUtils.isEmpty(data.getCardInfos())) {
                            // If several cards are marked default, the last one wins.
                            for (BankCardBean cardInfo : data.getCardInfos()) {
                                if (cardInfo.isDefaultPaymentCard()) {
                                    UnionPayModel.getInstance().setSelectedBankInfo(cardInfo);
                                }
                            }
                            // Falls back to the first card only when nothing is selected, which
                            // includes a selection left in the singleton by an earlier call.
                            if (UnionPayModel.getInstance().getSelectedBankInfo() == null) {
                                UnionPayModel.getInstance().setSelectedBankInfo(data.getCardInfos().get(0));
                            }
                        }
                        // "-100" tells the caller the order is ready and the payment launch can
                        // follow.
                        back(String.valueOf(-100), "");
                    } else {
                        if (throwable instanceof FailReasonException) {
                            FailReasonException failReasonException = (FailReasonException) throwable;
                            // The server's own code becomes the status, e.g. code 3 gives "3".
                            back(String.valueOf(failReasonException.getCode()), failReasonException.getMessage());
                        } else {
                            getChargeOrOrderInfoFail(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The SDK reads getIntent() below, so the new intent must replace the launch intent first.
        setIntent(intent);
        // When the SDK does not handle the intent, the activity closes without a PaymentResult.
        if (api != null && !api.handleIntent(getIntent(), this)) {
            normalBack();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The SDK error code becomes the status, e.g. errCode 0 gives "0".
            back(String.valueOf(resp.errCode), resp.errStr);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            back(String.valueOf(resp.errCode), resp.errStr);
        } else {
            // Any other response type closes without a PaymentResult.
            normalBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs when the user comes back to this activity; if the current intent is not one
        // the SDK handles, the activity closes without a PaymentResult.
        if (api != null && !api.handleIntent(getIntent(), this)) {
            normalBack();
        }
    }

    /**
     * 请求支付宝 APP 支付
     * @param activity 调用方
     * @param chargeProductId 充值页面的商品id
     */
    @SuppressLint("CheckResult")
    public void requestAliPay(Activity activity, String chargeProductId) {
        // Fetches Alipay order data for the product, then runs the payment in the same chain.
        AliPayModel.get()
                .requestAliPay(activity, chargeProductId)
                .flatMap(result -> {
                    if (result == null) {
                        return Single.error(new Throwable());
                    } else if (result.isSuccess()) {
                        AlipayInfo data = result.getData();

                        if ("native".equals(data.getPayType())) {
                            // payV2 blocks until the Alipay flow ends and returns its result map,
                            // which is wrapped in AliPayResult below.
                            return Single.just(new PayTask(activity).payV2(data.getOrderData(), true));
                        } else if ("h5".equals(data.getPayType())) {
                            // The h5 path opens a web page through an event and then errors with
                            // no message, so the caller gets "-1" with a null description.
                            EventBus.getDefault().post(new ShowCommonWebEvent(PaymentActivity.this, data.getOrderData()));
                            return Single.error(new Throwable());
                        } else {
                            return Single.error(new Throwable());
                        }
                    } else {
                        // These two codes map to dedicated exceptions whose code becomes the
                        // status, e.g. 10108 gives "10108".
                        if (result.getCode() == 10108) {
                            return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                        }
                        if (result.getCode() == 25000) {
                            return Single.error(new PmChargeLimitException(RxHelper.getValidMessage(result), result.getCode()));
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .subscribe((map, throwable) -> {
                    if (throwable == null) {
                        requestAliPaySuccess(new AliPayResult(map));
                    } else {
                        if (throwable instanceof NotRealNameYetException) {
                            NotRealNameYetException notRealNameYetException = (NotRealNameYetException) throwable;
                            back(String.valueOf(notRealNameYetException.getCode()),notRealNameYetException.getMessage());
                        } else if (throwable instanceof PmChargeLimitException) {
                            PmChargeLimitException pmChargeLimitException = (PmChargeLimitException) throwable;
                            back(String.valueOf(pmChargeLimitException.getCode()), throwable.getMessage());
                        } else {
                            // All other errors, including the message-less ones above, end as
                            // "-1".
                            throwable.printStackTrace();
                            getChargeOrOrderInfoFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 支付宝 APP 支付请求成功
     *
     * @param result 支付结果
     */
    @Override
    public void requestAliPaySuccess(AliPayResult result) {
        // Reads the status from the Alipay result map and looks it up in
        // AliPayResult.resultStatusMap.
        String resultInfo = result.getResult();
        String resultStatus = result.getResultStatus();
        String resultDesc = AliPayResult.resultStatusMap.get(resultStatus);

        // Trace: "9000" shows its mapped text and returns "9000" with that text; an unmapped
        // status shows the generic toast and returns that status with a null description.
        if (resultStatus.equals("9000")) {
            // 支付成功
            ToastUtils.show(resultDesc);
        } else if (resultDesc != null) {
            ToastUtils.show(resultDesc);
        } else {
            ToastUtils.show("充值失败~");
        }

        back(resultStatus, resultDesc);
    }

    @SuppressLint("CheckResult")
    public void requestWeChatMiniPay(WxPayType wxPayType) {
        // Uses a local API object, so the api field stays null and the resume and new-intent hooks
        // ignore this flow.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, wxPayType.getWxminiAppid());
        msgApi.handleIntent(getIntent(), this);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wxPayType.getWxminiId();
        // Query values come from the auth session and the chargeProdId field set in onCreate.
        req.path = "pages/index/index?ticket=" + AuthModel.get().getTicket() + "&chargeProductId=" + chargeProdId + "&uid=" + AuthModel.get().getCurrentUid() + "&app=yinmeng";

        req.miniprogramType = 0;

        msgApi.sendReq(req);
    
        // Closes at once without setResult, so the caller receives RESULT_CANCELED and no
        // PaymentResult.
        finish();
    }

    /**
     * @param param 微信支付需要的所有参数的json字符串
     */
    @SuppressLint("CheckResult")
    public void requestWeChatPay(String param) {
        // The JSON fields fill the PayReq below one to one.
        final WeChatAppParam appParam = JSON.parseObject(param, WeChatAppParam.class);
        api = WXAPIFactory.createWXAPI(this, appParam.getAppId());
        // 把支付回调放在对应的Activity中进行监听
        api.registerApp(appParam.getAppId());
        api.handleIntent(getIntent(), this);

        // A missing WeChat app or an old version closes without a PaymentResult, unlike the
        // server-driven overload, which reports "-1".
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("未安装微信");
            normalBack();
            return;
        }

        // Pay needs the installed WeChat to report an API level at least PAY_SUPPORTED_SDK_INT.
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;

        if (!isPaySupported) {
            ToastUtils.show("不支持的微信版本");
            normalBack();
            return;
        }

        PayReq request = new PayReq();

        request.appId = appParam.getAppId();
        request.partnerId = appParam.getPartnerId();
        request.prepayId = appParam.getPrepayId();
        request.packageValue = appParam.getPackageValue();
        request.nonceStr = appParam.getNonceStr();
        request.timeStamp = appParam.getTimestamp();
        request.sign = appParam.getSign();

        // True only means the request reached WeChat; the outcome comes later through onResp.
        boolean result = api.sendReq(request);

        if (!result) {
            normalBack();
        }
    }

    /**
     * 微信 APP 支付请求
     *
     * @param activity 调用方
     * @param chargeProductId 充值页面的商品id
     */
    @SuppressLint("CheckResult")
    public void requestWeChatPay(Activity activity, String chargeProductId) {
        // Fetches WeChat parameters from the server, then either launches a mini program or sends
        // an in-app pay request, emitting whether the SDK accepted it.
        WeChatPayModel.get()
                .requestWeChatPay(activity, chargeProductId)
                .flatMap(result -> {
                    if (result == null) {
                        return Single.error(new Throwable());
                    } else {
                        if (result.isSuccess()) {
                            final WeChatAppParam appParam = result.getData();
                            if (appParam == null) return Single.error(new NullDataException());

                            TimeZone timeZone = java.util.TimeZone.getTimeZone("GMT+8");
                            // Changes the default time zone for the whole process, not just this
                            // payment.
                            TimeZone.setDefault(timeZone);

                            api = WXAPIFactory.createWXAPI(activity, appParam.getAppId());
                            // 把支付回调放在对应的Activity中进行监听
                            api.registerApp(appParam.getAppId());

                            api.handleIntent(getIntent(), this);

                            // Reported through getChargeOrOrderInfoFail, so the caller gets "-1"
                            // with this message.
                            if (!api.isWXAppInstalled()) return Single.error(new Throwable("未安装微信"));

                            boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;

                            if (!isPaySupported) return Single.error(new Throwable("不支持的微信版本"));

                            // "wx_mp" launches a mini program through the api field, so its
                            // callback is handled by onResp like a payment.
                            if (Objects.equals(appParam.getChannel(), "wx_mp")) {
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = appParam.getOriginalId();
                                final String param = "ticket=" + AuthModel.get().getTicket() + "&chargeProductId=" + chargeProductId + "&uid=" + AuthModel.get().getCurrentUid();
                                final String chargePage = appParam.getChargePage();
                                String realChargePage;
                                // Trace: "pages/pay?" becomes "pages/pay?ticket=…", while
                                // "pages/pay" gains the "?" first.
                                if (chargePage.endsWith("?")) {
                                    realChargePage = chargePage + param;
                                } else {
                                    realChargePage = chargePage + "?" + param;
                                }
                                req.path = realChargePage;
                                req.miniprogramType = appParam.getProgramType();
                                return Single.just(api.sendReq(req));
                            }

                            PayReq request = new PayReq();
                            request.appId = appParam.getAppId();
                            request.partnerId = appParam.getPartnerId();
                            request.prepayId = appParam.getPrepayId();
                            request.packageValue = appParam.getPackageValue();
                            request.nonceStr = appParam.getNonceStr();
                            request.timeStamp = appParam.getTimestamp();
                            request.sign = appParam.getSign();

                            boolean b = api.sendReq(request);

                            // Emits whether the SDK accepted the request, not whether payment
                            // succeeded.
                            return Single.just(b);
                        } else {
                            if (result.getCode() == 10108) {
                                return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                            } else if (result.getCode() == 25000) {
                                return Single.error(new PmChargeLimitException(RxHelper.getValidMessage(result), result.getCode()));
                            } else {
                                return Single.error(new Throwable(result.getMessage()));
                            }
                        }
                    }
                })
                .subscribe((success, throwable) -> {
                    // A true result does nothing here; the activity stays open until WeChat calls
                    // back.
                    if ((success != null && !success) || throwable != null) {
                        if (throwable instanceof NotRealNameYetException) {
                            NotRealNameYetException notRealNameYetException = (NotRealNameYetException) throwable;
                            back(String.valueOf(notRealNameYetException.getCode()),notRealNameYetException.getMessage());
                        } else if (throwable instanceof PmChargeLimitException) {
                            PmChargeLimitException pmChargeLimitException = (PmChargeLimitException) throwable;
                            back(String.valueOf(pmChargeLimitException.getCode()), throwable.getMessage());
                        } else if (throwable != null) {
                            throwable.printStackTrace();
                            getChargeOrOrderInfoFail(throwable.getMessage());
                        } else {
                            // 请求未能发送给微信
                            normalBack();
                        }
                    }
                });
    }
}
