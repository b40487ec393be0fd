/*
 * Supplies a shared base for the app's screens: status-bar styling, title and toolbar setup,
 * fragment-based loading, empty, error and retry states, keyboard helpers, permission requests and
 * global notices. In onCreate it registers a weakly held observer for NIM broadcast messages and
 * subscribes to chat room events, and onDestroy unregisters and disposes them. Each broadcast body
 * is parsed into a protocol whose first and second codes pick a dialog: a noble notice, a red
 * packet, a VIP entrance or a service-wide gift. While the screen is resumed, RxBus strings drive
 * a progress dialog and room events can open a charge prompt. EventBus events open game invite and
 * greeting dialogs when this screen is on top.
 */
package com.melnerio.app.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.melnerio.app.MiddleActivity;
import com.melnerio.app.NimMiddleActivity;
import com.melnerio.app.R;
import com.melnerio.app.application.XChatApplication;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.avroom.firstcharge.FirstChargeDialog;
import com.melnerio.app.avroom.redpackage.RedPackageGoRoomDialog;
import com.melnerio.app.avroom.redpackage.RedPackageOpenDialog;
import com.melnerio.app.common.permission.PermissionActivity;
import com.melnerio.app.common.widget.StatusLayout;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.login.AddUserInfoActivity;
import com.melnerio.app.ui.login.LoginCodeActivity;
import com.melnerio.app.ui.login.LoginPhoneActivity;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.app.ui.setting.ResetPasswordActivity;
import com.melnerio.app.ui.widget.DefaultToolBar;
import com.melnerio.app.ui.widget.dialog.AllServiceGiftDialog;
import com.melnerio.app.ui.widget.dialog.GameInviteDialog;
import com.melnerio.app.ui.widget.dialog.GlobalNoticeDialog;
import com.melnerio.app.ui.widget.dialog.VipEntranceDialog;
import com.melnerio.core.bean.BaseProtocol;
import com.melnerio.core.event.RoomInviteEvent;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.mentoring_relationship.event.GrabApprenticesEvent;
import com.melnerio.core.newbie.NewbieHelloInfo;
import com.melnerio.core.newbie.event.NewbieHelloDialogEvent;
import com.melnerio.core.noble.AllServiceGiftProtocol;
import com.melnerio.core.noble.NobleInfo;
import com.melnerio.core.noble.NobleProtocol;
import com.melnerio.core.redpackage.RedPackageNotifyInfo;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.core.vip.VipMessageInfo;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.library.utils.NetworkUtils;
import com.melnerio.library.utils.ToastUtils;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.core.utils.LogUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;
import app.dialog3.TaskShortageDialogs;

import crypto.PasswordCoder;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.util.AccountHelper;

import app.ui.state.BaseRetryFragment;
import status.LoadingFragment;
import app.ui.state.NetworkErrorFragment;
import app.ui.state.NoDataFragment;
import status.ReloadFragment;



import mentor.dialog.GrabApprenticesNoticeDialog;

import permission.PermissionRequester;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import statusbar.StatusBarConfig;

public abstract class BaseActivity extends RxAppCompatActivity implements IDataStatus, DialogManagerInterface {

    /**
     * Tag under which every state fragment (loading, reload, network error, no data) is placed, so
     * a new one replaces the old in the status container and hideStatus can find it by tag.
     */
    protected static final String STATUS_TAG = "STATUS_TAG";

    /**
     * Set by the initTitleBar variants from R.id.title_bar; it stays null when the layout has no
     * such view.
     */
    protected TitleBar mTitleBar;

    /**
     * Set by initToolBar from R.id.toolbar; null when the layout lacks it or initToolBar is never
     * called.
     */
    protected DefaultToolBar mToolBar;
    /**
     * Created lazily by registerNimBroadcastMessage and then kept, so the unregister call in
     * onDestroy passes the same object the register call added.
     */
    private BroadcastObserver broadcastObserver;
    /**
     * Only one global notice is kept; a new notice dismisses the one showing, and onDestroy
     * dismisses it too.
     */
    private GlobalNoticeDialog mNoticeDialog;

    /**
     * Equals this once onCreate runs and is null before that, so code that reads it must run after
     * onCreate.
     */
    public Context context;
    /**
     * Guard for onNeedCharge. It is true from the start of the user-info request until the prompt
     * is closed, the first-charge screen opens or the request fails, so repeated events show at
     * most one prompt.
     */
    private boolean isShowingChargeDialog;
    /**
     * Built during construction with this activity; both checkPermission overloads go through it.
     */
    private final PermissionRequester rxPermissions = new PermissionRequester(this);
    /**
     * Returns what PasswordCoder.encrypt gives for the input; when encryption throws, the
     * exception is only printed and the initial empty string is returned.
     */
    public String DESAndBase64(String EncrytString){
        String origin = "";
        try {
            origin = PasswordCoder.encrypt(EncrytString) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return origin;
    }

    /**
     * 改变状态栏的字体色值
     */
    public void StatusBarLightModes(boolean isLightMode) {
        // The status bar colour is set to white on every call, before the icon mode is chosen.
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        // The light status bar flag exists only from API 23; on older versions only the colour
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightMode) {
                // setSystemUiVisibility replaces the whole flag set, so both branches also clear
                // any other system UI flag set earlier on the decor view.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
    /**
     * Created in onCreate, then disposed and set to null in onDestroy; adding to it after
     * onDestroy throws a NullPointerException.
     */
    public CompositeDisposable mCompositeDisposable;
    /**
     * Built lazily by getDialogManager, one per activity.
     */
    private CommonDialog mDialogManager;
    /**
     * The grab notice most recently shown, replaced on each onGrabApprenticesEvent; volatile so a
     * write is seen by other threads.
     */
    protected volatile GrabApprenticesNoticeDialog dialog;
    protected boolean shouldConfigStatusBar() {
        return true;
    }
    /**
     * Static nested class that holds the activity only through a WeakReference, so the SDK's hold
     * on the observer does not keep a destroyed activity alive. Each message is dropped unless the
     * activity still exists and is valid.
     */
    private static class BroadcastObserver implements Observer<BroadcastMessage>{

        private final WeakReference<BaseActivity> mReference;

        BroadcastObserver(BaseActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            if (broadcastMessage == null) {
                return;
            }

            String msgContent = broadcastMessage.getContent();
            LogUtils.info("全局广播:" + msgContent);
            if (TextUtils.isEmpty(msgContent)) {
                return;
            }

            BaseActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            if (!activity.isValid()) {
                return;
            }

            // A parse failure is turned into null, so one check covers both a throw and a null
            // result.
            JSONObject jsonObject;
            try {
                jsonObject = JSON.parseObject(msgContent);
            } catch (Exception e) {
                jsonObject = null;
            }
            if (jsonObject == null) {
                return;
            }
            // For example, content {"body":"..."} passes the body string on, while content without
            // a body key stops here.
            if (!jsonObject.containsKey("body")) {
                return;
            }
            final String data = jsonObject.getString("body");
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // Only the body string is passed on; it is parsed again there into a BaseProtocol.
            activity.onReceivedNimBroadcastMessage(data);
        }
    }

    /**
     * True until finish() is called or the activity is destroyed; the dialog paths test it before
     * showing anything.
     */
    protected boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must exist before the subscription below, which is added to it.
        mCompositeDisposable = new CompositeDisposable();
        // needSteepStateBar returns false by default, so only subclasses that return true get the
        // translucent status bar.
        if (needSteepStateBar()) {
            setStatusBar();
        }
        //聊天室事件
        mCompositeDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe((event) -> {
            if (event == null) return;
            onReceiveChatRoomEvent(event);
        }));

        // Paired with registerNimBroadcastMessage(false) in onDestroy.
        registerNimBroadcastMessage(true);
    }

    /**
     * 判断该Activity中是否需要使用UI状态条。
     *
     * @return 返回是否需要使用UI状态条。
     */
    protected boolean needSteepStateBar() {
        return false;
    }
    /**
     * 聊天室事件
     * @param event
     */
    protected void onReceiveChatRoomEvent(RoomEvent event) {
    }
    /**
     * The translucent flag lets content draw under the status bar; StatusBarConfig then sets dark
     * icons, full screen and the parsed colour.
     */
    protected void setStatusBar() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarConfig statusBarConfig = new StatusBarConfig(this);
        statusBarConfig.setDarkFont(true);
        statusBarConfig.setFullScreen(true);
        statusBarConfig.setStatusBarColor(Color.parseColor("#00000000"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops broadcasts from reaching an activity that is tearing down.
        registerNimBroadcastMessage(false);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        // The notice is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (null != mNoticeDialog && mNoticeDialog.isShowing()){
            mNoticeDialog.dismiss();
            mNoticeDialog = null;
        }
        super.onDestroy();
        AbsNimLog.i(getClass().getName(), "onDestroy");
    }

    /**
     * Each broadcast body is parsed once into BaseProtocol. The first code picks the feature group
     * and the second code picks the message kind. The data field is then turned back into a string
     * with String.valueOf and parsed again into the bean for that kind. An unknown first code does
     * nothing.
     */
    protected void onReceivedNimBroadcastMessage(final String content) {
        if (!isNeedToHandleBroadcastMessageActivity()) {
            return;
        }
        BaseProtocol protocol;
        try {
            protocol = JSON.parseObject(content, BaseProtocol.class);
        } catch (Exception e) {
            protocol = null;
        }
        if (protocol == null) {
            return;
        }
        int first = protocol.getFirst();
        int second = protocol.getSecond();
        switch (first) {
            case 14:
                // Within first code 14, only second codes 142 and 143 show a notice; any other
                // second code leaves the switch.
                if (second != 142 && second != 143) {
                    break;
                }
                NobleProtocol.DataBean dataBean = JSON.parseObject(String.valueOf(protocol.getData()), NobleProtocol.DataBean.class);
                if (null == dataBean) {
                    return;
                }

                NobleInfo nobleInfo = dataBean.getNobleInfo();
                if (nobleInfo == null) {
                    return;
                }

                // The notice is shown when the uid is at least 100000, or always in debug builds;
                // for example, uid 99999 is ignored in a release build.
                if (dataBean.getUid() >= 100000 || XChatApplication.isDebug()) {
                    final int nobleType = dataBean.getType();
                    final String nick = dataBean.getNick();
                    final String prefixMessage = getString(R.string.global_notice_before);
                    String message = null;

                    // Type 1 picks one of two texts, depending on whether a room title exists.
                    // Type 2 uses the reopen text. Any other type leaves message null, and the
                    // method returns.
                    if (nobleType == 1) {
                        if (TextUtils.isEmpty(dataBean.getRoomTitle())) {
                            message = prefixMessage + getString(R.string.noble_open_notice, nick, nobleInfo.getName());
                        }else {
                            message = prefixMessage + getString(R.string.noble_open_in_room_notice, nick, nobleInfo.getName(), String.valueOf(dataBean.getRoomErbanNo()), dataBean.getRoomTitle());
                        }
                    } else if (nobleType == 2) {
                        message = prefixMessage + getString(R.string.noble_reopen_notice, nick, nobleInfo.getName());
                    }
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    final String nobleName = nobleInfo.getName();

                    Spannable spannable = new SpannableString(message);
                    // The prefix span ends one short of the prefix length. For example, with a 5
                    // character prefix, characters 0 to 3 are bold.
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, prefixMessage.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int nickIndex = message.lastIndexOf(nick);
                    int nickLength = nick.length();
                    int nickEnd = nickIndex + nickLength;
                    // The nick span covers the last occurrence of nick. For example, with nick
                    // "Tom" at index 10 it spans 10 to 13. If nick is not found, lastIndexOf gives
                    // -1 and setSpan throws.
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), nickIndex, nickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int nobleIndex = message.lastIndexOf(nobleName);
                    int nobleLength = nobleName.length();
                    int nobleEnd = nobleIndex + nobleLength;
                    // The noble name span is built the same way, over the last occurrence of
                    // nobleName. Because lastIndexOf is used, a nick or title containing the same
                    // text can move the span.
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), nobleIndex, nobleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // isFinishing is checked here, not isValid. A previous notice is dismissed so
                    // only one shows at a time.
                    if (!isFinishing()){
                        if (null != mNoticeDialog && mNoticeDialog.isShowing()){
                            mNoticeDialog.dismiss();
                        }
                        mNoticeDialog = new GlobalNoticeDialog(this, spannable);
                        mNoticeDialog.show();
                    }
                }
                break;
            case 60:
                // The red packet notice is skipped on the profile-completion screen, when no
                // account is set, and while the user's own game is playing.
                if (protocol.getSecond() == 604) {
                    if (this instanceof AddUserInfoActivity) {
                        return;
                    }
                    if (AccountHelper.getAccount() == null) {
                        return;
                    }
                    if (AvRoomDataManager.get().isSelfGamePlaying()) {
                        return;
                    }
                    RedPackageNotifyInfo redPackageNotifyInfo = new Gson().fromJson(String.valueOf(protocol.getData()),
                            RedPackageNotifyInfo.class);
                    RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    // The open dialog appears only when the user is already in the packet's room
                    // on the room screen. For example, current room uid 42 and packet room uid 42
                    // inside AVRoomActivity opens the packet in place; every other case offers to
                    // go to the room.
                    if (null != currentRoomInfo && currentRoomInfo.getUid() == redPackageNotifyInfo.getRoomUid() && this.context instanceof AVRoomActivity) {
                        RedPackageOpenDialog dialog = RedPackageOpenDialog.Companion.newInstance(redPackageNotifyInfo);
                        dialog.show(this);
                    }else {
                        RedPackageGoRoomDialog dialog = RedPackageGoRoomDialog.Companion.newInstance(redPackageNotifyInfo);
                        dialog.show(this);
                    }
                }
                // 60 与 85 都要检查贵宾进场通知
            case 85:
                // Reached directly for first code 85 and by fall-through from 60. The returns in
                // the 60 branch leave the whole method, so this check does not run on those paths.
                if (protocol.getSecond() == 855) {
                    VipMessageInfo vipMessageInfo = new Gson().fromJson(String.valueOf(protocol.getData()),
                            VipMessageInfo.class);
                    // A VIP notice without a float picture is dropped.
                    if (vipMessageInfo == null || TextUtils.isEmpty(vipMessageInfo.getFloatPic())) {
                        return;
                    }
                    new VipEntranceDialog(context, vipMessageInfo).show();
                }
                break;
            case 3:
                // The service-wide gift shows only for a valid activity, outside profile
                // completion, with an account set, when a gift URL exists and the gift is marked
                // as a ceremony gift.
                if (!isValid()) {
                    return;
                }
                if (this instanceof AddUserInfoActivity) {
                    return;
                }
                if (AccountHelper.getAccount() == null) {
                    return;
                }
                AllServiceGiftProtocol.DataBean allServiceDataBean = JSON.parseObject(
                        String.valueOf(protocol.getData()), AllServiceGiftProtocol.DataBean.class);
                if (allServiceDataBean != null && allServiceDataBean.getGiftUrl() != null) {
                    if (allServiceDataBean.isCeremonyGift()) {
                        new AllServiceGiftDialog(context, allServiceDataBean).show();
                    }
                }
                break;
            default:

        }
    }

    /**
     * A kicked-out account excludes every screen. isInstance also matches subclasses, so any
     * screen derived from a listed class is excluded as well. The list is rebuilt on each call.
     */
    private boolean isNeedToHandleBroadcastMessageActivity() {
        if (AccountHelper.isKickedOut()) {
            return false;
        }
        List<Class> blackList = new ArrayList<>();
        blackList.add(LoginPhoneActivity.class);
        blackList.add(LoginCodeActivity.class);
        blackList.add(ResetPasswordActivity.class);
        blackList.add(AddUserInfoActivity.class);
        blackList.add(MiddleActivity.class);
        blackList.add(NimMiddleActivity.class);
        for (Class blackItem : blackList) {
            if (blackItem.isInstance(this)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the fragment list from the end and returns the last BaseFragment, or null if there is
     * none.
     */
    private Fragment getLastFragment() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                Fragment fragment = list.get(i);
                if (fragment != null && fragment instanceof BaseFragment) {
                    return fragment;
                }
            }
        }
        return null;
    }


    /**
     * Reads the status_bar_height id from the platform's internal dimen class by reflection. Any
     * failure is printed and 0 is returned, so callers must cope with a height of 0.
     */
    protected int getStatusBarHeight(){
        int result = 0;
        try {
            // 获取状态栏高度的资源id
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object object = c.newInstance();

            int height = Integer.parseInt(c.getField("status_bar_height").get(object).toString());
            result = getResources().getDimensionPixelSize(height);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 注册/注销全局广播消息监听
     */
    protected void registerNimBroadcastMessage(boolean register) {
        // Lazy creation means the false call removes the very object that the true call added.
        if (broadcastObserver == null) {
            broadcastObserver = new BroadcastObserver(this);
        }
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(broadcastObserver, register);
    }

    /**
     * home按钮监听
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow first goes to the visible fragment. If that fragment returns true the
        // event stops there; otherwise the activity goes back. Other items fall through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                Fragment page = getTopFragment();
                if (page != null && page instanceof BaseFragment) {
                    boolean intercept = ((BaseFragment) page).onOptionsItemSelected(item);
                    if (intercept) {
                        return true;
                    }
                }
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events also go to the visible BaseFragment first, and the default handling runs only
        // when that fragment does not consume them.
        Fragment page = getTopFragment();
        if (page != null && page instanceof BaseFragment && ((BaseFragment) page).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatisticManager.onResume in onResume.
        StatisticManager.Instance().onPause(this);
    }

    public void popFragment(String name) {
        // The inclusive pop removes the named entry and every entry above it.
        getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        hideIME();
        // Any exception from the default back handling is logged instead of crashing the app.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            LogUtils.logThrowable(this, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The visible BaseFragment gets the result first, and then super runs its own dispatch.
        Fragment page = getTopFragment();
        if (page != null && page instanceof BaseFragment) {
            page.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取当前fragment
     */
    public Fragment getTopFragment() {
        // Returns the first visible fragment in the manager's list order, which is not necessarily
        // the last one added, or null when none is visible.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null) {
            for (Fragment fragment : list) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }

        return null;
    }

    /**
     * 获取当前Fragment
     */
    public String getTopFragmentName() {
        // Returns the name of the newest back stack entry; null when the stack is empty or when
        // that entry was added without a name.
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(count - 1);
            return entry.getName();
        }
        return null;
    }

    /**
     * toolbar 初始化
     *
     * @param titleResId
     */
    public void initToolBar(int titleResId) {
        initToolBar(getString(titleResId));
    }

    /**
     * toolbar 初始化
     *
     * @param title
     */
    public void initToolBar(CharSequence title) {
        // Does nothing when the layout has no R.id.toolbar. The navigation click goes to
        // onLeftClickListener, which finishes by default.
        mToolBar = findViewById(R.id.toolbar);
        if (mToolBar != null) {
            mToolBar.setCenterTitle(title);
            mToolBar.setNavigationIcon(R.drawable.arrow_left);
            mToolBar.setNavigationOnClickListener(view -> onLeftClickListener());
        }
    }

    /**
     * Default back action for both the toolbar and the title bar; subclasses override it to do
     * more than finish.
     */
    protected void onLeftClickListener() {
        finish();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // A new listener is returned on each call. The retry fragments call it, which runs
        // onReloadDate, a no-op unless overridden.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadDate();
            }
        };
    }

    /**
     * 重新加载数据
     */
    public void onReloadDate() {

    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        // The subscriptions below are bound until onPause, so each resume creates fresh ones and
        // they do not pile up across pause and resume cycles.
        super.onResume();
        StatisticManager.Instance().onResume(this);
        // The RxBus strings "show" and "hide" open and close the shared progress dialog. Other
        // strings are ignored, and errors are swallowed.
        bus.RxBus.get().toObservable(String.class).
                compose(bindUntilEvent(ActivityEvent.PAUSE)).
                subscribe((data) -> {
                    if ("show".equals(data)) {
                        getDialogManager().showProgress(this, "请稍后...", true);
                    } else if ("hide".equals(data)) {
                        getDialogManager().dismissDialog();
                    }
                }, (error) -> {
                });
        // Delivered on the main thread because it shows a dialog fragment.
        bus.RxBus.get().toObservable(GrabApprenticesEvent.class).compose(bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onGrabApprenticesEvent);
        // A second subscription to the same chat room stream, active only while resumed and on the
        // main thread, in addition to the one made in onCreate.
        IMNetEaseManager.get().getChatRoomEventObservable().
                compose(bindUntilEvent(ActivityEvent.PAUSE)).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(this::onRoomEventReceived);
    }

    public void onGrabApprenticesEvent(GrabApprenticesEvent event) {
        // Only the top activity shows the notice, and an earlier dialog that is still added is
        // dismissed before the new one replaces the field.
        if (!isTopActivity()) {
            return;
        }
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
        dialog = new GrabApprenticesNoticeDialog();
        dialog.showNotice(getSupportFragmentManager());
    }
    public void onRoomEventReceived(RoomEvent roomEvent) {
        // Code 16 starts the charge flow, 36 toasts the event message and 54 shows the shortage
        // dialog; any other code is ignored.
        switch (roomEvent.getEvent()) {
            case 16:
                onNeedCharge();
                break;
            case 36:
                ToastUtils.showToast(roomEvent.getMessage());
                break;
            case 54:
                TaskShortageDialogs.showShortageDialog(this, null);
                break;
            default:
                break;
        }
    }
    @SuppressLint("CheckResult")
    private void onNeedCharge() {
        // The guard is set to true before the async user lookup, so a second event that arrives
        // during the lookup returns here.
        if (isShowingChargeDialog) {
            return;
        }
        isShowingChargeDialog = true;

        UserModel.get().getCurrentUserInfo()
                .compose(bindToLifecycle())
                .doOnError((error) -> {
                    isShowingChargeDialog = false;
                })
                .subscribe((userInfo) -> {
                    // A first-charge user gets the first-charge screen at once. Other users get a
                    // confirm prompt in which both buttons clear the guard; OK also records a
                    // statistic and opens the charge screen.
                    if (userInfo.isFirstCharge()) {
                        isShowingChargeDialog = false;
                        FirstChargeDialog.start(context);
                    } else {
                        new CommonDialog(context).showOkCancelDefault(getString(R.string.tips_need_charge), new CommonDialog.ActionListener() {
                            @Override
                            public void onCancel() {
                                isShowingChargeDialog = false;
                            }

                            @Override
                            public void onOk() {
                                isShowingChargeDialog = false;
                                StatisticManager.Instance().onEvent("not_enough_to_recharge", "余额不足_去充值:送礼物");
                                // 余额不足_去充值
                                ChargeActivity.start(context);
                            }
                        });
                    }
                }, (error) -> {
                });
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Icons in the overflow menu are forced visible through a reflective call on MenuBuilder,
        // and any failure is ignored.
        if (featureId == Window.FEATURE_ACTION_BAR) {
            if (menu != null) {
                if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                    try {
                        Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                        m.setAccessible(true);
                        m.invoke(menu, true);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * 检测网络是否可用，如果不可用则提示。
     *
     * @return
     */
    public boolean checkNetToast() {
        // A toast is shown only when the network is unavailable; the same availability value is
        // returned either way.
        boolean networkAvailable = isNetworkAvailable();
        if (!networkAvailable) {
            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), R.string.str_network_not_capable);
        }
        return networkAvailable;
    }

    /**
     * 判断网络是否可用
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * 判断Activity是否是有效的
     *
     * @return
     */
    protected boolean checkActivityValid() {
        return ActivityUtil.isActivityValid(this);
    }

    /**
     * 判断Activity是否处于顶部
     *
     * @return true 处于顶部
     */
    public boolean isTopActivity() {
        return ActivityUtil.isTopActivity(this);
    }

    /**
     * 处于顶部且没有已添加的Fragment时返回true
     */
    public boolean isTopActive() {
        if (isTopActivity()) {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            if (list != null && list.size() != 0) {
                int size = list.size();
                // Any added fragment, visible or not, makes the result false.
                for (int i = 0; i < size; i++) {
                    if (list.get(i) != null && list.get(i).isAdded()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 隐藏软件盘
     */
    public void hideIME() {
        // When no view has focus, there is nothing to hide.
        View view = getCurrentFocus();
        if (view != null) {
            hideIME(view);
        }
    }

    public void hideIME(View view) {
        // Any attached view's window token works here, so the passed view need not be the focused
        // one.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard unless the touch lands inside the focused input, in screen coordinates.
     */
    public void hideIMEOutsideInput(MotionEvent event) {
        View v = getCurrentFocus();
        // With no focused view, the location stays (0,0) and the instanceof test fails, so hideIME
        // runs and then finds no focus. For example, an EditText at (100, 400) that is 300 wide
        // and 80 tall keeps the keyboard for a touch at raw (250, 450) and hides it for a touch at
        // (250, 500).
        int[] location = new int[2];
        if (v != null) v.getLocationOnScreen(location);
        if (!(v instanceof EditText && event.getRawX() >= location[0]
                && event.getRawX() <= location[0] + v.getWidth()
                && event.getRawY() >= location[1]
                && event.getRawY() <= location[1] + v.getHeight())) {
            hideIME();
        }
    }

    /**
     * 显示软键盘
     */
    public void showIME(View viewById) {
        // A null view falls back to the focused view; with nothing focused, the method returns
        // without showing the keyboard.
        if (viewById == null) {
            viewById = getCurrentFocus();
            if (viewById == null) {
                return;
            }
        }
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(viewById, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload restyles the title bar. After inflation, initTitleBar gives any
        // R.id.title_bar a white background and the primary text colour.
        super.setContentView(layoutResID);
        initTitleBar();
    }

    public void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Immersive mode is turned off only for steep-status-bar screens on KitKat and
                // later.
                if (needSteepStateBar()) {
                    mTitleBar.setImmersive(false);
                }
            }
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
            mTitleBar.setTitleColor(getResources().getColor(R.color.text_primary));
        }
    }

    /**
     * 白色标题bar
     *
     * @param title
     */
    public void initWhiteTitleBar(String title) {
        // Rebinds and restyles the title bar; called after setContentView, it replaces the default
        // white background with a transparent one.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.text_title_282828));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(view -> onLeftClickListener());
        }
    }

    /**
     * 显示加载进度条
     */
    @Override
    public void showLoading() {
        // Passing 0 for both ids leaves the choice of image and text to LoadingFragment.
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View view) {
        showLoading(view, 0, 0);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showLoading(int imgId, int descId) {
        if (!checkActivityValid()) {
            return;
        }
        // Each state fragment replaces whatever sits in R.id.status_layout under STATUS_TAG.
        // commitAllowingStateLoss lets this run after the state is saved without throwing. A
        // missing container, or one without a positive id, is only logged, since the transaction
        // needs a real container id.
        View container = findViewById(R.id.status_layout);
        if (container != null && container.getId() > 0) {
            LoadingFragment f = LoadingFragment.newInstance(imgId, descId);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), f, STATUS_TAG).commitAllowingStateLoss();
        } else {
            LogUtils.log(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showLoading(View father, int imgId, int descId) {

    }
    public void showReload(@ColorInt int color) {
        showReload(0,color);
    }
    @Override
    public void showReload() {
        showReload(0, 0);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showReload(int iconRes, int descRes) {
        if (!checkActivityValid()) {
            return;
        }
        View container = findViewById(R.id.status_layout);
        if (container != null && container.getId() > 0) {
            // The reload fragment's click runs getLoadListener, so tapping it calls onReloadDate.
            BaseRetryFragment f = ReloadFragment.newInstance(iconRes, descRes);
            f.setClickListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), f, STATUS_TAG).commitAllowingStateLoss();
        } else {
            LogUtils.log(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showReload(View father, int iconRes, int descRes) {

    }

    @SuppressLint("ResourceType")
    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }
        View container = findViewById(R.id.status_layout);
        if (container != null && container.getId() > 0) {
            BaseRetryFragment f = new NetworkErrorFragment();
            f.setClickListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), f, STATUS_TAG).commitAllowingStateLoss();
        } else {
            LogUtils.log(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showNoData() {
        // Icon 0 and an empty description are handed to NoDataFragment's default layout.
        showNoData(0, "");
    }

    @Override
    public void showNoData(CharSequence descRes) {
        showNoData(0, descRes);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(int iconRes, CharSequence descRes) {
        if (!checkActivityValid()) {
            return;
        }
        View container = findViewById(R.id.status_layout);
        if (container != null && container.getId() > 0) {
            BaseRetryFragment f = NoDataFragment.newInstanceDefaultLayout(iconRes, descRes);
            f.setClickListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), f, STATUS_TAG).commitAllowingStateLoss();
        } else {
            LogUtils.log(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showNoLogin() {

    }

    @Override
    public void showNoData(View father, int iconRes, CharSequence descRes) {

    }

    @Override
    public void hideStatus() {
        // Removes whichever state fragment is current, and does nothing when none is shown.
        Fragment f = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
        if (f != null) {
            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }
    @Override
    public CommonDialog getDialogManager() {
        // Created once per activity and not closed by touches outside it; shared by the progress
        // flow in onResume and by the greeting dialog.
        if (mDialogManager == null) {
            mDialogManager = new CommonDialog(this);
            mDialogManager.setCancelOnTouchOutside(false);
        }
        return mDialogManager;
    }
    /**
     * 滑动控件显示加载更多失败
     */
    @Override
    public void showPageError(int descId) {
        if (!checkActivityValid()) {
            return;
        }
        // The view with id loading_more must sit directly inside a StatusLayout, since its parent
        // is cast to that type; a missing view is only logged.
        View v = findViewById(R.id.loading_more);
        if (v == null) {
            LogUtils.log(this,"devuser, showReload more is NULL" );
            return;
        }
        StatusLayout parent = (StatusLayout) v.getParent();
        parent.showLoadMoreError(descId, getLoadMoreListener());
    }

    @Override
    public void showPageError(View parent, int descId) {

    }

    /**
     * 滑动控件显示加载更多，提示加载中
     */
    @Override
    public void showPageLoading() {
        if (!checkActivityValid()) {
            return;
        }
        // Uses the same lookup and cast as showPageError, but shows the loading row instead.
        View v = findViewById(R.id.loading_more);
        if (v == null) {
            LogUtils.log(this,"devuser, showReload more is NULL" );
            return;
        }
        StatusLayout parent = (StatusLayout) v.getParent();
        parent.showLoadMoreLoading();
    }

    public void toast(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public void toast(int resId, int duration) {
        ToastUtils.showToast(resId);
    }

    public void toast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public void toast(String message, int duration) {
        ToastUtils.showToast(message);
    }

    protected void updateBottomBar(boolean show) {
    }

    @SuppressLint("CheckResult")
    public Observable<Boolean> checkPermission(String... permission) {
        return rxPermissions.request(permission);
    }

    @SuppressLint("CheckResult")
    public void checkPermission(final PermissionActivity.PermissionListener listener, final int requestCode, final String... permission) {
        // Only a grant calls the listener; a denial does nothing, and errors are printed.
        rxPermissions.request(permission)
                .subscribe(granted -> {
                    if (granted && listener != null) {
                        listener.onGranted();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Resolves the string, then applies the transparent-background style of initTitleBar(String).
     */
    public void initTitleBar(int strId) {
        final Resources resources = getResources();
        String title = resources.getString(strId);
        initTitleBar(title);
    }

    /**
     * Same styling as initTitleBar(String), except that it keeps the current background and can
     * add one action.
     */
    public void initTitleBar(String title, TitleBar.Action action) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(this.getResources().getColor(R.color.text_normal_282828));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(view -> {onLeftClickListener();});
            if (action != null) {
                mTitleBar.addAction(action);
            }
        }
    }

    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.text_normal_282828));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(view -> onLeftClickListener());
        }
    }

    /**
     * Static and package-private, so other classes in this package can reset the charge guard on a
     * given activity.
     */
    static void setChargeDialogShowing(BaseActivity baseActivity, boolean isShowingChargeDialog) {
        baseActivity.isShowingChargeDialog = isShowingChargeDialog;
    }

    /**
     * Shows the greeting through the shared dialog manager, with avatar, gender, nick and message,
     * plus two buttons.
     */
    private void showHelloDialog(NewbieHelloInfo helloInfo) {
        String message = helloInfo.getMessage();
        int gender = helloInfo.getGender();
        String nick = helloInfo.getNick();
        String avatar = helloInfo.getAvatar();
        getDialogManager().showOkCancelSimple(avatar, gender, nick, message, "去找TA", "忽略", true, new CommonDialog.ActionListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onOk() {
                // An inRoomUid of 0 opens a one-to-one chat. Otherwise the sender's current room
                // is fetched and entered only if it matches. For example, inRoomUid 500 and a
                // fetched room uid of 500 enters the room with source 2, while a fetched uid of 0
                // or 600, or a failed request, only shows a toast. The uid must be a decimal
                // string for Long.parseLong.
                if (helloInfo.getInRoomUid() == 0) {
                    NimP2PMessageActivity.start(context, helloInfo.getUid());
                } else {
                    AvRoomModel.get().getUserRoom(Long.parseLong(helloInfo.getUid()))
                            .compose(RxHelper.singleMainResult())
                            .compose(RxHelper.handleSchAndExce())
                            .compose(bindToLifecycle())
                            .subscribe((roomInfo2, throwable) -> {
                                if (throwable == null) {
                                    if (roomInfo2 == null || roomInfo2.getUid() <= 0 || roomInfo2.getUid() != helloInfo.getInRoomUid()) {
                                        ToastUtils.showToast("来聊聊天嘛~");
                                    } else {
                                        AVRoomActivity.startRoomWithSource(context, helloInfo.getInRoomUid(), 2, nick, helloInfo.getUid());
                                    }
                                }else {

                                    ToastUtils.showToast("来聊聊天嘛~");
                                }
                            });
                }
            }

            @Override
            public void onCancel() {
                CancelListeners.notifyCancel(this);
            }
        }, context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomInvite(RoomInviteEvent event) {
        // Acts only when the top task's activity name equals the name ActivityUtil reports as
        // top, so just the foreground screen shows the invite. getRunningTasks(1).get(0) throws if
        // the list comes back empty.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn == null) {
            return;
        }
        if (!cn.getShortClassName().equals(ActivityUtil.getTopActivity(context).getComponentName().getShortClassName())) {
            return;
        }
        if (!isValid()) {
            return;
        }
        // Invites are not shown on the profile-completion or one-to-one chat screens, nor when no
        // account is set.
        if (this instanceof AddUserInfoActivity) {
            return;
        }
        if (this instanceof NimP2PMessageActivity) {
            return;
        }
        if (AccountHelper.getAccount() == null) {
            return;
        }
        GameInviteDialog dialog = GameInviteDialog.Companion.newInstance(event.getOrderRecordBean());
        dialog.show(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveHello(NewbieHelloDialogEvent event) {
        // Uses the same top-task check as onRoomInvite, but a match here shows the greeting
        // without any further screen or account checks.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn == null) {
            return;
        }
        if (cn.getShortClassName().equals(ActivityUtil.getTopActivity(context).getComponentName().getShortClassName())) {
            showHelloDialog(event.getHelloInfo());
        }
    }
}
