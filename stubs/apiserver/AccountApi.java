// Stand-in for the app's backend API: login, tickets, SMS codes, registration, passwords and the bound phone.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.util.Map;

import com.melnerio.core.utils.APIEncryptUtil;

import crypto.PasswordCoder;
import crypto.SignUtils;

/**
 * Accounts ("accounts": uid, phone, password, and optionally banned {reason, date}, cancelled
 * {cancelDate}, qqOpenid / wxOpenid) sit beside the users they log in ("users"). Phone numbers and
 * passwords arrive encoded by the app's PasswordCoder.
 */
final class AccountApi implements ApiServer.Module {
    static final int CODE_WRONG_PASSWORD = 1100;
    static final int CODE_NOT_BOUND = 1101;
    static final int CODE_PHONE_TAKEN = 1102;
    static final int CODE_WRONG_SIGN = 1103;
    static final int CODE_BAN_ACCOUNT = 407;
    static final int CODE_ACCOUNT_CANCEL = 3009;
    static final int CODE_WRONG_SMS_CODE = 3002;

    @Override
    public void register(ApiServer server) {
        server.post("/oauth/token", this::token);
        server.post("/oauth/ticket", call -> ticket(call.server().sessions().grantTicket(call.param("access_token")), call));
        server.post("sms/getCode", call -> sendCode(call, call.plain("mobile")));
        server.post("/acc/verification/code", call -> sendCode(call, call.plain("phone")));
        server.post("sms/login/verify", call -> {
            String phone = call.plain("phone");
            if (!call.require("code").equals(call.server().sessions().smsCode(phone))) {
                throw new ApiError(CODE_WRONG_SMS_CODE, "验证码错误");
            }
            return null;
        });
        server.post("/acc/register", this::registerAccount);
        server.post("/acc/third/login", this::thirdLogin);
        server.post("/acc/third/isExistsQqAccount", call ->
                call.store().find("accounts", "qqOpenid", call.require("qqOpenid")) != null ? "1" : "0");
        server.post("/acc/pwd/reset", call -> {
            JsonObject account = accountByPhone(call, call.plain("phone"));
            checkSmsCode(call, call.plain("phone"), call.param("smsCode"));
            account.addProperty("password", call.plain("newPwd"));
            return null;
        });
        server.post("acc/pwd/modify", call -> {
            JsonObject account = call.store().find("accounts", "uid", call.uid());
            if (!call.plain("pwd").equals(account.get("password").getAsString())) {
                throw new ApiError(CODE_WRONG_PASSWORD, "原密码错误");
            }
            account.addProperty("password", call.plain("newPwd"));
            return "修改成功";
        });
        server.post("acc/pwd/set", call -> {
            call.store().find("accounts", "uid", call.uid()).addProperty("password", call.plain("newPwd"));
            return "设置成功";
        });
        server.post("/acc/logout", call -> {
            call.server().sessions().revoke(call.param("access_token"));
            return "";
        });
        server.post("user/recover/user", call -> {
            JsonObject user = call.store().find("users", "erbanNo", call.require("erbanNo"));
            JsonObject account = user == null ? null : call.store().find("accounts", "uid", user.get("uid").getAsLong());
            if (account == null) {
                throw new ApiError(ApiError.NOT_FOUND, "账号不存在");
            }
            account.remove("cancelled");
            return "恢复成功";
        });
        server.post("/withDraw/phoneCode", AccountApi::phoneCode);
        server.post("/withDraw/phone", call -> {
            long uid = call.uid();
            String phone = call.plain("phone");
            checkSmsCode(call, phone, call.param("code"));
            JsonObject other = call.store().find("accounts", "phone", phone);
            if (other != null && other.get("uid").getAsLong() != uid) {
                throw new ApiError(CODE_PHONE_TAKEN, "该手机号已绑定其他账号");
            }
            call.store().find("accounts", "uid", uid).addProperty("phone", phone);
            JsonObject user = call.store().find("users", "uid", uid);
            user.addProperty("phone", phone);
            user.addProperty("isBindPhone", true);
            return "绑定成功";
        });
        server.get("/user/isBindPhone", call -> {
            JsonObject account = call.store().find("accounts", "uid", call.require("uid"));
            if (account == null || !account.has("phone") || account.get("phone").getAsString().isEmpty()) {
                throw new ApiError(CODE_NOT_BOUND, "未绑定手机号");
            }
            return "已绑定";
        });
    }

    /** Password login, or SMS-code login (a code instead of a password; a new phone gets a new account). */
    private Object token(ApiCall call) {
        String phone = call.plain("phone") != null ? call.plain("phone") : call.plain("username");
        String code = call.param("code");
        JsonObject account = call.store().find("accounts", "phone", phone);
        if (code != null && !code.isEmpty()) {
            checkSmsCode(call, phone, code);
            if (account == null) {
                account = newAccount(call, phone, null);
            }
        } else if (account == null || !account.has("password")
                || !account.get("password").getAsString().equals(call.plain("password"))) {
            throw new ApiError(CODE_WRONG_PASSWORD, "账号或密码错误");
        }
        return login(call, account);
    }

    private Object thirdLogin(ApiCall call) {
        String field = "2".equals(call.param("type")) ? "qqOpenid" : "wxOpenid";
        JsonObject account = call.store().find("accounts", field, call.require("openid"));
        if (account == null) {
            account = newAccount(call, null, null);
            account.addProperty(field, call.param("openid"));
        }
        return login(call, account);
    }

    private Object registerAccount(ApiCall call) {
        String phone = call.plain("phone");
        checkSmsCode(call, phone, call.param("smsCode"));
        if (call.store().find("accounts", "phone", phone) != null) {
            throw new ApiError(CODE_PHONE_TAKEN, "该手机号已注册");
        }
        newAccount(call, phone, call.plain("password"));
        return null;
    }

    /** The AccountInfo of a login; a banned or cancelled account gets its failure instead. */
    private static JsonObject login(ApiCall call, JsonObject account) {
        long uid = account.get("uid").getAsLong();
        if (account.has("banned")) {
            JsonObject ban = account.getAsJsonObject("banned");
            throw new ApiError(CODE_BAN_ACCOUNT, "账号已被封禁")
                    .with("reason", ban.has("reason") ? ban.get("reason").getAsString() : "")
                    .with("date", ban.has("date") ? ban.get("date").getAsLong() : 0);
        }
        if (account.has("cancelled")) {
            JsonObject user = call.store().find("users", "uid", uid);
            throw new ApiError(CODE_ACCOUNT_CANCEL, "账号已注销")
                    .with("erbanNo", user == null ? 0 : user.get("erbanNo").getAsLong())
                    .with("cancelDate", account.getAsJsonObject("cancelled").get("cancelDate").getAsLong());
        }
        if (!account.has("netEaseToken")) {
            account.addProperty("netEaseToken", call.server().sessions().grantAccessToken(uid));
        }
        // The IM server lets the account in with this token only, and shows its profile and teams.
        ImServer.get().registerAccount(String.valueOf(uid), account.get("netEaseToken").getAsString());
        FamilyApi.teams(call, uid);
        JsonObject user = call.store().find("users", "uid", uid);
        if (user != null) {
            imProfile(user);
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.addProperty("access_token", call.server().sessions().grantAccessToken(uid));
        info.addProperty("token_type", "bearer");
        info.addProperty("expires_in", Sessions.ACCESS_TOKEN_SECONDS);
        info.addProperty("netEaseToken", account.get("netEaseToken").getAsString());
        return info;
    }

    /** The IM server shows the user's nick, avatar and gender (after a login or a profile change). */
    static void imProfile(JsonObject user) {
        long gender = Rows.num(user, "gender");
        ImServer.get().updateUser(Rows.str(user, "uid"), Rows.str(user, "nick"), Rows.str(user, "avatar"),
                gender == 1 ? GenderEnum.MALE : gender == 2 ? GenderEnum.FEMALE : GenderEnum.UNKNOWN);
    }

    /** A new account and its user; the user has no nick or avatar yet. */
    private static JsonObject newAccount(ApiCall call, String phone, String password) {
        Store store = call.store();
        long uid = store.nextId("users", "uid", 100001);
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("erbanNo", store.nextId("users", "erbanNo", 1000001));
        user.addProperty("nick", "");
        user.addProperty("avatar", "");
        user.addProperty("gender", 0);
        user.addProperty("newUser", true);
        user.addProperty("isBindPhone", phone != null);
        if (phone != null) {
            user.addProperty("phone", phone);
        }
        store.insert("users", user);
        JsonObject account = new JsonObject();
        account.addProperty("uid", uid);
        if (phone != null) {
            account.addProperty("phone", phone);
        }
        if (password != null) {
            account.addProperty("password", password);
        }
        return store.insert("accounts", account);
    }

    private static JsonObject ticket(String ticket, ApiCall call) {
        JsonObject item = new JsonObject();
        item.addProperty("ticket", ticket);
        item.addProperty("expires_in", Sessions.TICKET_SECONDS);
        JsonArray tickets = new JsonArray();
        tickets.add(item);
        JsonObject info = new JsonObject();
        info.addProperty("issue_type", call.param("issue_type"));
        info.add("tickets", tickets);
        return info;
    }

    private static Object sendCode(ApiCall call, String phone) {
        if (phone == null || phone.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "请输入手机号");
        }
        call.server().sessions().sendSmsCode(phone);
        return null;
    }

    /**
     * The SMS code for an encrypted, signed parameter string: either a phone, or a user (uid and
     * ticket) whose bound phone gets it.
     */
    static Object phoneCode(ApiCall call) {
        String text = PasswordCoder.decrypt(call.require("params"));
        if (!SignUtils.sign(text).equals(call.param("sign"))) {
            throw new ApiError(CODE_WRONG_SIGN, "签名错误");
        }
        Map<String, String> fields;
        try {
            fields = APIEncryptUtil.urlEncodeToMap(text);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String phone = fields.get("phone");
        if (phone == null) {
            long uid = call.server().sessions().uidForTicket(fields.get("ticket"));
            JsonObject account = call.store().find("accounts", "uid", uid);
            if (account == null || !account.has("phone")) {
                throw new ApiError(CODE_NOT_BOUND, "未绑定手机号");
            }
            phone = account.get("phone").getAsString();
        }
        return sendCode(call, phone);
    }

    private static JsonObject accountByPhone(ApiCall call, String phone) {
        JsonObject account = call.store().find("accounts", "phone", phone);
        if (account == null) {
            throw new ApiError(ApiError.NOT_FOUND, "该手机号未注册");
        }
        return account;
    }

    private static void checkSmsCode(ApiCall call, String phone, String code) {
        if (!call.server().sessions().useSmsCode(phone, code)) {
            throw new ApiError(CODE_WRONG_SMS_CODE, "验证码错误");
        }
    }
}
