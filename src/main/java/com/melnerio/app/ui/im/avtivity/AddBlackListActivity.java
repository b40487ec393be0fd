/*
 * Shows one chat contact's avatar and nickname and lets the user add them to or remove them from
 * the block list, or open their profile or a report page. onCreate reads the account from the
 * intent, sets the button label from BlackListManager's current list and starts an async user-info
 * load. Tapping the block button picks a confirm dialog by whether the account is already in that
 * list. Confirming calls the presenter, which reports back through showNotifySwitch or
 * showBlackSwitch to relabel the button and title and show a toast.
 */
package com.melnerio.app.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.NumberUtils;

import java.util.List;

import app.dialog3.CommonDialog;
import app.util.TextFormatUtil;
import app.image.ImageLoader2;
import app.im.view.UserSettingView;
import app.banner.UserProfileNavigator;

/**
 *      加入黑名单activity
 */
@CreatePresenter(AddBlackListPresenter.class)
public class AddBlackListActivity extends BaseMvpActivity<UserSettingView, AddBlackListPresenter> implements UserSettingView, View.OnClickListener {
    private RelativeLayout contentLayout;
    private TextView nameView;
    private TextView addBlackListButton;
    private ImageView avatarView;
    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
    /**
     * Account id from the "account" intent extra. onCreate replaces a missing or empty extra with
     * "0", so the numeric parses below get a number in that case.
     */
    private String account;

    private void showAddBlackListDialog(){
        // Confirming only sends the request through the presenter; the label changes later, when
        // the presenter calls showNotifySwitch with the result.
        getDialogManager().showOkCancelFlag("加入黑名单,你将不再收到对方的信息", true, new CommonDialog.CancelAdapter() {
            @Override
            public void onOk() {
                getMvpPresenter().addToBlackList(account);
            }
        });
    }

    private void showRemoveBlackListDialog(){
        getDialogManager().showOkCancelFlag("移除黑名单,你将正常收到对方的信息", true, new CommonDialog.CancelAdapter() {
            @Override
            public void onOk() {
                getMvpPresenter().removeFromBlackList(account);
            }
        });
    }
    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        // Long.valueOf throws here if the account is not numeric. Only the success value is
        // handled, and the returned subscription is not kept, which the CheckResult suppression
        // allows.
        UserModel.get().getUserInfo(Long.valueOf(account)).subscribe(userInfo -> showUserInfo(userInfo));
    }

    private void showUserInfo(UserInfo userInfo) throws Exception {
        ImageLoader2.loadSizedImage(this,userInfo.getAvatar(),avatarView,true);
        nameView.setText(TextFormatUtil.formatText(userInfo.getNick()));
    }

    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.setClass(context, AddBlackListActivity.class);
        // If an instance is already on top, the intent is delivered to it instead of creating a
        // new one, so onCreate does not run again for the new account.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void showNotifySwitch(boolean isDone) {
        // true means the add succeeded, so the label switches to offering removal; false leaves it
        // offering add.
        updateBlackListState(isDone);
        toast(isDone?"已经成功将对方加入黑名单":"加入黑名单失败");
    }

    /**
     * Sets both the button text and the title bar to the action the next tap performs: true gives
     * "移除黑名单" (remove), false gives "加入黑名单" (add).
     */
    void updateBlackListState(boolean inBlackList){
        this.addBlackListButton.setText(inBlackList?"移除黑名单":"加入黑名单");
        this.initWhiteTitleBar(inBlackList?"移除黑名单":"加入黑名单");
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_content) {
            if (!TextUtils.isEmpty(account)) {
                UserInfoActivity.Launcher.start(this,Long.parseLong(account));
            }
        } else if (v.getId() == R.id.tv_add_black_list) {
            try {
                // The dialog is chosen from the manager's list at tap time, not from the button
                // label. For example, if "123" is in the list, the removal dialog opens. Any
                // exception here, such as from a null list, is only printed, and the tap then does
                // nothing.
                if (!BlackListManager.getInstance().getBlackList2().contains(account)){
                    showAddBlackListDialog();
                }else {
                    showRemoveBlackListDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (v.getId()== R.id.tv_report){
            UserProfileNavigator.openUserReport(context, NumberUtils.parseLong(account), "chat");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_add_black_list);
        account = getIntent().getStringExtra("account");
        if (TextUtils.isEmpty(account)){
            account = "0";
        }
        contentLayout = findViewById(R.id.rl_content);
        nameView = findViewById(R.id.tv_name);
        addBlackListButton = findViewById(R.id.tv_add_black_list);
        avatarView = findViewById(R.id.iv_avatar);
        contentLayout.setOnClickListener(this);
        addBlackListButton.setOnClickListener(this);
        findViewById(R.id.tv_report).setOnClickListener(this);
        // A null list leaves the button with its layout text; otherwise the label reflects whether
        // this account is already blocked.
        List<String> blackAccountList2 = BlackListManager.getInstance().getBlackList2();
        if (blackAccountList2!=null){
            updateBlackListState(blackAccountList2.contains(account));
        }
        loadUserInfo();
    }
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
    @Override
    public void showBlackSwitch(boolean isDone) {
        // Inverted on purpose: a successful removal (true) means the account is no longer blocked,
        // so the label goes back to add. A failure (false) keeps offering removal.
        updateBlackListState(!isDone);
        toast(isDone?"已经成功将对方移除黑名单":"移除黑名单失败");
    }
}
