/*
 * Checks withdrawing diamonds and binding bank cards through WithdrawModel and BankCardModel as
 * user 100001, who is logged in by setUp. The tests edit the server row in ApiStandIn's store, for
 * example to mark the user certified, and read issued SMS codes from its sessions, so each step
 * depends on the state left by the previous one. An ExchangeInfoEvent subscriber captures the
 * balance posted after a successful exchange. tearDown unregisters and logs out.
 */
package com.melnerio.core.withdraw;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bank_card.model.BankCardModel;
import com.melnerio.core.pay.bean.NotRealNameYetException;
import com.melnerio.core.withdraw.bean.WithdrawInfo;
import com.melnerio.core.withdraw.event.ExchangeInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;
import crypto.PasswordCoder;

/** Withdrawing diamonds: the accounts a withdrawal goes to, and the server's checks before it pays out. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawModelTest {
    /**
     * The last ExchangeInfoEvent received; it stays null until an exchange succeeds.
     */
    private ExchangeInfoEvent exchanged;

    @Subscribe
    public void onExchange(ExchangeInfoEvent event) {
        exchanged = event;
    }

    @Before
    public void setUp() {
        login("13800000001", "abc123456");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        await(AuthModel.get().logout());
    }

    /**
     * User 100001's server row, edited to meet or fail the withdrawal checks.
     */
    private static JsonObject user() {
        return ApiStandIn.current().store().find("users", "uid", 100001);
    }

    /**
     * The code the server last issued to this phone number, read from its sessions.
     */
    private static String smsCode() {
        return ApiStandIn.current().sessions().smsCode("13800000001");
    }

    @Test
    public void withdrawalToBoundAlipayTakesTheDiamonds() {
        // Requests a code so that smsCode() has one to pass to the binding call.
        await(WithdrawModel.get().getSmsCode(100001, AuthModel.get().getTicket())).assertNoErrors();
        await(WithdrawModel.get().binderAlipay("ann@example.com", "Ann", smsCode())).assertNoErrors();
        WithdrawInfo info = await(WithdrawModel.get().getWithdrawUserInfo(100001)).values().get(0);
        assertEquals("ann@example.com", info.zxcAccount);
        // The bound account comes back in zxcAccount, and isNotBoundPhone is false for this user.
        assertEquals(Boolean.FALSE, info.isNotBoundPhone);
        // Certification is set directly on the server row, since an uncertified user is refused
        // (see the next test).
        user().addProperty("certified", true);

        await(WithdrawModel.get().requestExchange(100001, 1, PasswordCoder.encrypt("123456"), 1)).assertNoErrors();

        // After the exchange, both the event and a fresh read report 4000 diamonds left.
        assertEquals(4000, exchanged.getData().diamondNum, 0);
        assertEquals(4000, await(WithdrawModel.get().getWithdrawUserInfo(100001)).values().get(0).diamondNum, 0);
    }

    @Test
    public void withdrawalIsRefusedUntilEveryCheckPasses() {
        user().addProperty("zxcAccount", "ann@example.com");
        // Without certification the exchange fails with NotRealNameYetException carrying code
        // 10111.
        await(WithdrawModel.get().requestExchange(100001, 1, PasswordCoder.encrypt("123456"), 1))
                .assertError(e -> e instanceof NotRealNameYetException && ((NotRealNameYetException) e).getCode() == 10111);
        user().addProperty("certified", true);
        // Once certified, a wrong pay password is refused.
        await(WithdrawModel.get().requestExchange(100001, 1, PasswordCoder.encrypt("654321"), 1))
                .assertError(e -> "支付密码错误".equals(e.getMessage()));
        // With the second argument set to 2 the exchange is refused for lack of diamonds.
        await(WithdrawModel.get().requestExchange(100001, 2, PasswordCoder.encrypt("123456"), 1))
                .assertError(e -> "钻石不足".equals(e.getMessage()));
        // With the last argument set to 3 the exchange is refused because no bank card is bound.
        await(WithdrawModel.get().requestExchange(100001, 1, PasswordCoder.encrypt("123456"), 3))
                .assertError(e -> "请先绑定银行卡".equals(e.getMessage()));
        // None of the refused requests left a withdrawal record.
        assertTrue(ApiStandIn.current().store().all("withdrawals").isEmpty());
    }

    @Test
    public void bankCardsAreBoundWithTheSmsCodeAndReleasedWithThePayPassword() {
        await(BankCardModel.getInstance().getBindBankCardSmsCode("6222020000000000001", "13800000001")).assertNoErrors();
        // A wrong code is refused, and a fresh code is requested before binding with the real one.
        await(BankCardModel.getInstance().bindBankCard("6222020000000000001", "13800000001", "000000"))
                .assertError(e -> "验证码错误".equals(e.getMessage()));
        await(BankCardModel.getInstance().getBindBankCardSmsCode("6222020000000000001", "13800000001")).assertNoErrors();
        await(BankCardModel.getInstance().bindBankCard("6222020000000000001", "13800000001", smsCode())).assertNoErrors();
        // Record id of the only bound card, needed to unbind it.
        String recordId = String.valueOf(await(BankCardModel.getInstance().getBankCardList()).values().get(0).getList().get(0).getRecordId());

        // Unbinding checks the pay password instead of an SMS code; a wrong one keeps the card.
        await(BankCardModel.getInstance().unbindBankCard(recordId, PasswordCoder.encrypt("111111")))
                .assertError(e -> "支付密码错误".equals(e.getMessage()));
        await(BankCardModel.getInstance().unbindBankCard(recordId, PasswordCoder.encrypt("123456"))).assertNoErrors();
        assertTrue(await(BankCardModel.getInstance().getBankCardList()).values().get(0).getList().isEmpty());
    }
}
