/*
 * Static navigation helpers for profile-related screens: each either starts a native Activity with
 * an Intent carrying ids in extras, or opens a web page in CommonWebViewActivity using a URL built
 * from UriProvider. Methods taking an Activity and a request code use startActivityForResult, so
 * the result returns to that Activity's onActivityResult with the same code; the Context variants
 * start without expecting a result. The voice-page helpers also log a statistics event before
 * starting.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melnerio.app.audio.MyVoiceActivity;
import com.melnerio.app.audio.RecordingVoiceActivity;
import com.melnerio.app.ui.login.AddUserInfoActivity;
import com.melnerio.app.ui.login.ModifyInfoActivity;
import com.melnerio.app.ui.setting.SettingActivity;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.user.UserInfoModifyActivity;
import com.melnerio.app.ui.user.UserModifyPhotosActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.statistic.StatisticManager;

public class UserProfileNavigator {


    /**
     * 打开联系页面
     */
    public static void openContactPage(Context context) {
        String url = UriProvider.WEB_URL + "/sampleapp/modules/contact/contact.html";
        CommonWebViewActivity.start(context, url);
    }

    /**
     * 打开添加用户资料页面(直接)
     */
    public static void openAddUserInfo(Context context) {
        context.startActivity(new Intent(context, AddUserInfoActivity.class));
    }


    /**
     * 打开修改用户资料页面(返回)
     */
    public static void openModifyInfoForResult(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, ModifyInfoActivity.class);
        // The type is passed under the extra key "modify_type"; the caller tells the returned
        // result apart by requestCode.
        intent.putExtra("modify_type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开修改用户照片页面
     */
    public static void openUserModifyPhotos(Activity activity, long uid) {
        Intent intent = new Intent(activity, UserModifyPhotosActivity.class);
        // The uid is put as a long extra under "userId", the same key used by openUserInfo and
        // both user-info-modify helpers.
        intent.putExtra("userId", uid);
        activity.startActivity(intent);
    }

    /**
     * 打开怪物页面
     */
    public static void openMonsterPage(Context context, String uid) {
        // The id is concatenated into the query as given, e.g. uid "42" yields
        // .../monster/index.html?monsterId=42.
        String url = UriProvider.WEB_URL + "/sampleapp/modules/monster/index.html?monsterId=" + uid;
        CommonWebViewActivity.start(context, url);
    }

    /**
     * 打开我的声音页面
     */
    public static void openMyVoiceForResult(Activity activity, int requestCode, String from) {
        // Logged before the Activity starts; the label ends with the caller's source tag, e.g.
        // from "home" gives "我的-我的声音-home".
        StatisticManager.Instance().onEvent("my_sound", "我的-我的声音-" + from);

        Intent intent = new Intent(activity, MyVoiceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开我的声音页面
     */
    public static void openMyVoice(Context context) {
        StatisticManager.Instance().onEvent("my_sound", "我的-我的声音");
        context.startActivity(new Intent(context, MyVoiceActivity.class));
    }

    /**
     * 打开推荐卡页面
     */
    public static void openRecommendCard(Context context) {
        String url = UriProvider.WEB_URL + "/sampleapp/modules/recommend-card/index.html";
        CommonWebViewActivity.start(context, url);
    }

    /**
     * 打开录制声音页面
     */
    public static void openRecordingVoice(Activity activity, int requestCode, long type) {
        Intent intent = new Intent(activity, RecordingVoiceActivity.class);
        // The long argument is sent as the "voice_id" extra; the result returns with requestCode.
        intent.putExtra("voice_id", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openUserReport(Context context, long uid, String nick) {
        // The nickname goes through Uri.encode so spaces or '&' cannot break the query, e.g. nick
        // "a b" becomes source=a%20b; the uid is appended as a plain decimal.
        String url = UriProvider.getUserReportUrl() + "?reportUid=" + uid + "&source=" + Uri.encode(nick);
        CommonWebViewActivity.start(context, url);
    }

    /**
     * 打开应用程序的设置页面
     */
    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * 打开用户信息页面
     */
    public static void openUserInfo(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 打开修改用户信息页面
     */
    public static void openUserInfoModifyForResult(Activity activity, int requestCode, long uid) {
        // Same extras as openUserInfoModify, but started for a result so the calling Activity
        // receives the outcome of the edit.
        Intent intent = new Intent(activity, UserInfoModifyActivity.class);
        intent.putExtra("userId", uid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开修改用户信息页面
     */
    public static void openUserInfoModify(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    /**
     * 打开帮助页面
     */
    public static void openHelp(Context context) {
        CommonWebViewActivity.start(context, UriProvider.getHelp());
    }

}
