/*
 * Base screen for login activities: subclasses bind the optional views, and any of them may stay
 * null because every show helper checks for that before touching it. showLoginTip fetches a
 * LoginTipsInfo and, on success, shows the description, shows the tip row when wxLogin or qqLogin
 * is offered, and shows each entry according to its flag. On failure it hides the tip row and all
 * three entries. qqLogin and wxLogin show a progress dialog and register the request in
 * mCompositeDisposable. They finish with RESULT_OK on success or hand the error to the subclass's
 * dealWithLoginError.
 */
package com.melnerio.app.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import io.reactivex.SingleObserver;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.LoginTipsInfo;
import com.melnerio.core.market_verify.MarketVerifyModel;
import com.melnerio.core.statistic.StatisticManager;

import io.reactivex.disposables.Disposable;

import ui.span.ColoredClickableSpan;

import io.reactivex.functions.BiConsumer;

public abstract class BaseLoginAct extends BaseActivity {

    protected TextView qqLogin;
    protected TextView wxLogin;
    protected TextView tvLoginQuickPass;
    protected TextView tvLoginTip;
    protected TextView tvDesc;
    protected CheckBox tvProtocol;
    /**
     * Checked first by each clickable span built here; while it is false, tapping the description
     * or protocol links opens nothing.
     */
    protected boolean canClick = true;

    private void showOneClickLogin(boolean show) {
        if (tvLoginQuickPass != null) {
            tvLoginQuickPass.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showTvDesc(String desc) {
        if (tvDesc != null && !TextUtils.isEmpty(desc)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
            String loginTip = "如何登录";
            // Only the first occurrence of this phrase is colored and made clickable; if the text
            // lacks it, the description is shown plain without a link.
            int firstIndex = desc.indexOf(loginTip);
            if (firstIndex > -1) {
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE4C62)), firstIndex, firstIndex + loginTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ColoredClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (!canClick) return;
                        CommonWebViewActivity.start(BaseLoginAct.this, UriProvider.WEB_URL + "/yinmeng/modules/rule/login_tips.html");
                    }
                }, firstIndex, firstIndex + loginTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvDesc.setText(ssb);
            // A transparent highlight stops the tapped span from being drawn with a highlight
            // color, and LinkMovementMethod is what lets the clickable span receive taps at all.
            tvDesc.setHighlightColor(Color.TRANSPARENT);
            tvDesc.setMovementMethod(new LinkMovementMethod());
        }
    }

    private void showTvLoginTip(boolean show) {
        if (tvLoginTip != null) {
            tvLoginTip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showqqLogin(boolean show) {
        if (qqLogin != null) {
            qqLogin.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showwxLogin(boolean show) {
        if (wxLogin != null) {
            wxLogin.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void qqLogin() {
        getDialogManager().showProgressWithMessage(this, "请稍后");
        // Both arguments are passed as empty strings, and the result string is not read; success
        // alone decides the outcome.
        AuthModel.get().qqLogin("", "").subscribe(new SingleObserver<String>() {

            @Override
            public void onError(Throwable e) {
                getDialogManager().dismissDialog();
                dealWithLoginError(e);
            }

            @Override
            public void onSubscribe(Disposable upstream) {
                // Registers the request in the inherited mCompositeDisposable so it can be
                // disposed together with the activity's other subscriptions.
                mCompositeDisposable.add(upstream);
            }

            @Override
            public void onSuccess(@NonNull String s) {
                getDialogManager().dismissDialog();
                // The dialog is dismissed before finishing, and RESULT_OK lets an activity that
                // started this one for a result tell that login succeeded.
                BaseLoginAct.this.setResult(RESULT_OK);
                finish();
            }
        });
        // The click event is logged as soon as the request is subscribed, whatever its outcome.
        StatisticManager.Instance().onEvent(this, "login_qq_click", "点击qq登录", null);
    }

    /**
     * 同意协议
     */
    protected void setProtocol() {
        if (tvProtocol == null) return;
        String privacyAgreement = context.getString(R.string.tip_privacy_agreement);//隐私
        String serviceAgreement = context.getString(R.string.tip_user_agreement);
        // The protocol sentence is formatted with both agreement titles inserted, and each title's
        // position in the result, found with indexOf, bounds its clickable span; if a title's text
        // appears earlier in the sentence, the span lands on that first occurrence.
        String temp = context.getString(R.string.text_login_protocol, privacyAgreement, serviceAgreement);
        SpannableString sps = new SpannableString(temp);
        int temp1 = temp.indexOf(privacyAgreement);
        int temp2 = temp.indexOf(serviceAgreement);
        sps.setSpan(new ColoredClickableSpan(ContextCompat.getColor(context, R.color.text_normal_282828)) {
            @Override
            public void onClick(@NonNull View widget) {
                if (!canClick) return;
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                CommonWebViewActivity.start(context, UriProvider.getPrivacyAgreement());//隐私协议
            }
        }, temp1, temp1 + privacyAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//隐私的效果

        sps.setSpan(new ColoredClickableSpan(ContextCompat.getColor(context, R.color.text_normal_282828)) {
            @Override
            public void onClick(@NonNull View widget) {
                if (!canClick) return;
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                CommonWebViewActivity.start(context, UriProvider.getUserProtocolUrl());//用户服务协议
            }
        }, temp2, temp2 + serviceAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//服务协议的
        tvProtocol.setText(sps);
        tvProtocol.setHighlightColor(Color.TRANSPARENT);
        tvProtocol.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    public abstract void dealWithLoginError(Throwable throwable);

    /**
     * 网络请求显示的展示
     */
    @SuppressLint("CheckResult")
    protected void showLoginTip() {
        // The BiConsumer form gets either a result with a null error or an error, so success and
        // failure are handled in one callback.
        MarketVerifyModel.get().loadLoginTip().compose(bindToLifecycle()).subscribe(new BiConsumer<LoginTipsInfo, Throwable>() {
            @Override
            public void accept(LoginTipsInfo loginTipsInfo, Throwable throwable) throws Exception {
                if (throwable == null) {
                    showTvDesc(loginTipsInfo.getTips());
                    // The tip row appears when at least one of the two entries is offered; for
                    // example, showWechat false and showQq true shows the tip and only the qqLogin
                    // entry.
                    showTvLoginTip(loginTipsInfo.isShowWechat() || loginTipsInfo.isShowQq());
                    showThirdPartLogin(loginTipsInfo.isShowWechat(), loginTipsInfo.isShowQq(), loginTipsInfo.isShowOneClick());
                } else {
                    // On failure every entry is hidden, including the one-click entry, so no login
                    // option from the tips remains visible.
                    showTvLoginTip(false);
                    showThirdPartLogin(false, false, false);
                }
            }
        });
    }

    /**
     * 第三方登录入口的显示
     *
     * @param showWechat   微信登录部分
     * @param showQq       qq登录部分
     * @param showOneClick 一键登录部分
     */
    protected void showThirdPartLogin(boolean showWechat, boolean showQq, boolean showOneClick) {
        // Each helper ignores its view when the subclass left it null, so a layout may omit any
        // entry.
        showwxLogin(showWechat);
        showqqLogin(showQq);
        showOneClickLogin(showOneClick);
    }

    protected void wxLogin() {
        getDialogManager().showProgressWithMessage(this, "请稍后");
        // Mirrors qqLogin with the wxLogin call and its own statistics event.
        AuthModel.get().wxLogin("", "").subscribe(new SingleObserver<String>() {

            @Override
            public void onError(Throwable e) {
                getDialogManager().dismissDialog();
                dealWithLoginError(e);
            }

            @Override
            public void onSubscribe(Disposable upstream) {
                mCompositeDisposable.add(upstream);
            }

            @Override
            public void onSuccess(@NonNull String s) {
                getDialogManager().dismissDialog();
                BaseLoginAct.this.setResult(RESULT_OK);
                finish();
            }
        });
        StatisticManager.Instance().onEvent(this, "login_wx_click", "点击微信登录", null);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
