package fragments;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.bills.activities.TotalBillsActivity;
import com.melnerio.app.bills.activities.WithdrawBillsActivity;
import com.melnerio.app.bills.adapter.WithdrawBillsAdapter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.withdraw.WithdrawModel;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;
import crypto.PasswordCoder;

/**
 * The withdraw bill, opened from the bills overview: a withdrawal made is listed under its day with
 * the diamonds it took.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawBillFragmentTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aWithdrawalIsListedUnderItsDay() {
        login("13800000001", "abc123456");
        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100001);
        user.addProperty("zxcAccount", "ann@example.com");
        user.addProperty("certified", true);
        await(WithdrawModel.get().requestExchange(100001, 1, PasswordCoder.encrypt("123456"), 1)).assertNoErrors();

        TotalBillsActivity overview = Robolectric.buildActivity(TotalBillsActivity.class).setup().get();
        overview.findViewById(R.id.bill_item_withdraw).performClick();
        WithdrawBillsActivity page = Robolectric.buildActivity(WithdrawBillsActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        idleUntil(() -> page.getSupportFragmentManager().findFragmentByTag(WithdrawBillFragment.class.getName()) != null);
        RecyclerView list = page.getSupportFragmentManager().findFragmentByTag(WithdrawBillFragment.class.getName())
                .requireView().findViewById(R.id.recycler_view);
        WithdrawBillsAdapter adapter = (WithdrawBillsAdapter) list.getAdapter();
        idleUntil(() -> !adapter.getData().isEmpty());

        List<BillItemEntity> rows = adapter.getData();
        assertEquals(2, rows.size());
        assertEquals(BillItemEntity.ITEM_DATE, rows.get(0).getItemType());
        assertEquals(1000, rows.get(1).mWithdrawInfo.getDiamondNum(), 0);
    }
}
