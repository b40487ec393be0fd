package record;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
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
 * The radish record: a task's radish prize is listed among the income, under its day.
 */
@RunWith(RobolectricTestRunner.class)
public class RadishRecordFragmentTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    private static List<BillItemEntity> shown(AppCompatActivity page, byte type) {
        RadishRecordFragment fragment = RadishRecordFragment.newInstance(type);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        RadishRecordAdapter adapter = (RadishRecordAdapter) list.getAdapter();
        idleUntil(() -> !adapter.getData().isEmpty());
        return adapter.getData();
    }

    @Test
    public void aClaimedTaskPrizeIsListedAsIncome() {
        login("13800000003", "abc123456");
        await(new SignInModel().sign()).assertNoErrors();
        TaskModel tasks = new TaskModel();
        TaskInfo signTask = await(tasks.getTaskList()).values().get(0).get(0);
        await(tasks.receivePrice(signTask.getConfigId(), signTask.getPrizeType())).assertNoErrors();
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        List<BillItemEntity> income = shown(page, (byte) 2);
        assertEquals(2, income.size());
        assertEquals(BillItemEntity.ITEM_DATE, income.get(0).getItemType());
        assertEquals("+5", income.get(1).mRadishRecordInfo.getAmountStr());
        assertEquals("每日签到", income.get(1).mRadishRecordInfo.getDescribeStr());
    }
}
