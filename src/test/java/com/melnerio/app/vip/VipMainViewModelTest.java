/*
 * Exercises VipMainViewModel directly. After login as user 100002, a diamond purchase is attempted
 * and the page info is reloaded. The test then expects no current VIP and the selected VIP at
 * level 1.
 */
package com.melnerio.app.vip;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The VIP centre: without the diamonds, opening VIP leaves the user without VIP (opening it is
 * tested through the screen, VipMainActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VipMainViewModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    private static VipMainViewModel openVipAndReload() {
        VipMainViewModel viewModel = new VipMainViewModel();
        viewModel.openVipWithDiamond();
        // Loading back at false marks the open request as finished, whether it succeeded or
        // failed, so the reload after it reflects the result.
        idleUntil(() -> Boolean.FALSE.equals(viewModel.getLoadingLiveData().getValue()));
        viewModel.getVipPageInfo();
        // The selected index is set once the page info arrives, so a non-null value marks the
        // reload as done.
        idleUntil(() -> viewModel.getSelectedIndex().getValue() != null);
        return viewModel;
    }

    @Test
    public void withoutTheDiamondsTheUserStaysWithoutVip() {
        login("13800000002", "abc123456");
        VipMainViewModel viewModel = openVipAndReload();

        assertNull(viewModel.getCurrentVip().getValue());
        assertEquals(1, viewModel.getSelectedVip().getValue().getVipLevel());
    }
}
