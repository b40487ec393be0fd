// Stand-in for the app's backend API: withdrawing diamonds as cash to a bound Alipay account or bank card.
package apiserver;

import com.google.gson.JsonObject;

/**
 * A user's withdraw accounts sit on the user (zxcAccount, zxcAccountName, bankCardNum,
 * bankCardName); binding one needs the SMS code sent to the user's bound phone. The choices are
 * the "withdrawProds" table (cashProdId, diamondNum, cashNum, withdrawalFee, actualArrival); the
 * "withdrawConfig" setting gives bankCardMinAmount. A withdrawal needs the payment password, a
 * real-name certified user, the account of its type bound, enough diamonds, and for a bank card
 * at least the minimum amount; it takes the diamonds and keeps a "withdrawals" row.
 */
final class WithdrawApi implements ApiServer.Module {
    static final int CODE_NOT_REAL_NAME = 10111;
    static final int CODE_NOT_BOUND_ACCOUNT = 30010;
    static final int CODE_BELOW_MIN_AMOUNT = 30011;
    static final int ACCOUNT_ALIPAY = 1;
    static final int ACCOUNT_BANK_CARD = 3;

    @Override
    public void register(ApiServer server) {
        server.get("/withDraw/exchange", call -> info(call, call.store().find("users", "uid", call.uid())));
        server.get("/withDraw/findList", call -> Store.array(call.store().all("withdrawProds")));
        server.get("/withDraw/bankCard/tips", call -> {
            JsonObject config = call.store().setting("withdrawConfig");
            return config.has("bankCardTips") ? config.get("bankCardTips").getAsString() : "";
        });
        server.post("/withDraw/getSms", AccountApi::phoneCode);
        server.post("/withDraw/verification/code", call -> {
            call.server().sessions().sendSmsCode(boundPhone(call));
            return "验证码已发送";
        });
        server.post("/withDraw/bound", call -> {
            checkSmsCode(call, call.param("code"));
            JsonObject user = call.store().find("users", "uid", call.uid());
            user.addProperty("zxcAccount", call.plain("zxcAccount"));
            user.addProperty("zxcAccountName", call.plain("zxcAccountName"));
            return new JsonObject();
        });
        server.post("/withDraw/bankCard/bind", call -> {
            checkSmsCode(call, call.param("smsCode"));
            String number = call.require("bankCardNum");
            if (!number.matches("\\d{16,19}")) {
                throw new ApiError(ApiError.BAD_REQUEST, "银行卡号不正确");
            }
            JsonObject user = call.store().find("users", "uid", call.uid());
            user.addProperty("bankCardNumPlain", number);
            user.addProperty("bankCardName", call.require("bankCardName"));
            return null;
        });
        server.post("/withDraw/v2/withDrawCash", this::withdraw);
    }

    private Object withdraw(ApiCall call) {
        WalletApi.checkPayPassword(call, call.param("paymentPwd"));
        long uid = call.uid();
        JsonObject user = call.store().find("users", "uid", uid);
        if (!WalletApi.flag(user, "certified")) {
            throw new ApiError(CODE_NOT_REAL_NAME, "提现前请先完成实名认证");
        }
        JsonObject prod = call.store().find("withdrawProds", "cashProdId", call.require("pid"));
        if (prod == null) {
            throw new ApiError(ApiError.NOT_FOUND, "提现档位不存在");
        }
        int accountType = call.intParam("accountType", ACCOUNT_ALIPAY);
        if (accountType == ACCOUNT_BANK_CARD) {
            if (!has(user, "bankCardNumPlain")) {
                throw new ApiError(CODE_NOT_BOUND_ACCOUNT, "请先绑定银行卡");
            }
            int min = call.store().setting("withdrawConfig").has("bankCardMinAmount")
                    ? call.store().setting("withdrawConfig").get("bankCardMinAmount").getAsInt() : 0;
            if (prod.get("cashNum").getAsInt() < min) {
                throw new ApiError(CODE_BELOW_MIN_AMOUNT, "银行卡提现金额不能低于" + min + "元");
            }
        } else if (!has(user, "zxcAccount")) {
            throw new ApiError(CODE_NOT_BOUND_ACCOUNT, "请先绑定支付宝");
        }
        JsonObject wallet = WalletApi.wallet(call.store(), uid);
        double diamonds = prod.get("diamondNum").getAsDouble();
        if (wallet.get("diamondNum").getAsDouble() < diamonds) {
            throw new ApiError(WalletApi.CODE_BALANCE_NOT_ENOUGH, "钻石不足");
        }
        WalletApi.add(wallet, "diamondNum", -diamonds);
        JsonObject record = new JsonObject();
        record.addProperty("uid", uid);
        record.addProperty("diamondNum", diamonds);
        record.addProperty("money", prod.get("actualArrival").getAsDouble());
        record.addProperty("accountType", accountType);
        record.addProperty("recordTime", System.currentTimeMillis());
        call.store().insert("withdrawals", record);
        JsonObject answer = new JsonObject();
        answer.addProperty("diamondNum", wallet.get("diamondNum").getAsDouble());
        return answer;
    }

    /** The user's withdraw accounts and the diamonds they can withdraw. */
    private static JsonObject info(ApiCall call, JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", user.get("uid").getAsLong());
        info.addProperty("diamondNum", WalletApi.wallet(call.store(), user.get("uid").getAsLong()).get("diamondNum").getAsDouble());
        info.addProperty("isNotBoundPhone", !has(user, "phone"));
        info.addProperty("zxcAccount", has(user, "zxcAccount") ? user.get("zxcAccount").getAsString() : "null");
        info.addProperty("zxcAccountName", has(user, "zxcAccountName") ? user.get("zxcAccountName").getAsString() : "");
        info.addProperty("bindAlipay", has(user, "zxcAccount"));
        boolean card = has(user, "bankCardNumPlain");
        info.addProperty("bindBankCard", card);
        if (card) {
            String number = user.get("bankCardNumPlain").getAsString();
            info.addProperty("bankCardNum", "**** " + number.substring(number.length() - 4));
            info.addProperty("bankCardName", user.get("bankCardName").getAsString());
        }
        JsonObject config = call.store().setting("withdrawConfig");
        info.addProperty("bankCardMinAmount", config.has("bankCardMinAmount") ? config.get("bankCardMinAmount").getAsInt() : 0);
        info.addProperty("switchButtonShow", true);
        info.addProperty("defaultWithdrawAccountType", card && !has(user, "zxcAccount") ? ACCOUNT_BANK_CARD : ACCOUNT_ALIPAY);
        return info;
    }

    private static boolean has(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() && !row.get(field).getAsString().isEmpty();
    }

    private static String boundPhone(ApiCall call) {
        JsonObject account = call.store().find("accounts", "uid", call.uid());
        if (account == null || !has(account, "phone")) {
            throw new ApiError(AccountApi.CODE_NOT_BOUND, "未绑定手机号");
        }
        return account.get("phone").getAsString();
    }

    private static void checkSmsCode(ApiCall call, String code) {
        if (!call.server().sessions().useSmsCode(boundPhone(call), code)) {
            throw new ApiError(AccountApi.CODE_WRONG_SMS_CODE, "验证码错误");
        }
    }
}
