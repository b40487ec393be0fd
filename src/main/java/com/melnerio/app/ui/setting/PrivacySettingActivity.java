/*
 * Shows three privacy switches (location, age and match chat), fills them from the cached login
 * user, and sends each change the user makes to SettingsModel. onCreate binds the views first,
 * then runs initData to set the starting states, then initListener to attach one change listener
 * per switch. Each listener keeps its latest request in a Disposable field, disposes the previous
 * one before starting a new chain, and on a failure that carries a message shows a toast and flips
 * the switch back. initData also reads those fields, so it does not overwrite a switch whose
 * request is still pending.
 */
package com.melnerio.app.ui.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.common.widget.TutuSwitchView;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.settings.SettingsModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.widget.IOSSwitchView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.CancellationException;

public class PrivacySettingActivity extends BaseActivity {

    @BindView(R.id.switch_location)
    TutuSwitchView switchLocation;

    @BindView(R.id.switch_age)
    TutuSwitchView switchAge;

    @BindView(R.id.switch_match_chat)
    TutuSwitchView switchMatchChat;

    /**
     * Records a statistics event on every entry before starting the activity, so the count
     * includes launches that later finish at once because no user is cached.
     */
    public static void start(Context context) {
        StatisticManager.Instance().onEvent("setting_secret", "点击进入隐私设置的次数");
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each field holds the request for the most recent flip of one switch. A non-null,
     * non-disposed value means that request is still in flight; the matching listener disposes it
     * before assigning a new one.
     */
    private Disposable locationDisposable;
    private Disposable ageDisposable;
    private Disposable matchChatDisposable;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        // Must run before initData and initListener, because both of them dereference the bound
        // switch fields.
        ButterKnife.bind(this);
        initTitleBar(R.string.privacy_setting);
        initData();
        initListener();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // With no cached login user there is nothing to show, so the screen closes and the
        // switches are never set up.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            finish();
            return;
        }
        // All three options default to on when the user has no expand info.
        boolean showLocation = true, showAge = true, matchChat = true;
        if (userInfo.getUserExpand() != null) {
            showLocation = userInfo.getUserExpand().isShowLocation();
            showAge = userInfo.getUserExpand().isShowAge();
            matchChat = userInfo.getUserExpand().isMatchChat();
        }
        // The switch is set only when no request for it is pending, so a state the user just chose
        // is not reset to the cached value.
        if (ageDisposable == null || ageDisposable.isDisposed()) {
            switchAge.setOn(showAge);
        }
        if (matchChatDisposable == null || matchChatDisposable.isDisposed()) {
            switchMatchChat.setOn(matchChat);
        }

        // A server-side "show location" is honoured only if both fine and coarse location are
        // granted. For example, if the server says show but fine location is denied, the request
        // below asks the server to turn it off.
        if (showLocation) {
            // 判断是否有定位权限
            boolean isFoo = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean isStfoo = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (isFoo && isStfoo) {
                switchLocation.setOn(true);
            } else {
                // On success the switch shows off to match the server. On any error it stays on,
                // because the server still has location visible.
                SettingsModel.get()
                        .showLocation(AuthModel.get().getCurrentUid(), false)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .compose(RxHelper.singleMainResult())
                        .compose(RxHelper.handleSchAndExce())
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                if (throwable == null) {
                                    switchLocation.setOn(false);
                                } else {
                                    switchLocation.setOn(true);
                                }

                            }
                        });
            }

        } else {
            if (locationDisposable == null || locationDisposable.isDisposed()) {
                switchLocation.setOn(false);
            }
        }
    }

    private void initListener() {
        switchLocation.setOnSwitchStateChangeListener(new IOSSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(boolean isOn) {
                long uid = AuthModel.get().getCurrentUid();
                if (locationDisposable != null && !locationDisposable.isDisposed()) {
                    locationDisposable.dispose();
                }
                StatisticManager.Instance().onEvent("setting_location", "点击设置地理位置的次数" + isOn);
                // Example: turning the switch on asks for both location permissions, and
                // singleOrError takes that single Boolean result. Turning it off skips the request
                // and passes true, so switching off never needs a permission.
                locationDisposable = Single.just(isOn)
                        .flatMap(new Function<Boolean, SingleSource<Boolean>>() {
                            @Override
                            public SingleSource<Boolean> apply(Boolean isOn) throws Exception {
                                return isOn
                                        ?
                                        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                                .singleOrError() : Single.just(true);
                            }
                        })
                        .flatMap(new Function<Boolean, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(Boolean aBoolean) throws Exception {
                                // Throwing here turns a denied permission into an error of the
                                // chain, so the server call is skipped and the subscriber receives
                                // MissingPermissionException.
                                if (!aBoolean) {
                                    throw new SettingActivity.MissingPermissionException("未获取定位权限，如需在个人资料页展示位置信息，请先打开位置权限");
                                }
                                return SettingsModel.get()
                                        .showLocation(uid, isOn)
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .compose(RxHelper.singleMainResult())
                                        .compose(RxHelper.handleSchAndExce());
                            }
                        }).subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        // RxLifecycle ends a bound Single with CancellationException when the
                        // activity is destroyed; such results are ignored, with no toast and no
                        // change to the switch.
                        if (throwable instanceof CancellationException) return;
                        // Trace for a denied permission with isOn true: the switch is set off
                        // here, and because the exception has a message, the next block also shows
                        // it and sets the switch to !isOn, which is also off.
                        if (throwable instanceof SettingActivity.MissingPermissionException) {
                            switchLocation.setOn(false);
                        }
                        // Any other error with a message reverts the switch to its previous state.
                        // Errors with a null or empty message leave the switch where the user put
                        // it.
                        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                            toast(throwable.getMessage());
                            switchLocation.setOn(!isOn);
                        }
                    }
                });
            }
        });

        switchAge.setOnSwitchStateChangeListener(new IOSSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(boolean isOn) {
                long uid = AuthModel.get().getCurrentUid();
                if (ageDisposable != null && !ageDisposable.isDisposed()) {
                    ageDisposable.dispose();
                }
                // Uses the same pattern as the location switch but with no permission step. isOn
                // is taken from the listener argument, not from the flatMap parameter.
                ageDisposable = Single.just(isOn)
                        .flatMap(new Function<Boolean, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(Boolean aBoolean) throws Exception {
                                return SettingsModel.get()
                                        .showAge(uid, isOn)
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .compose(RxHelper.singleMainResult())
                                        .compose(RxHelper.handleSchAndExce());
                            }
                        }).subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        if (throwable instanceof CancellationException) return;
                        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                            toast(throwable.getMessage());
                            switchAge.setOn(!isOn);
                        }
                        // Logged for every result that is not a cancellation, including failures,
                        // and it reports the requested state rather than the one finally shown.
                        StatisticManager.Instance().onEvent("setting_show_age", isOn ? "年龄展示:开" : "年龄展示:关");
                    }
                });

            }
        });

        switchMatchChat.setOnSwitchStateChangeListener(new IOSSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(boolean isOn) {
                long uid = AuthModel.get().getCurrentUid();
                if (matchChatDisposable != null && !matchChatDisposable.isDisposed()) {
                    matchChatDisposable.dispose();
                }
                // Uses the same dispose-then-replace pattern as the age switch, calling
                // showMatchChat instead.
                matchChatDisposable = Single.just(isOn)
                        .flatMap(new Function<Boolean, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(Boolean aBoolean) throws Exception {
                                return SettingsModel.get()
                                        .showMatchChat(uid, isOn)
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .compose(RxHelper.singleMainResult())
                                        .compose(RxHelper.handleSchAndExce());
                            }
                        }).subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        if (throwable instanceof CancellationException) return;
                        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                            toast(throwable.getMessage());
                            switchMatchChat.setOn(!isOn);
                        }
                        // Like the age event, this is logged after a failure too, using the state
                        // the user requested.
                        StatisticManager.Instance().onEvent("setting_chat_matching", isOn ? "匹配聊天:开" : "匹配聊天:关");
                    }
                });

            }
        });
    }
}
