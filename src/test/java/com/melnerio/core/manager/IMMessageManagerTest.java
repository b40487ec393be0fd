package com.melnerio.core.manager;

import static com.melnerio.core.auth.AuthModelTest.await;
import static org.junit.Assert.assertEquals;

import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.pay.PayModel;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend's IM custom notifications reach the part of the app that waits for their type. */
@RunWith(RobolectricTestRunner.class)
public class IMMessageManagerTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aChargeNoticeRefreshesTheWallet() {
        PayModel.get();
        RoomSession.login("13800000001");
        RoomSession.idle();
        ImServer.get().sendCustomNotification("90000", "100001", SessionTypeEnum.P2P,
                "{\"first\":5,\"second\":51,\"data\":{\"uid\":100001,\"diamonds\":6120}}");
        RoomSession.idle();

        assertEquals(6120, PayModel.get().getCurrentWalletInfo().getDiamondNum(), 0.001);
    }
}
