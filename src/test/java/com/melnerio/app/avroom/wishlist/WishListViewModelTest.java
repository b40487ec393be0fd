/*
 * Drives WishListViewModel after logging in and entering BEN's room. Results are read back from
 * the view model's LiveData, and the room's wishItems rows are counted in ApiStandIn's store. Each
 * call finishes asynchronously, so every step waits on its LiveData value or row count before the
 * next call is made.
 */
package com.melnerio.app.avroom.wishlist;

import com.melnerio.core.RoomSession;
import com.melnerio.core.bean.response.ListResult;
import com.melnerio.core.room.wishlist.WishItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.ApiStandIn;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A room owner's wish list: gifts wished, one row taken out, the whole list emptied, the list made. */
@RunWith(RobolectricTestRunner.class)
public class WishListViewModelTest {
    /**
     * Both the uid of the logged-in account and the roomUid that wish rows are filtered by.
     */
    private static final long BEN = 100002;

    @Test
    public void theOwnerWishesGiftsTakesOneOutEmptiesTheListAndMakesIt() {
        RoomSession.login("13800000002");
        RoomSession.enter(BEN);
        WishListViewModel viewModel = new WishListViewModel();

        viewModel.addWishItem("1", null, 10);
        // gifts() returns null until the first list result has been posted, hence the null check
        // before size().
        idleUntil(() -> gifts(viewModel) != null && gifts(viewModel).size() == 1);
        viewModel.addWishItem("2", null, 1);
        idleUntil(() -> gifts(viewModel).size() == 2);
        assertEquals("玫瑰", gifts(viewModel).get(0).getGiftName());

        // Deletes the second row by its item id and passes its position, 1. The view model posts
        // that position back through getDeleteWishPositionData.
        viewModel.delWishItem(gifts(viewModel).get(1).getItemId(), 1);
        idleUntil(() -> viewModel.getDeleteWishPositionData().getValue() != null);
        assertEquals(1, (int) viewModel.getDeleteWishPositionData().getValue());
        assertEquals(1, rows());

        // Item id "-1" with position -1 clears the whole list. The same -1 comes back on the
        // position LiveData, and no rows remain in the store.
        viewModel.delWishItem("-1", -1);
        // The previous value was 1, so this wait cannot be satisfied by the earlier single delete.
        idleUntil(() -> viewModel.getDeleteWishPositionData().getValue() == -1);
        assertEquals(0, rows());

        // One item is wished again after the clear, so the list created below is not empty.
        viewModel.addWishItem("1", null, 10);
        idleUntil(() -> rows() == 1);
        viewModel.createWishList();
        idleUntil(() -> viewModel.getCreateWishSuccessData().getValue() != null);
        assertTrue(viewModel.getCreateWishSuccessData().getValue());
        // Success is checked twice: on the LiveData, and as the room's hasOpenWishGift flag in the
        // store.
        assertTrue(ApiStandIn.current().store().find("rooms", "uid", BEN).get("hasOpenWishGift").getAsBoolean());
    }

    /**
     * Returns the current wish items, or null while no list result has been posted yet.
     */
    private static List<WishItemInfo> gifts(WishListViewModel viewModel) {
        ListResult<WishItemInfo> result = viewModel.getWishItemResultData().getValue();
        return result == null ? null : result.getData();
    }

    /**
     * Counts wishItems rows for BEN's room directly in the store, independent of the view model's
     * cached list.
     */
    private static int rows() {
        return ApiStandIn.current().store().where("wishItems", i -> i.get("roomUid").getAsLong() == BEN).size();
    }
}
