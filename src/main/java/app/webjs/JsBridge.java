/*
 * Exposes native app features to scripts in a WebView: each @JavascriptInterface method either
 * returns a value at once (identifiers, version, device info, room uid) or starts a native action
 * such as opening a screen, posting an EventBus or RxBus event, saving an image, or recording and
 * uploading audio. Results that finish later reach the page by evaluating a JavaScript callback on
 * the same WebView or as events for other screens. Interface methods run on a WebView background
 * thread, so UI and permission work is moved to the UI thread with runOnUiThread or webView.post.
 * The features that need a CommonWebViewActivity (closing, sharing, saving images) do nothing when
 * the Context-only constructor was used.
 */
package app.webjs;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPResult;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.decoration.view.DecorationStoreActivity;
import com.melnerio.app.family.view.activity.FamilyHomeActivity;
import com.melnerio.app.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.webview.TarotPayWebViewActivity;
import com.melnerio.app.ui.widget.ShareDialog;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.certification.event.CertificationResultEvent;
import com.melnerio.core.file.FileModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.market_verify.MarketVerifyModel;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.web.bean.WebJsBeanInfo;
import com.melnerio.library.record.ExtAudioRecorder;
import com.melnerio.library.record.RecordConfig;
import com.melnerio.library.utils.AppVersionUtil;
import com.melnerio.core.channel.ChannelUtils;
import com.melnerio.library.utils.DeviceIdUtil;
import com.melnerio.library.utils.DeviceInfoUtil;

import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.file.MediaFileUtils;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import bus.RxBus;
import org.greenrobot.eventbus.EventBus;
import app.log.Logger2;

import java.io.File;
import java.util.Locale;

import app.banner.UserProfileNavigator;

import event.CountHolder;
import event.FlagHolder;
import event.StringEvent;

public class JsBridge {

    private static final String TAG = "p";

    private WebView webView;

    /**
     * Set only by the activity constructor; stays null with the Context constructor, which turns
     * the activity-dependent methods into no-ops.
     */
    private CommonWebViewActivity activity;

    /**
     * Used to start activities and read app info; it is the same object as activity when built
     * through the activity constructor.
     */
    private Context context;

    /**
     * Full variant: the activity doubles as the context, so the activity-dependent methods work.
     */
    public JsBridge(WebView webView, CommonWebViewActivity activity) {
        this.webView = webView;
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Context-only variant: activity stays null, so saveBase64Image, closeWebView and
     * openSharePage return without effect, and checkResultFinish and closeDialogWebView never
     * finish anything.
     */
    public JsBridge(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    /**
     * 通知H5图片保存成功/失败
     */
    private void notifyImageSaved(int status) {
        // The page's global saveBase64ImageCallback gets 1 on success and 0 on denied permission
        // or any failure, e.g. saveBase64ImageCallback(1).
        String js = "saveBase64ImageCallback(" + status + ")";
        webView.evaluateJavascript(js, null);
    }

    private void checkStoragePermissionAndSave(String base64Data) {
        // Asks for both storage permissions; the subscriber receives whether they were granted and
        // only then decodes and writes the image.
        activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(r -> saveBase64Picture(base64Data, r));
    }

    /**
     * 保存 Base64 图片到本地
     */
    private void saveBase64Picture(String base64Data, Boolean isGranted) throws Exception {
        // A denial is reported to the page as 0 without touching storage.
        if (!isGranted) {
            notifyImageSaved(0);
            return;
        }
        try {
            // Expects a data URL such as "data:image/png;base64,AAAA" and decodes only the text
            // after the first comma; input without a comma throws ArrayIndexOutOfBoundsException,
            // which the catch below reports as 0.
            String base64 = base64Data.split(",")[1];
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The name is the current epoch milliseconds, so saves made in different milliseconds
            // get distinct JPEG files in the public Pictures directory, whatever the source
            // format.
            String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + System.currentTimeMillis() + ".jpg";
            MediaFileUtils.saveBitmapAsJpeg(bitmap, fileName);
            // 通知系统相册刷新
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Without this media scan the new file would not show in gallery apps until the system
            // scans on its own.
            scanFileIntent.setData(Uri.fromFile(new File(fileName)));
            context.sendBroadcast(scanFileIntent);
            // 通知H5成功
            notifyImageSaved(1);
        } catch (Exception e) {
            e.printStackTrace();
            notifyImageSaved(0);
        }
    }

    @JavascriptInterface
    public void saveBase64Image(String base64Data) {
        if (activity == null) {
            return;
        }
        // Moved to the UI thread because the permission request is started from the activity.
        activity.runOnUiThread(() -> {
            checkStoragePermissionAndSave(base64Data);
        });
    }

    /**
     * Reached through webView.post in openNativeTarotPay, so it runs on the UI thread.
     */
    private void openTarotPayDialog(String mode, String payEntryJson) {
        TarotPayWebViewActivity.startWithPayJson(context, mode, payEntryJson);
    }

    private void openAvRoom(long roomUid, int giftId) {
        AVRoomActivity.startRoomWithGift(context, roomUid, giftId);
    }

    @JavascriptInterface
    public void challenge(long uid, String extra) {
        StatisticManager.Instance().onEvent("gamelist_challenge", "挑战按钮");
        // The numeric uid becomes the string account id the chat screen takes, e.g. 42 becomes
        // "42", and extra is passed along with it.
        NimP2PMessageActivity.startWithGameId(context, "" + uid, extra);
    }

    @JavascriptInterface
    public void checkResultFinish(int method) {
        // The page's int is broadcast as a CountHolder count for EventBus subscribers; only the
        // dialog-style payment activity then closes, other hosts stay open.
        EventBus.getDefault().post(new CountHolder().setCount(method));
        if (activity instanceof TarotPayWebViewActivity) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void contactSomeOne(String accid) {
        NimP2PMessageActivity.start(context, accid);
    }

    /**
     * 获取android的deviceId
     */
    @JavascriptInterface
    public String getDeviceId() {
        // Read through the application context, so it works with either constructor.
        return DeviceIdUtil.getDeviceId(BasicConfig.INSTANCE.getAppContext());
    }

    /**
     * 获取当前用户uid
     */
    @JavascriptInterface
    public String getUid() {
        // Returned as a decimal string of the current uid.
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    /**
     * 获取当前用户ticket
     */
    @JavascriptInterface
    public String getTicket() {
        return AuthModel.get().getTicket();
    }

    /**
     * 获取当前应用的版本号
     */
    @JavascriptInterface
    public String getAppVersion() {
        return AppVersionUtil.getVersionName(context);
    }

    /**
     * 复制文本到剪贴板
     */
    @JavascriptInterface
    public void clipboardToPhone(String content) {
        ClipboardManager clipboard = (ClipboardManager) BasicConfig.INSTANCE.getAppContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", content);
        // Copies through the application context; when the service lookup yields null the copy is
        // skipped without notice.
        if (clipboard != null) clipboard.setPrimaryClip(clip);
    }

    @JavascriptInterface
    public String getRoomUid() {
        // Returns null to the page when no room is current or its uid is 0, otherwise the uid as a
        // string, e.g. 1234 gives "1234".
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        String roomUid = null;
        if (currentRoomInfo != null && currentRoomInfo.getUid() != 0) {
            roomUid = String.valueOf(currentRoomInfo.getUid());
        }
        return roomUid;
    }

    /**
     * 打开充值支付界面
     */
    @JavascriptInterface
    public void openChargePage() {
        if (context != null) {
            ChargeActivity.startFromH5(context, true);
        }
    }

    @JavascriptInterface
    public void openDecorateMallPage(int tab) {
        // The page counts tabs from 1 and the store from 0: tab 1 opens index 0, tab 3 index 2; 0
        // or below is ignored.
        if (tab <= 0) {
            return;
        }
        DecorationStoreActivity.start(context, tab - 1);
    }

    @JavascriptInterface
    public void openDialogWebview(String url) {
        TarotPayWebViewActivity.start(context, url);
    }

    @JavascriptInterface
    public void openNativeTarotPay(String mode, String payEntryJson) {
        // Posted so that the activity start runs on the UI thread instead of the bridge thread.
        webView.post(() -> openTarotPayDialog(mode, payEntryJson));
    }

    @JavascriptInterface
    public void h5CallAppStatistics(String data) {
        try {
            // Expects JSON like {"funcName":"x","title":"y"}; a missing key or malformed text
            // throws JSONException and the event is dropped, and empty values are skipped.
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String funcName = jsonObject.getString("funcName");
            String title = jsonObject.getString("title");
            if (!TextUtils.isEmpty(funcName) && !TextUtils.isEmpty(title)) {
                StatisticManager.Instance().onEvent(funcName, title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开房间
     */
    @JavascriptInterface
    public void openRoom(String roomId) {
        AbsNimLog.i(TAG, "openRoom：" + roomId);
        if (!TextUtils.isEmpty(roomId)) {
            try {
                // A non-numeric id is caught below and nothing opens.
                long l = Long.parseLong(roomId);
                long roomUid = 0;
                // While the hall uid is unknown roomUid stays 0, so only id 0 would match it; a
                // non-numeric hall uid throws and is caught below, so nothing opens.
                if (PublicChatHallDataManager.get().getPublicChatHallUid() != null) {
                    roomUid = Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid());
                }
                // 公聊大厅房间单独打开
                if (l == roomUid) {
                    PublicChatHallHomeActivity.start(context);
                } else {
                    AVRoomActivity.startRoom(context, l);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开房间并携带礼物id
     */
    @JavascriptInterface
    public void openRoomForGiftId(String roomId, int giftId) {
        AbsNimLog.i(TAG, "openRoom：" + roomId + "giftId=" + giftId);
        if (!TextUtils.isEmpty(roomId)) {
            try {
                long l = Long.parseLong(roomId);
                // The id is parsed on the bridge thread so bad input is caught here; only the
                // activity start is posted to the UI thread.
                webView.post(() -> openAvRoom(l, giftId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开人物主页
     */
    @JavascriptInterface
    public void openPersonPage(String uid) {
        AbsNimLog.i(TAG, "openPersonPage：" + uid);
        if (!TextUtils.isEmpty(uid)) {
            try {
                // A non-numeric uid is caught below and no profile opens.
                long l = Long.parseLong(uid);
                UserProfileNavigator.openUserInfo(context, l);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openPurse() {
        AbsNimLog.i(TAG, "openPurse：");
    }

    @JavascriptInterface
    public void closeDialogWebView() {
        // Only the dialog-style payment activity closes; in a regular web page this call is
        // ignored.
        if (activity instanceof TarotPayWebViewActivity) {
            activity.finish();
        }
    }

    /**
     * js调用android方法    关闭界面
     */
    @JavascriptInterface
    public void closeWebView() {
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void openSharePage() {
        if (activity != null) {
            activity.runOnUiThread(() -> showShareDialog());
        }
    }

    @JavascriptInterface
    public void openSharePage(String data) {
        Logger2.debug("openSharePage: " + data);
        // The parsed bean is posted on RxBus as a NavEvent even without an activity; only the
        // dialog needs the activity.
        WebJsBeanInfo info = JSON.parseObject(data, WebJsBeanInfo.class);
        RxBus.get().post(new NavEvent().setInfo(info));
        if (activity != null) {
            activity.runOnUiThread(() -> showShareDialogLater());
        }

    }

    @JavascriptInterface
    public String getChannel() {
        return ChannelUtils.getChannel();
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // Builds a flat JSON object whose values are all strings (numbers go through
        // String.valueOf) and returns it serialized, e.g. {"os":"android",...}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", "android");
        jsonObject.put("osVersion", android.os.Build.VERSION.RELEASE);
        jsonObject.put("app", "yinmeng");
        jsonObject.put("ispType", String.valueOf(DeviceInfoUtil.getIspType(context)));
        jsonObject.put("netType", String.valueOf(DeviceInfoUtil.getNetworkType(context)));
        jsonObject.put("model", DeviceInfoUtil.getModel());
        jsonObject.put("appVersion", AppVersionUtil.getVersionName(context));
        jsonObject.put("appVersionCode", String.valueOf(AppVersionUtil.getVersionCode(context)));
        jsonObject.put("deviceId", DeviceConfig.getDeviceId(context));
        jsonObject.put("channel", ChannelUtils.getChannel());
        jsonObject.put("macAddress", DeviceConfig.getMac(context));
        Log.e(TAG, "getDeviceInfo: " + jsonObject);
        return jsonObject.toJSONString();
    }


    /**
     * Needs a non-null activity, which both callers check before posting here; the activity also
     * acts as the share listener.
     */
    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareListener(activity);
        dialog.setSourceType(4);
        dialog.show();
    }

    private void showShareDialogLater() {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareListener(activity);
        dialog.setSourceType(4);
        dialog.show();
    }

    @JavascriptInterface
    public void updateCurrentUserInfo() {
        // Subscribing starts the refresh; both handlers are empty, so the page gets no result and
        // errors are dropped.
        UserModel.get().updateCurrentUserInfo().subscribe(userInfo -> { }, throwable -> { });
    }

    @JavascriptInterface
    public void onNotifyClient(String message) {
        // The raw message is relayed to EventBus as a StringEvent without being interpreted.
        EventBus.getDefault().post(new StringEvent(message));
    }

    @JavascriptInterface
    public void initNav(String data) {
        Logger2.debug("initNav: " + data);
        // Parsed with fastjson into WebJsBeanInfo and published as a NavEvent on RxBus.
        WebJsBeanInfo info = JSON.parseObject(data, WebJsBeanInfo.class);
        RxBus.get().post(new NavEvent().setInfo(info));
    }

    @JavascriptInterface
    public void initShowNav(boolean show) {
        Logger2.debug("initShowNav: " + show);
        // The show flag travels as a FlagHolder on EventBus, unlike initNav, which uses RxBus.
        EventBus.getDefault().post(new FlagHolder(show));
    }

    @JavascriptInterface
    public void openFamilyPage(String familyId) {
        FamilyHomeActivity.start(context, familyId);
    }

    @JavascriptInterface
    public void jumpAppointPage(String dataStr) {
        Logger2.debug("jumpAppointPage: " + dataStr);
        WebJsBeanInfo.DataBean info = JSON.parseObject(dataStr, WebJsBeanInfo.DataBean.class);
        // On the main thread the route is handled at once, otherwise it is posted to the WebView,
        // so the routing call always runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ImActionDispatcher.handleAction(context, info.getRouterType(), String.valueOf(info.getRouterVal()));
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ImActionDispatcher.handleAction(context, info.getRouterType(), String.valueOf(info.getRouterVal()));
                }
            });
        }
    }


    @JavascriptInterface
    public int loadingStatus() {
        // 1 while a market check is active, otherwise 0.
        return MarketVerifyModel.get().isMarketChecking() ? 1 : 0;
    }

    @JavascriptInterface
    public void openFaceLiveness(String verifyToken) {
        Log.d(TAG, "openFaceLiveness() called with: verifyToken = [" + verifyToken + "]");

        com.alibaba.security.realidentity.c_2.e(activity, verifyToken, new com.alibaba.security.realidentity.b_2() {
            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                Log.d(TAG, String.format(Locale.getDefault(), "openFaceLiveness: auit: %s, s: %s", auditResult, code));
                // Status posted to EventBus: 2 for pass, 1 for fail, -1 for AUDIT_NOT, -2 for
                // AUDIT_EXCEPTION, and -3 for any other result.
                int status = -3;
                if (auditResult == RPResult.AUDIT_PASS) {
                    status = 2;

                    // The cached login user is marked certified locally, so later reads of the
                    // cache see it without a refetch.
                    UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                    if (cacheLoginUserInfo != null) {
                        cacheLoginUserInfo.setCertified(true);
                    }
                } else if (auditResult == RPResult.AUDIT_FAIL) {
                    status = 1;
                } else if (auditResult == RPResult.AUDIT_NOT) {
                    status = -1;
                } else if (auditResult == RPResult.AUDIT_EXCEPTION) {
                    status = -2;
                }
                EventBus.getDefault().post(new CertificationResultEvent().setStatus(status));
            }
        });
    }

    /**
     * Recorder and output file shared by startRecode and stopRecode; at most one recorder is live,
     * since a new start stops and releases the old one.
     */
    private ExtAudioRecorder recorder;
    private File recordFile;

    @JavascriptInterface
    public boolean startRecode() {
        //开始录音
        RecordConfig config = new RecordConfig.Builder().setEnabled(true).build();
        // A recording already in progress is stopped and released, and the new recorder and file
        // replace it.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        recorder = new ExtAudioRecorder(config);

        // Files go into a "wewawa" folder under the app-specific Music directory, made with a
        // single-level mkdir when missing; the mkdir result is only logged.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "wewawa");
        if (!file.exists()) {
            boolean mkdirResult = file.mkdir();
            Log.e(TAG, "startRecode: mkdirResult: " + mkdirResult);
        }
        // Named wewawa-<epoch millis>.wav, so each start writes a new file.
        recordFile = new File(file.getAbsolutePath(), "wewawa-" + System.currentTimeMillis() + ".wav");
        Log.i(TAG, "startRecode: myRecAudioFile path: " + recordFile.getAbsolutePath());
        recorder.setOutputFile(recordFile.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        // Always returns true once prepare and start have been called.
        return true;
    }

    @JavascriptInterface
    public String stopRecode() {
        // Returns null when no recording was started, when it was already stopped, or when no file
        // was written.
        if (recorder == null || recordFile == null) {
            return null;
        }
        if (!recordFile.exists()) {
            return null;
        }
        recorder.stop();
        recorder.release();
        // Clearing the recorder makes a second stopRecode return null instead of stopping twice.
        recorder = null;
        // blockingGet holds the bridge thread until the upload ends and returns its URL; if the
        // upload errors, it rethrows and the file is not deleted.
        String url = FileModel.get().uploadFile(recordFile.getAbsolutePath()).blockingGet();
        recordFile.delete();
        Log.i(TAG, "stopRecord: url: " + url);
        return url;
    }

    /**
     * Set by the host through setPosition and read by the page as a string; it is 0 until set.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    @JavascriptInterface
    public String getPosition() {
        return String.valueOf(this.position);
    }
}
