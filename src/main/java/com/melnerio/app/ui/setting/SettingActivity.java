/*
 * Settings screen that sends each row's click to another screen or an action, and refreshes the
 * account rows each time it comes to the foreground. onCreate registers with the default EventBus,
 * inflates the binding and fills the rows from the cached login user. onResume then requests fresh
 * user info and withdraw info, and their callbacks rewrite the phone, password, third-party and
 * withdraw-account rows. The loaded withdraw info is kept in a field so a later click can pass it
 * to the withdraw-account screen. The screen closes when the logout request succeeds or when a
 * LogoutEvent arrives.
 */
package com.melnerio.app.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.databinding.BaseAccountSettingsBinding;

import app.dialog3.CommonDialog;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.application.XChatApplication;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.ui.im.avtivity.BlackListManageActivity;
import com.melnerio.app.ui.login.BindPhoneActivity;
import com.melnerio.app.ui.login.ShowBindPhoneActivity;
import com.melnerio.app.ui.user.AboutActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.withdraw.BinderAlipayActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.withdraw.WithdrawModel;
import com.melnerio.core.withdraw.bean.WithdrawInfo;
import com.melnerio.library.utils.ToastUtils;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.file.FileUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;

import app.banner.UserProfileNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storage.StorageUtils;

import update.UpdateChecker;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate by setContentView; every row update in this class goes through it.
     */
    private BaseAccountSettingsBinding binding;
    /**
     * Last value delivered by getWithdrawUserInfo, null until the first response arrives. It is
     * put into the Bundle as a Serializable extra when the withdraw-account row is tapped, so a
     * tap before loading passes null.
     */
    private WithdrawInfo withdrawInfo;

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Any exception while removing the history key or deleting files is only printed, so the
        // success toast appears only if every step finished without throwing.
        try {
            //清除搜索历史记录
            SharedPreferenceUtils.remove("search_history_" + AuthModel.get().getCurrentUid());
            // The deleted path is always <root>/Android/data/<package name>/cache. Only the root
            // differs: API Q and above take it from StorageUtils, and older versions use the
            // legacy external storage directory.
            File rootDir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                rootDir = new File(StorageUtils.getStorageRoot().getPath(), "Android");
            } else {
                rootDir = new File(Environment.getExternalStorageDirectory(), "Android");
            }

            File dir = new File(rootDir, "data");
            dir = new File(dir, context.getPackageName());
            dir = new File(dir, "cache");

            FileUtils.deleteRecursively(dir);
            toast("清除成功");
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecked exception that just passes its message to RuntimeException.
     */
    public static class MissingPermissionException extends RuntimeException {

        public MissingPermissionException(String message) {
            super(message);
        }
    }

    /**
     * Runs from doOnSuccess of the logout Single. The result string is ignored and the screen
     * closes.
     */
    private void onLogoutSuccess(String result) throws Exception {
        finish();
    }

    /**
     * Runs from doOnError of the logout chain and toasts the message. The empty error handler in
     * that subscribe then consumes the error.
     */
    private static void logError(Throwable e) throws Exception {
        ToastUtils.show(e.getMessage());
    }

    /**
     * Re-runs initView so the rows match the refreshed cached user. The phone is shown only for a
     * non-null, phone-bound user; otherwise the empty string makes setPhoneText show the unbound
     * label.
     */
    private void onUserInfoLoaded(UserInfo userInfo) throws Exception {
        initView();
        if(userInfo != null && userInfo.isBindPhone()){
            setPhoneText(userInfo.getPhone());
        }else{
            setPhoneText("");
        }
    }

    private void onWithdrawInfoLoaded(WithdrawInfo withdrawInfo) throws Exception {
        // Assigned before the null check, so a null response also clears any value loaded earlier.
        this.withdrawInfo = withdrawInfo;
        if (withdrawInfo == null) {
            return;
        }

        // An empty account or the literal text "null" counts as unbound. Otherwise the row reads
        // account(name); for example, account "abc" with name "def" gives "abc(def)".
        if (TextUtils.isEmpty(withdrawInfo.zxcAccount) || withdrawInfo.zxcAccount.equals("null")) {
            setAlipayAccountText("");
        } else {
            setAlipayAccountText(withdrawInfo.zxcAccount + "("
                    + withdrawInfo.zxcAccountName + ")");
        }
    }

    /**
     * Both setters share one rule: a null or empty value shows 未绑定 instead of a blank row.
     */
    private void setAlipayAccountText(String zxcAccount) {
        binding.tvAlipayAccount.setText(TextUtils.isEmpty(zxcAccount) ? "未绑定" : zxcAccount);
    }

    private void setPhoneText(String zxcAccount) {
        binding.tvPhone.setText(TextUtils.isEmpty(zxcAccount) ? "未绑定" : zxcAccount);
    }
    
    private void initData() {
        // The label is "V" followed by the local version name reported by BasicConfig.
        binding.tvVersion.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
    }

    private void initView() {
        // The debug row is visible only when XChatApplication reports a real debug build, and is
        // hidden otherwise on every call.
        if (XChatApplication.isRealDebug()) {
            binding.layoutDebug.setVisibility(View.VISIBLE);
        } else {
            binding.layoutDebug.setVisibility(View.GONE);
        }

        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        // With no cached user, only the debug row is updated, and the account rows keep whatever
        // text they had before.
        if (loginUserInfo == null) {
            return;
        }

        // Bind type 1 shows as WeChat and 2 as QQ. Any other value hides the whole third-party
        // row, and a bound type makes it visible again.
        if (loginUserInfo.getBindType() == 1) {
            binding.layoutThirdPartyAccount.setVisibility(View.VISIBLE);
            binding.tvBindType.setText("微信");
            binding.tvBindStatus.setText("已绑定");
        } else if (loginUserInfo.getBindType() == 2) {
            binding.layoutThirdPartyAccount.setVisibility(View.VISIBLE);
            binding.tvBindType.setText("QQ");
            binding.tvBindStatus.setText("已绑定");
        } else {
            binding.layoutThirdPartyAccount.setVisibility(View.GONE);
        }

        // The login-password row offers reset when a password is bound and set when it is not. The
        // pay-password row switches between modify and set in the same way.
        if (loginUserInfo.isBindPasswd()) {
            binding.tvLoginPwd.setText("重置密码");
        } else {
            binding.tvLoginPwd.setText("设置密码");
        }

        if (!loginUserInfo.isBindPaymentPwd()) {
            binding.tvPayPwd.setText("设置");
        } else {
            binding.tvPayPwd.setText("修改");
        }

    }

    private void initExtra() {

    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Rows in the layout reach this listener through the
        // binding's click variable, which is set in onCreate.
        switch (v.getId()) {
            case R.id.rly_update: //升级
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.rly_help: //帮助
                UserProfileNavigator.openHelp(this);
                break;
            case R.id.rly_contact_us:
                UserProfileNavigator.openContactPage(this);
                break;
            case R.id.rly_content: //意见反馈
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.rly_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.rly_check:
                UpdateChecker.check(SettingActivity.this, true);
                break;
            case R.id.rly_login_pwd:
                ModifyPwdActivity.start(this, 1);
                break;
            case R.id.rly_pay_pwd:
                // The pay-password and withdraw-account rows both need a cached user and a bound
                // phone. Without a user they only toast; without a phone they open the bind-phone
                // screen first.
                if (UserModel.get().getCacheLoginUserInfo() == null) {
                    toast("无当前登录用户信息.");
                    return;
                }
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(this, 2);
                } else {
                    BindPhoneActivity.start(context);
                }
                break;
            case R.id.rly_alipay_binder://快速提现管理
                if (UserModel.get().getCacheLoginUserInfo() == null) {
                    toast("无当前登录用户信息.");
                    return;
                }
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    Intent in = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                    Bundle destMsgInfo = new Bundle();
                    destMsgInfo.putSerializable("withdrawInfo", withdrawInfo);
                    in.putExtras(destMsgInfo);
                    startActivity(in);
                } else {
                    BindPhoneActivity.start(context);
                }
                break;
            case R.id.rly_binder: //绑定账号
                // The string returned by isBindPhone is ignored: success alone opens the
                // bound-phone screen. Both callbacks dismiss the progress dialog, and
                // bindUntilEvent(DESTROY) disposes the request if the activity is destroyed first.
                getDialogManager().showProgressWithMessage(this, "正在查询请稍后...");
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String s) {
                                getDialogManager().dismissDialog();
                                ShowBindPhoneActivity.start(SettingActivity.this);
                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                                ToastUtils.show(e.getMessage());
                            }
                        });
                break;
            case R.id.rly_clear_cache: //清除缓存
                // The cache is cleared only after the user confirms; cancel does nothing.
                getDialogManager().showAlert("提示", new SpannableString("确定清除缓存？"), "确定", "取消", new CommonDialog.ActionListener() {
                    @Override
                    public void onOk() {
                        clearCache();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.btn_login_out: //退出
                // Success closes the screen and failure toasts the message, both through
                // side-effect operators. The empty subscribe handlers only start the Single, and
                // the empty error handler keeps RxJava from sending the error to its global
                // handler.
                AuthModel.get().logout()
                        .compose(bindToLifecycle())
                        .doOnSuccess(result -> onLogoutSuccess(result))
                        .doOnError(e -> logError(e))
                        .subscribe(result -> { }, e -> { });
                break;
            case R.id.tv_community_norms:// 社区规范
                CommonWebViewActivity.start(this, UriProvider.getCommnunityNorms());
                break;
            case R.id.tv_notice_setting:
                NoticeSettingActivity.launch(context);
                break;
            case R.id.tv_privacy_setting:
                PrivacySettingActivity.start(context);
                break;
            case R.id.tv_black_manager:
                BlackListManageActivity.start(SettingActivity.this);
                break;
            case R.id.rly_permission:
                PermissionGuideActivity.Companion.start(context);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so a LogoutEvent can close this screen only while
        // it exists.
        EventBus.getDefault().register(this);
        // setContentView must run before setClick and initView, because both use the binding it
        // returns.
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.setClick(this);
        initWhiteTitleBar("设置");
        initView();
        initData();
        initExtra();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        super.onResume();
        // Both requests are sent on every resume, so returning from a bind or password screen
        // refreshes the rows. bindToLifecycle disposes them at the opposite lifecycle event, which
        // is pause for calls made in onResume. Errors are only printed.
        UserModel.get()
                .updateCurrentUserInfo()
                .compose(bindToLifecycle())
                .subscribe(userInfo -> onUserInfoLoaded(userInfo), Throwable::printStackTrace);

        WithdrawModel.get()
                .getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe(info -> onWithdrawInfoLoaded(info), Throwable::printStackTrace);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // The status bar is made transparent and switched to light mode, which draws dark icons
        // over the white title bar.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
