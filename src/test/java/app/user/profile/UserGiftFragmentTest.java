/*
 * Sends the same gift twice to user 100002, points UserInfoUiMgr at that user as the profile
 * screen does, then opens UserGiftFragment and waits for its adapter to fill. The login and
 * UserInfoUiMgr's value are process-wide, so tearDown clears the viewed user and logs out so later
 * tests don't inherit either.
 */
package app.user.profile;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.ui.user.adapter.UserGiftAdapter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.UserInfoItem;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.user.UserInfoUiMgr;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.GiftWallInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gift wall of a profile: the gifts its user received, counted per gift.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGiftFragmentTest {

    @After
    public void tearDown() {
        UserInfoUiMgr.get().setValue(null);
        await(AuthModel.get().logout());
    }

    @Test
    public void giftsReceivedAreCountedOnTheReceiversWall() {
        login("13800000001", "abc123456");
        // The gift list is loaded before sending, since the sends name gift 1 only by its id.
        await(GiftModel.get().loadGiftInfoList(null)).assertNoErrors();
        // Two sends of gift 1, with counts 2 and 1, are expected to merge into one wall entry
        // received 3 times.
        await(GiftModel.get().sendPersonalGift(1, "100002", 2, "", false)).assertNoErrors();
        await(GiftModel.get().sendPersonalGift(1, "100002", 1, "", false)).assertNoErrors();
        // the profile screen hands the viewed user to its tabs
        UserInfoUiMgr.get().setUid(100002);
        // The first value of the returned map is taken as the profile being viewed.
        UserInfoUiMgr.get().setValue(await(UserModel.get().getUserInfoFromServer(100002)).values().get(0));

        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserGiftFragment fragment = UserGiftFragment.newInstance(1, false);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        UserGiftAdapter adapter = (UserGiftAdapter) list.getAdapter();
        // The adapter fills asynchronously, so the test waits for data before asserting on it.
        idleUntil(() -> !adapter.getData().isEmpty());

        assertEquals(1, adapter.getData().size());
        GiftWallInfo rose = (GiftWallInfo) ((UserInfoItem<?>) adapter.getData().get(0)).getData();
        assertEquals("玫瑰", rose.getGiftName());
        assertEquals(3, rose.getReciveCount());
    }
}
