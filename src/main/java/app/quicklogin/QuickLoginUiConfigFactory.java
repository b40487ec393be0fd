/*
 * Builds the UnifyUiConfig for the one-click login screen and links its privacy checkbox to stored
 * preferences. On each build the checkbox starts in the state read from PreferencesUtils.
 * onPrivacyClick writes the state back when the click listener reports a checkbox event, so the
 * next build restores the user's last choice. The result depends on the passed context only for
 * colours and the privacy string.
 */
package app.quicklogin;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.melnerio.app.R;
import com.melnerio.core.PreferencesUtils;

public class QuickLoginUiConfigFactory {

    // 构建UI配置
    public static UnifyUiConfig buildUiConfig(Context context) {
        // Read before the builder runs so that setPrivacyState can pre-check the agreement box to
        // match the saved choice.
        boolean privacyState = PreferencesUtils.readPrivacyState();
        // Vertical layout is set through top-Y offsets: logo at 60, masked number at 330, slogan
        // at 360 and login button at 404, all with X offset 0. The privacy text is instead
        // anchored 20 from the bottom with 20 side margins. Image names such as quick_pass_logo
        // are passed as strings, not resource ids.
        return new UnifyUiConfig.Builder()
                .setStatusBarDarkColor(true)
                .setStatusBarColor(ContextCompat.getColor(context, R.color.bg_normal_1c1b22))
                .setBackgroundImage("bg_normal")//背景图
                .setHideNavigation(false)
                .setHideNavigationBackIcon(false) //回退
                .setNavigationIcon("quick_pass_back")
                .setNavigationHeight(50)
                .setNavigationBackIconWidth(25)
                .setNavigationBackIconHeight(25)
                .setNavigationTitle("一键登录")
                .setNavigationTitleColor(ContextCompat.getColor(context, R.color.text_normal_282828))
                .setLogoIconName("quick_pass_logo")
                .setLogoWidth(100)
                .setLogoHeight(100)
                .setLogoXOffset(0)
                .setLogoTopYOffset(60)
                .setHideLogo(false) //显示logo
                .setMaskNumberColor(ContextCompat.getColor(context, R.color.text_normal_282828)) //手机号字体颜色
                .setMaskNumberSize(20) //手机号字体大小
                .setMaskNumberXOffset(0). //手机号偏移X位置
                setMaskNumberTopYOffset(330).setMaskNumberBottomYOffset(0)
                .setSloganSize(14)//标语字体大小
                .setSloganColor(ContextCompat.getColor(context, R.color.text_secondary_878b9c)) //标语颜色
                .setSloganXOffset(0)
                .setSloganTopYOffset(360)
                .setSloganBottomYOffset(0)
                .setLoginBtnTextColor(ContextCompat.getColor(context, R.color.text_normal_282828)) //登录按钮文字颜色
                .setLoginBtnText("本机号码一键登录")
                .setLoginBtnBackgroundRes("bg_common_confirm") //登录按钮背景
                .setLoginBtnWidth(280)
                .setLoginBtnHeight(45)
                .setLoginBtnTextSize(15)
                .setLoginBtnXOffset(0)
                .setLoginBtnTopYOffset(404)
                .setLoginBtnBottomYOffset(0)
                .setPrivacyTextStart("登录即代表同意")
                .setPrivacyTextEnd(context.getString(R.string.authorization_text))
                .setPrivacyTextColor(ContextCompat.getColor(context, R.color.text_secondary_878b9c)) //名称部分颜色
                .setPrivacyProtocolColor(ContextCompat.getColor(context, R.color.app_248cfe)) //服务条款文字颜色
                .setHidePrivacyCheckBox(false)
                .setPrivacyState(privacyState) //是否勾选协议
                .setPrivacySize(12)
                .setPrivacyBottomYOffset(20)  //协议距底部的距离
                .setPrivacyMarginLeft(20)
                .setPrivacyMarginRight(20)
                .setCheckedImageName("quick_pass_checked") //协议勾选图标checked
                .setUnCheckedImageName("quick_pass_uncheck") //协议勾选图标uncheck
                .setProtocolPageNavTitle("服务条款") //详情页标题
                .setProtocolPageNavBackIcon("quick_pass_back")
                .setProtocolPageNavColor(Color.WHITE)
                .setClickEventListener((eventType, code) -> onPrivacyClick(eventType, code))
                .build(context);
    }

    /**
     * Only eventType 2 is acted on: code 1 is saved as agreed and any other code as not agreed.
     * All other event types are ignored.
     */
    private static void onPrivacyClick(int eventType, int code) {
        //点击事件回调
        if(eventType == 2){
            //协议勾选
            PreferencesUtils.savePrivacyState(code == 1); //保存用户同意协议状态
        }
    }


}
