/*
 * Shows a push-notification prompt at most once every three days. The check runs on an io thread
 * and is followed by a 60 second delay. The prompt is shown on the main thread, tied to the
 * activity through RxHelper.bindContext. The time the prompt was last shown is kept in shared
 * preferences. It is updated only when the prompt is actually shown, just before display.
 * Confirming logs a statistic and opens notification settings; declining only logs a statistic.
 */
package app.notification;

import android.app.Activity;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;

import app.dialog3.CommonDialog;

import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import com.melnerio.library.utils.CollectionUtils;

public class NotificationDialogHelper {

    public static void showNotificationDialog(final Activity activity, final CommonDialog dialog) {
        // Skips all work when the activity is already finishing.
        if (CollectionUtils.isActivityFinishing(activity)) {
            return;
        }
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                long timestamp = (long) SharedPreferenceUtils.get(
                        "notications_dialog_time", 0L);
                long now = System.currentTimeMillis();
                // A stored time of 0 means the prompt was never shown. Otherwise the gap must
                // reach 259,200,000 ms (3 days). For example, a prompt last shown 2 days ago gives
                // a gap of 172,800,000 ms, which is too short, so the Single errors and nothing is
                // shown.
                if (timestamp == 0L || (now - timestamp) >= 3 * 24 * 60 * 60 * 1000L) {
                    //开启弹窗显示控制,超过3天后弹窗
                    emitter.onSuccess("");
                } else {
                    emitter.onError(new Throwable("no need to show notications dialog"));
                }
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String value) throws Exception {
                // Holds the prompt back for 60 seconds after the check passes.
                return Single.just(value).delay(60L, TimeUnit.SECONDS);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxHelper.bindContext(activity))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String throwable) {
                        super.accept(s, throwable);
                        // The not-due error and any other failure arrive here as a non-null second
                        // argument, and no dialog is shown.
                        if (throwable != null) {
                            return;
                        }
                        // The activity is checked again because it may have started finishing
                        // during the 60 second delay.
                        if (CollectionUtils.isActivityFinishing(activity)) {
                            return;
                        }
                        // Uses the dialog passed in, or creates one for this activity when it is
                        // null.
                        CommonDialog actDialog = dialog == null ? new CommonDialog(activity) : dialog;
                        // The time is stored before showing, so the three-day wait starts whether
                        // the user confirms or declines.
                        SharedPreferenceUtils.put("notications_dialog_time", System.currentTimeMillis());
                        actDialog.showTitledConfirm("开启推送通知",
                                "活动、福利、好友消息，各种精彩瞬间再也不怕错过啦！",
                                "立即开启", "下次再说", new CommonDialog.ActionListener() {
                                    @Override
                                    public void onOk() {
                                        StatisticManager.Instance().onEvent("home_push_inquire", "通知权限弹窗-区分-立即开启");
                                        CollectionUtils.openNotificationSettings(activity);
                                    }

                                    @Override
                                    public void onCancel() {
                                        StatisticManager.Instance().onEvent("home_push_inquire", "通知权限弹窗-区分-下次再说");
                                    }
                                });
                    }
                });
    }
}
