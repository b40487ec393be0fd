/*
 * Minimal JavaScript bridge holding only a Context: it can close a hosting Activity and report the
 * app version, install channel and a small device-info JSON, while the identity getters return
 * empty strings and initNav only logs.
 */
package app.webjs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.melnerio.app.application.XChatApplication;
import com.melnerio.library.utils.AppVersionUtil;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

import app.log.Logger2;

public class SimpleJsBridge {

    private static final String TAG = "r";

    private final Context context;

    public SimpleJsBridge(Context context) {
        this.context = context;
    }

    /**
     * js调用android方法    关闭界面
     */
    @JavascriptInterface
    public void closeWebView() {
        // Does nothing when the context is not an Activity, e.g. an application context.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * js调用android方法 获取应用版本号
     */
    @JavascriptInterface
    public String getAppVersion() {
        return AppVersionUtil.getVersionName(context);
    }

    @JavascriptInterface
    public String getChannel() {
        String channel = ChannelReaderUtil.getChannel(XChatApplication.getInstance());
        // A null or empty channel from the reader becomes "official".
        if (TextUtils.isEmpty(channel)) channel = "official";
        return channel;
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // Carries only app fields, fewer than JsBridge.getDeviceInfo; the channel comes from
        // getChannel, so it gets the same "official" fallback.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", "android");
        jsonObject.put("app", "yinmeng");
        jsonObject.put("appVersion", AppVersionUtil.getVersionName(context));
        jsonObject.put("appVersionCode", String.valueOf(AppVersionUtil.getVersionCode(context)));
        jsonObject.put("channel", getChannel());
        Log.e(TAG, "getDeviceInfo: " + jsonObject);
        return jsonObject.toJSONString();
    }

    @JavascriptInterface
    public void initNav(String data) {
        Logger2.debug("initNav: " + data);
    }

    @JavascriptInterface
    public String getDeviceId() {
        return "";
    }

    @JavascriptInterface
    public String getTicket() {
        return "";
    }

    @JavascriptInterface
    public String getUid() {
        return "";
    }
}
