// Stand-in for the app's backend API: wallets, charge products and orders (which stay unpaid), bank cards, the payment password, diamond exchange and gold gifts.
package apiserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

/**
 * A user's wallet is a "wallets" row (uid, diamondNum, chargeGoldNum, defaultPay), made empty on
 * first use. Charge products come from the "chargeProds" table. An order made by charge/pay/apply
 * is kept in "orders" and never becomes paid here: the pay SDK stand-ins answer unpaid, and
 * chargeRecord/query answers that the payment did not complete. Bank cards are "bankCards" rows;
 * the payment password is the account's "paymentPwd". In youth mode (the user's parentMode) no
 * order is made.
 */
final class WalletApi implements ApiServer.Module {
    static final int CODE_WRONG_PAY_PASSWORD = 30001;
    static final int CODE_NO_PAY_PASSWORD = 30002;
    static final int CODE_BALANCE_NOT_ENOUGH = 2103;
    static final int CODE_NEED_BIND_BANK_CARD = 30006;
    static final int CODE_UNION_PAY_FAILED = 30014;
    static final int CODE_PM_CHARGE_LIMIT = 25000;

    @Override
    public void register(ApiServer server) {
        server.get("/purse/query", call -> wallet(call.store(), call.uid()));
        server.get("/chargeprod/listV2", call -> {
            JsonObject lists = new JsonObject();
            lists.add("list", Store.array(call.store().where("chargeProds", p -> !flag(p, "big"))));
            lists.add("bigList", Store.array(call.store().where("chargeProds", p -> flag(p, "big"))));
            return lists;
        });
        server.get("/charge/wxpay/type", call -> call.store().setting("wxPayType"));
        server.post("/charge/pay/apply", this::applyCharge);
        server.post("/charge/apply", this::applyCharge);
        server.post("chargeRecord/query", call -> {
            JsonObject order = order(call);
            throw new ApiError(CODE_UNION_PAY_FAILED, "支付未完成").with("orderNo", order.get("orderNo").getAsString());
        });
        server.get("/chargeRecord/isFirstCharge", call -> call.store().where("orders",
                o -> o.get("uid").getAsLong() == call.uid() && "paid".equals(o.get("status").getAsString())).isEmpty());
        server.get("/first/charge/list", call -> Store.array(call.store().all("firstChargeGoods")));
        server.get("/first/charge/limit/list", call -> call.store().setting("newUserCharge"));
        server.post("payment/bankCardSign/signPay", call -> {
            checkPayPassword(call, call.param("paymentPwd"));
            JsonObject order = order(call);
            if (card(call, call.require("recordId")) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "银行卡不存在");
            }
            order.addProperty("recordId", call.param("recordId"));
            return "已提交";
        });
        server.get("payment/bankCardSign/getSmsCode", call -> {
            call.uid();
            call.server().sessions().sendSmsCode(call.require("bankMobile"));
            return "验证码已发送";
        });
        server.post("payment/bankCardSign/sign", this::signCard);
        server.get("payment/bankCardSign/list", call -> {
            JsonObject list = new JsonObject();
            list.addProperty("maxBindNum", 5);
            list.add("list", Store.array(cards(call.store(), call.uid())));
            return list;
        });
        server.post("payment/bankCardSign/setDefault", call -> {
            JsonObject card = card(call, call.require("recordId"));
            if (card == null) {
                throw new ApiError(ApiError.NOT_FOUND, "银行卡不存在");
            }
            cards(call.store(), call.uid()).forEach(c -> c.addProperty("defaultFlag", c == card ? 1 : 0));
            return "设置成功";
        });
        server.post("payment/bankCardSign/release", call -> {
            checkPayPassword(call, call.param("paymentPwd"));
            JsonObject card = card(call, call.require("recordId"));
            if (card == null) {
                throw new ApiError(ApiError.NOT_FOUND, "银行卡不存在");
            }
            call.store().remove("bankCards", card);
            return "解绑成功";
        });
        server.post("user/paymentPasswd/check", call -> {
            checkPayPassword(call, call.param("passwd"));
            return "验证成功";
        });
        server.post("user/paymentPasswd/reset", call -> {
            JsonObject account = call.store().find("accounts", "uid", call.uid());
            String phone = account.has("phone") ? account.get("phone").getAsString() : null;
            if (phone == null || !call.server().sessions().useSmsCode(phone, call.param("code"))) {
                throw new ApiError(AccountApi.CODE_WRONG_SMS_CODE, "验证码错误");
            }
            setPayPassword(call, call.plain("newPasswd"));
            return "设置成功";
        });
        server.post("user/paymentPasswd/modify", call -> {
            checkPayPassword(call, call.param("oldPasswd"));
            setPayPassword(call, call.plain("newPasswd"));
            return "修改成功";
        });
        server.post("/change/gold", call -> {
            checkPayPassword(call, call.param("paymentPwd"));
            JsonObject wallet = wallet(call.store(), call.uid());
            double diamonds = call.longParam("diamondNum", 0);
            if (diamonds <= 0 || diamonds > wallet.get("diamondNum").getAsDouble()) {
                throw new ApiError(CODE_BALANCE_NOT_ENOUGH, "钻石不足");
            }
            double rate = call.store().setting("initInfo").has("exchangeGoldRate")
                    ? call.store().setting("initInfo").get("exchangeGoldRate").getAsDouble() : 1;
            add(wallet, "diamondNum", -diamonds);
            add(wallet, "chargeGoldNum", diamonds * rate);
            return wallet;
        });
        server.post("/redeemcode/use", call -> {
            JsonObject code = call.store().find("redeemCodes", "code", call.require("code"));
            if (code == null || code.has("usedBy")) {
                throw new ApiError(ApiError.NOT_FOUND, "兑换码无效");
            }
            code.addProperty("usedBy", call.uid());
            JsonObject wallet = wallet(call.store(), call.uid());
            add(wallet, "diamondNum", code.get("amount").getAsDouble());
            JsonObject answer = wallet.deepCopy();
            answer.addProperty("amount", code.get("amount").getAsInt());
            return answer;
        });
        server.get("gold/sendList", call -> Store.array(call.store().all("goldGiveProds")));
        server.post("gold/send", call -> {
            checkPayPassword(call, call.param("paymentPwd"));
            return give(call, call.require("targetUid"), call.longParam("goldNum", 0));
        });
        server.post("/user/gold/give", call -> {
            checkPayPassword(call, call.param("password"));
            give(call, call.require("toUid"), call.longParam("goldNum", 0));
            return "赠送成功";
        });
    }

    /** The user's wallet; an empty one on first use. */
    static JsonObject wallet(Store store, long uid) {
        JsonObject wallet = store.find("wallets", "uid", uid);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("uid", uid);
            wallet.addProperty("diamondNum", 0);
            wallet.addProperty("chargeGoldNum", 0);
            wallet.addProperty("defaultPay", 1);
            store.insert("wallets", wallet);
        }
        return wallet;
    }

    static void add(JsonObject row, String field, double amount) {
        row.addProperty(field, (row.has(field) ? row.get(field).getAsDouble() : 0) + amount);
    }

    static boolean flag(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsBoolean();
    }

    /** Checks the payment password (as the app encodes it) against the account's. */
    static void checkPayPassword(ApiCall call, String encoded) {
        JsonObject account = call.store().find("accounts", "uid", call.uid());
        if (account == null || !account.has("paymentPwd")) {
            throw new ApiError(CODE_NO_PAY_PASSWORD, "请先设置支付密码");
        }
        String password = encoded == null || encoded.isEmpty() || encoded.matches("\\d+") ? encoded
                : crypto.PasswordCoder.decrypt(encoded);
        if (!account.get("paymentPwd").getAsString().equals(password)) {
            throw new ApiError(CODE_WRONG_PAY_PASSWORD, "支付密码错误");
        }
    }

    private static void setPayPassword(ApiCall call, String password) {
        if (password == null || !password.matches("\\d{6}")) {
            throw new ApiError(ApiError.BAD_REQUEST, "支付密码为6位数字");
        }
        call.store().find("accounts", "uid", call.uid()).addProperty("paymentPwd", password);
        call.store().find("users", "uid", call.uid()).addProperty("isBindPaymentPwd", true);
    }

    /** A charge order for a product; refused in youth mode; for fastpay, the user's bank cards too. */
    private Object applyCharge(ApiCall call) {
        long uid = call.uid();
        JsonObject user = call.store().find("users", "uid", uid);
        if (user != null && flag(user, "parentMode")) {
            throw new ApiError(CODE_PM_CHARGE_LIMIT, "青少年模式下无法充值");
        }
        JsonObject prod = call.store().find("chargeProds", "chargeProdId", call.require("chargeProdId"));
        if (prod == null) {
            throw new ApiError(ApiError.NOT_FOUND, "充值商品不存在");
        }
        String channel = call.require("payChannel");
        List<JsonObject> cards = cards(call.store(), uid);
        if ("fastpay".equals(channel) && cards.isEmpty()) {
            throw new ApiError(CODE_NEED_BIND_BANK_CARD, "请先绑定银行卡");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("uid", uid);
        order.addProperty("chargeProdId", prod.get("chargeProdId").getAsString());
        order.addProperty("money", prod.get("money").getAsInt());
        order.addProperty("payChannel", channel);
        order.addProperty("status", "unpaid");
        call.store().insert("orders", order);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderNo", order.get("orderNo").getAsString());
        switch (channel) {
            // The Alipay order string here is only the order number and amount, with no app id or
            // signature, whereas Alipay's app payment takes an order string signed by the
            // merchant, so the Alipay SDK should not accept it as a real order.
            case "alipay_v2":
                answer.addProperty("payType", "native");
                answer.addProperty("orderData", "out_trade_no=" + order.get("orderNo").getAsString()
                        + "&total_amount=" + prod.get("money").getAsInt());
                break;
            case "fastpay":
                answer.add("cardInfos", Store.array(cards));
                break;
            // The app id, partner id and sign are fixed strings, and the prepay id is the local
            // order number. In real WeChat Pay, the prepay id comes from WeChat's servers and the
            // sign is computed with the merchant key, so the WeChat SDK should not open a real
            // payment from this answer.
            case "wx":
                answer.addProperty("appId", "wx-stand-in");
                answer.addProperty("partnerId", "stand-in");
                answer.addProperty("prepayId", order.get("orderNo").getAsString());
                answer.addProperty("packageValue", "Sign=WXPay");
                answer.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                answer.addProperty("sign", "stand-in");
                break;
            default:
                break;
        }
        return answer;
    }

    private static JsonObject order(ApiCall call) {
        long uid = call.uid();
        JsonObject order = call.store().find("orders", "orderNo", call.require("orderNo"));
        if (order == null || order.get("uid").getAsLong() != uid) {
            throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    private Object signCard(ApiCall call) {
        long uid = call.uid();
        String mobile = call.require("bankMobile");
        if (!call.server().sessions().useSmsCode(mobile, call.param("smsCode"))) {
            throw new ApiError(AccountApi.CODE_WRONG_SMS_CODE, "验证码错误");
        }
        String number = call.require("bankCardNo");
        if (!number.matches("\\d{16,19}")) {
            throw new ApiError(ApiError.BAD_REQUEST, "银行卡号不正确");
        }
        List<JsonObject> cards = cards(call.store(), uid);
        for (JsonObject card : cards) {
            if (card.get("bankCardNo").getAsString().equals(number)) {
                throw new ApiError(ApiError.BAD_REQUEST, "该银行卡已绑定");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("recordId", call.store().nextId("bankCards", "recordId", 1));
        card.addProperty("uid", uid);
        card.addProperty("bankCardNo", number);
        card.addProperty("bankMobile", mobile);
        card.addProperty("bankName", "银行卡");
        card.addProperty("cardType", "储蓄卡");
        card.addProperty("defaultFlag", cards.isEmpty() ? 1 : 0);
        call.store().insert("bankCards", card);
        return "绑定成功";
    }

    private static List<JsonObject> cards(Store store, long uid) {
        return store.where("bankCards", c -> c.get("uid").getAsLong() == uid);
    }

    private static JsonObject card(ApiCall call, String recordId) {
        for (JsonObject card : cards(call.store(), call.uid())) {
            if (card.get("recordId").getAsString().equals(recordId)) {
                return card;
            }
        }
        return null;
    }

    /** Moves gold from the caller's wallet to the target's; answers the gold left. */
    private static Object give(ApiCall call, String targetUid, long gold) {
        if (call.store().find("users", "uid", targetUid) == null) {
            throw new ApiError(UserApi.CODE_NO_USER, "用户不存在");
        }
        JsonObject wallet = wallet(call.store(), call.uid());
        if (gold <= 0 || gold > wallet.get("chargeGoldNum").getAsDouble()) {
            throw new ApiError(CODE_BALANCE_NOT_ENOUGH, "金币不足");
        }
        add(wallet, "chargeGoldNum", -gold);
        add(wallet(call.store(), Long.parseLong(targetUid)), "chargeGoldNum", gold);
        JsonObject record = new JsonObject();
        record.addProperty("uid", call.uid());
        record.addProperty("targetUid", Long.parseLong(targetUid));
        record.addProperty("goldNum", gold);
        record.addProperty("time", System.currentTimeMillis());
        call.store().insert("goldGives", record);
        return wallet.get("chargeGoldNum").getAsInt();
    }
}
