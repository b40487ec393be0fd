/*
 * Notification settings screen that loads two server-side flags, system-message alerts and
 * live-start alerts for followed hosts, and shows one switch row for each. onCreate requests the
 * flags through SettingsModel, and applyNotifySettings stores them and builds the rows. The rows
 * are inflated only on the first call and re-synced on later calls. Toggling a switch sends the
 * new value to the server and updates the local flag only when the reply carries no error message.
 */
package com.melnerio.app.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.common.widget.TutuSwitchView;
import com.melnerio.core.settings.SettingsModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.widget.IOSSwitchView;
import com.trello.rxlifecycle3.android.ActivityEvent;

public class NoticeSettingActivity extends BaseActivity {

    /**
     * Container the setting rows are appended to, bound by ButterKnife in onCreate.
     */
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    private View sysNoticeItem;
    private TutuSwitchView sysNoticeSwitch;
    /**
     * Last value the server accepted for system-message alerts; the switch is set from it whenever
     * its row is set up.
     */
    private boolean sysMsgNotify = false;

    private View singleNoticeItem;
    private TutuSwitchView singleNoticeSwitch;
    private boolean singleBroadcastNotify = false;

    private void setupSingleBroadcastItem() {
        // The row is created once; later calls reuse it and only reset the switch state and
        // listener, so the container never gets duplicate rows.
        if (singleNoticeItem == null) {
            singleNoticeItem = LayoutInflater.from(context).inflate(R.layout.item_system_notice, null);
            singleNoticeSwitch = singleNoticeItem.findViewById(R.id.switch_notice);
            // Inflated with a null parent, so the layout's own root params are ignored; the
            // explicit match-parent width and dimen height supply them instead.
            llContainer.addView(singleNoticeItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_setting_sys_notice_item_height)));
            setItemName(singleNoticeItem, "开播通知");
            setDescription(singleNoticeItem, "关闭后，官方小秘书不再提示您关注主播的开播情况");
        }

        singleNoticeSwitch.setOn(singleBroadcastNotify);
        singleNoticeSwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean isOn) {
                SettingsModel.get().setAttentionMsgNotify(isOn)
                        .compose(NoticeSettingActivity.this
                                .bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String o, String msg) {
                                super.accept(o, msg);
                                // A null msg is taken as success, so the local flag follows the
                                // switch; otherwise the server message is shown and the flag keeps
                                // its old value.
                                if (msg == null) {
                                    singleBroadcastNotify = isOn;
                                } else {
                                    toast(msg);
                                }
                            }
                        });
            }
        });
    }

    private void setupSysNoticeItem() {
        if (sysNoticeItem == null) {
            sysNoticeItem = LayoutInflater.from(context).inflate(R.layout.item_system_notice, null);
            sysNoticeSwitch = sysNoticeItem.findViewById(R.id.switch_notice);
            llContainer.addView(sysNoticeItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_setting_sys_notice_item_height)));
            setItemName(sysNoticeItem, "系统通知");
            setDescription(sysNoticeItem, "关闭后，系统消息和官方小秘书不再提示");
        }
        sysNoticeSwitch.setOn(sysMsgNotify);
        sysNoticeSwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean isOn) {
                //点击设置系统消息提醒的次数
                com.melnerio.core.statistic.StatisticManager.Instance().onEvent("setting_system_notice","点击设置系统消息提醒的次数"+isOn);
                SettingsModel.get().setSysMsgNotify(isOn)
                        .compose(NoticeSettingActivity.this
                                .bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String o, String msg) {
                                super.accept(o, msg);
                                // Same success rule as the broadcast switch: the flag changes only
                                // when msg is null.
                                if (msg == null) {
                                    sysMsgNotify = isOn;
                                } else {
                                    toast(msg);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Each flag must be stored before its setup call, since each setup sets its switch from the
     * field.
     */
    private void applyNotifySettings(UserInfo.Location location) throws Exception {

        sysMsgNotify = location.isSysMsgNotify();
        setupSysNoticeItem();

        singleBroadcastNotify = location.isSingleBroadcastMsgNotify();
        setupSingleBroadcastItem();
    }

    /**
     * Silently does nothing when the row or its description view is missing.
     */
    private void setDescription(View container, String description) {
        if (container == null) {
            return;
        }
        TextView tvDesc = container.findViewById(R.id.tv_desc);
        if (tvDesc == null) {
            return;
        }
        tvDesc.setText(description);
    }

    /**
     * Same guards as setDescription, applied to the name view.
     */
    private void setItemName(View container, String name) {
        if (container == null) {
            return;
        }
        TextView tvName = container.findViewById(R.id.tv_name);
        if (tvName == null) {
            return;
        }

        tvName.setText(name);
    }

    /**
     * Records a statistics event before starting the screen, so every launch made through here is
     * counted.
     */
    public static void launch(Context context) {
        //点击进入通知提醒设置的次数
        com.melnerio.core.statistic.StatisticManager.Instance().onEvent("setting_notice","点击进入通知提醒设置的次数");
        context.startActivity(new Intent(context, NoticeSettingActivity.class));
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_notice_setting);
        ButterKnife.bind(this);

        initWhiteTitleBar("通知提醒设置");

        // Loads the flags once per creation; the subscription ends on destroy, and errors are only
        // printed, which leaves the container without rows.
        SettingsModel.get().getSysMsgNotify()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(data -> applyNotifySettings(data), Throwable::printStackTrace);
    }

    @Override
    protected void setStatusBar() {
        // Transparent, light-mode status bar, as in ModifyPwdActivity.
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
