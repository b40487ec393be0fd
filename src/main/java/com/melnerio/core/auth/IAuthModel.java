/*
 * Declares the account operations a login model offers as RxJava Singles: the login variants,
 * registration, SMS and picture codes, password changes, phone binding and account recovery. It
 * adds synchronous reads of the current uid, ticket and IM login state, and a stored third-party
 * profile. The interface holds no state itself.
 */
package com.melnerio.core.auth;

import com.melnerio.core.auth.entity.ThirdUserInfo;
import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;

import io.reactivex.Single;
import okhttp3.ResponseBody;

/**
 * 登录及账号服务
 */
public interface IAuthModel extends IModel {
    Single<String> autoLogin();

    Single<String> login(String account, String password, String yiDunToken, String shuMeiDeviceId);

    Single<String> login(String account, String password, String code, String yiDunToken, String shuMeiDeviceId);

    Single<String> bindPhone(String phone, String code);

    Single<String> qqLogin(String yiDunToken, String shuMeiDeviceId);

    Single<String> wxLogin(String yiDunToken, String shuMeiDeviceId);

    Single<String> quickPassLogin(String token, String accessToken, String shuMeiDeviceId, String yiDunToken);

    boolean isImLogin();

    Single<String> isBindPhone();

    Single<String> logout();

    Single<String> getSMSCode(String phone);

    /**
     * Returns the raw ResponseBody rather than the envelope or a string, unlike the other
     * requests.
     */
    Single<ResponseBody> getVerificationCode(String phone);

    /**
     * Returns the whole ServiceResult, so the caller reads its code itself.
     */
    Single<ServiceResult<String>> isExistsQQAccount(String openId);

    Single<String> modifyLoginPwd(String phone, String oldPwd, String newPwd);

    Single<String> setLoginPwd(String phone, String newPwd);

    Single<String> register(String phone, String smsCode, String verifyCode, String password, String token,
                            String shuMeiDeviceId);

    /**
     * Like isExistsQQAccount, the caller gets the envelope and checks its code.
     */
    Single<ServiceResult<String>> recoverAccount(String erbanNo);

    Single<String> requestResetPsw(String phone, String smsCode, String newPsw);

    Single<String> requestSMSCode(String phone, int type);

    void reset();

    long getCurrentUid();

    String getTicket();

    ThirdUserInfo getThirdUserInfo();

    void setThirdUserInfo(ThirdUserInfo thirdUserInfo);
}
