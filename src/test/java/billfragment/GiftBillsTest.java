package billfragment;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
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
 * The gift bills: a gift sent is listed among the sender's gifts sent and the receiver's gifts
 * received, under its day.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftBillsTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @SuppressWarnings("unchecked")
    private static List<BillItemEntity> shown(Fragment fragment) {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<BillItemEntity, ?> adapter = (BaseQuickAdapter<BillItemEntity, ?>) list.getAdapter();
        idleUntil(() -> !adapter.getData().isEmpty());
        return adapter.getData();
    }

    @Test
    public void aSentGiftIsBilledToTheSenderAndTheReceiver() {
        login("13800000001", "abc123456");
        await(GiftModel.get().loadGiftInfoList(null)).assertNoErrors();
        await(GiftModel.get().sendPersonalGift(1, "100002", 2, "", false)).assertNoErrors();

        List<BillItemEntity> sent = shown(GiftExpendFragment.newInstance());
        assertEquals(2, sent.size());
        assertEquals(BillItemEntity.ITEM_DATE, sent.get(0).getItemType());
        assertEquals("玫瑰", sent.get(1).mGiftExpendInfo.getGiftName());
        assertEquals("Ben", sent.get(1).mGiftExpendInfo.getTargetNick());
        assertEquals(20, sent.get(1).mGiftExpendInfo.getGoldNum(), 0);
        await(AuthModel.get().logout());

        login("13800000002", "abc123456");
        List<BillItemEntity> received = shown(AllBillsFragment.newInstance());
        assertEquals(2, received.size());
        assertEquals("Ann", received.get(1).mGiftInComeInfo.getTargetNick());
    }
}
