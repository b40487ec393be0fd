/*
 * Sends one gift, then reads the bill lists as each party sees them. shown opens the bills
 * overview, taps one of its items, builds the screen that tap started, waits for the wanted tab to
 * have a view and then for its adapter to fill. The login is process-wide, so the test logs out
 * between the sender's and the receiver's turns and again in tearDown.
 */
package billfragment;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.bills.activities.BillGiftIncomeGroupActivity;
import com.melnerio.app.bills.activities.TotalBillsActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.gift.GiftModel;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gift bills, opened from the bills overview: a gift sent is listed among the sender's gifts
 * sent and the receiver's gifts received, under its day.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftBillsTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /** The first tab's list of the bill screen that the bills overview's item opens. */
    @SuppressWarnings("unchecked")
    private static List<BillItemEntity> shown(int overviewItem, Class<? extends Fragment> firstTab) {
        // The overview's click only records the intent it starts. The next lines build that screen
        // from the recorded intent by hand.
        TotalBillsActivity overview = Robolectric.buildActivity(TotalBillsActivity.class).setup().get();
        overview.findViewById(overviewItem).performClick();
        BillGiftIncomeGroupActivity page = Robolectric.buildActivity(BillGiftIncomeGroupActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        // Tabs attach after setup, so tab is polled until the wanted one exists with a view.
        idleUntil(() -> tab(page, firstTab) != null);
        RecyclerView list = tab(page, firstTab).getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<BillItemEntity, ?> adapter = (BaseQuickAdapter<BillItemEntity, ?>) list.getAdapter();
        idleUntil(() -> !adapter.getData().isEmpty());
        return adapter.getData();
    }

    private static Fragment tab(BillGiftIncomeGroupActivity page, Class<? extends Fragment> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // A fragment of the right class without a view is skipped, because its list could not
            // be looked up yet.
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        // Returning null tells idleUntil to keep polling.
        return null;
    }

    @Test
    public void aSentGiftIsBilledToTheSenderAndTheReceiver() {
        login("13800000001", "abc123456");
        await(GiftModel.get().loadGiftInfoList(null)).assertNoErrors();
        await(GiftModel.get().sendPersonalGift(1, "100002", 2, "", false)).assertNoErrors();

        // Each list holds two rows: a date header at index 0 and the gift row under it at index 1.
        List<BillItemEntity> sent = shown(R.id.bill_item_expend, GiftExpendFragment.class);
        assertEquals(2, sent.size());
        assertEquals(BillItemEntity.ITEM_DATE, sent.get(0).getItemType());
        assertEquals("玫瑰", sent.get(1).mGiftExpendInfo.getGiftName());
        assertEquals("Ben", sent.get(1).mGiftExpendInfo.getTargetNick());
        // Two gifts billed at 20 gold means 10 gold each in this setup.
        assertEquals(20, sent.get(1).mGiftExpendInfo.getGoldNum(), 0);
        // Switches to the receiver's account, whose list names the sender.
        await(AuthModel.get().logout());

        login("13800000002", "abc123456");
        List<BillItemEntity> received = shown(R.id.bill_item_income, AllBillsFragment.class);
        assertEquals(2, received.size());
        assertEquals("Ann", received.get(1).mGiftInComeInfo.getTargetNick());
    }
}
