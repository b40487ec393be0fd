/*
 * Drives DecorationViewModel and HeadwearListViewModel directly, with no screen, as uid 100001.
 * The first test loads tab 0 of the store into getDecorationList and buys the first item on sale.
 * It waits for the loading LiveData to turn false, then reads the user's headwear through
 * HeadwearModel.getHeadWearListV2 and looks for the bought id there. The second test only checks
 * that a given store id yields a non-empty headwear page.
 */
package com.melnerio.app.decoration.viewmodel;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ListResult;
import com.melnerio.core.decoration.DecorationInfo;
import com.melnerio.core.decoration.headwear.HeadwearModel;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The decoration store's headwear tab: the headwear on sale is listed, and one bought turns up
 * among the user's own headwear.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorationViewModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void boughtHeadwearJoinsTheUsersOwnHeadwear() {
        login("13800000001", "abc123456");
        DecorationViewModel viewModel = new DecorationViewModel();
        viewModel.getDecorationInfoList(0);
        // getDecorationList holds null until the request answers, so a non-null value marks the
        // load as done.
        idleUntil(() -> viewModel.getDecorationList().getValue() != null);
        ListResult<DecorationInfo> onSale = viewModel.getDecorationList().getValue();
        assertTrue(onSale.isSuccess());
        assertFalse(onSale.getData().isEmpty());
        DecorationInfo crown = onSale.getData().get(0);

        viewModel.buyDecoration(crown.getDressType(), crown.getId());
        idleUntil(() -> Boolean.FALSE.equals(viewModel.getLoadingLiveData().getValue()));

        // values().get(0) is the single awaited emission, and getData() is the list inside that
        // result.
        List<HeadWearInfo> mine = await(HeadwearModel.get().getHeadWearListV2(100001)).values().get(0).getData();
        boolean owned = false;
        for (HeadWearInfo info : mine) {
            // The |= keeps the flag true once any entry matches the bought id; an empty list
            // leaves it false, and the assertion fails.
            owned |= info.getHeadwearId() == crown.getId();
        }
        assertTrue("the bought headwear is the user's", owned);
    }

    @Test
    public void storeHeadwearListLoadsForTheStoreGiven() {
        login("13800000001", "abc123456");
        HeadwearListViewModel viewModel = new HeadwearListViewModel();
        viewModel.setStoreId("100001");
        // The store id is passed as a string; the page is read from the first value the awaited
        // Single emits.
        assertFalse(await(viewModel.getSingle()).values().get(0).getData().isEmpty());
    }
}
