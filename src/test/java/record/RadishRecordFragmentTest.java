/*
 * Logs a seeded user in, signs in for the day and claims the first listed task's prize through the
 * models, then opens the radish record activity under Robolectric and checks what its income list
 * shows. shownIncome waits twice with idleUntil: first for a record fragment whose view exists,
 * then for that fragment's adapter to hold rows. tearDown logs out after each test, so every test
 * starts without a session.
 */
package record;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.radish.activity.RadishRecordActivity;
import com.melnerio.app.radish.adapter.RadishRecordAdapter;
import com.melnerio.core.bills.bean.BillItemEntity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.radish.signin.SignInModel;
import com.melnerio.core.radish.task.TaskModel;
import com.melnerio.core.radish.task.bean.TaskInfo;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The radish record screen: a task's radish prize is listed among the income, under its day.
 */
@RunWith(RobolectricTestRunner.class)
public class RadishRecordFragmentTest {

    @After
    public void tearDown() {
        // Waits for the logout to finish, so the next test's login does not overlap this session.
        await(AuthModel.get().logout());
    }

    /** The income page (the first) of the radish record screen, which only a web page opens. */
    private static List<BillItemEntity> shownIncome() {
        RadishRecordActivity page = Robolectric.buildActivity(RadishRecordActivity.class).setup().get();
        // A fragment may not have its view yet right after setup, and requireView below would
        // throw, so the looper is run until one does.
        idleUntil(() -> firstPage(page) != null);
        RecyclerView list = firstPage(page).requireView().findViewById(R.id.recycler_view);
        RadishRecordAdapter adapter = (RadishRecordAdapter) list.getAdapter();
        // The rows arrive only after the records are loaded, so the test waits for a non-empty
        // list.
        idleUntil(() -> !adapter.getData().isEmpty());
        return adapter.getData();
    }

    private static Fragment firstPage(RadishRecordActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Only a record fragment with a view counts; null tells idleUntil to keep waiting.
            if (f instanceof RadishRecordFragment && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void aClaimedTaskPrizeIsListedAsIncome() {
        login("13800000003", "abc123456");
        await(new SignInModel().sign()).assertNoErrors();
        TaskModel tasks = new TaskModel();
        // The first task of the first group is taken as the sign-in task whose prize is claimed.
        TaskInfo signTask = await(tasks.getTaskList()).values().get(0).get(0);
        await(tasks.receivePrice(signTask.getConfigId(), signTask.getPrizeType())).assertNoErrors();

        List<BillItemEntity> income = shownIncome();
        // The test expects two rows: a date header for the day, then the one prize entry under it.
        assertEquals(2, income.size());
        assertEquals(BillItemEntity.ITEM_DATE, income.get(0).getItemType());
        assertEquals("+5", income.get(1).mRadishRecordInfo.getAmountStr());
        assertEquals("每日签到", income.get(1).mRadishRecordInfo.getDescribeStr());
    }
}
