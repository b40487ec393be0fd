package com.melnerio.app.application;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.user.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models the start makes hear the login: they keep the user's wallet and the family service contact. */
@RunWith(RobolectricTestRunner.class)
public class XChatApplicationTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void theLoginLoadsTheWalletAndTheFamilyServiceContact() {
        login("13800000002", "abc123456");
        // Once the login user has loaded, every login event has been posted.
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
        idleUntil(() -> PayModel.get().getCurrentWalletInfo() != null && PayModel.get().getCurrentWalletInfo().getUid() == 100002
                && FamilyModel.Instance().getCustomServiceInfo() != null);
        assertEquals(100002, PayModel.get().getCurrentWalletInfo().getUid());
        assertNotNull(FamilyModel.Instance().getCustomServiceInfo());
    }
}
