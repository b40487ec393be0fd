package app.dialog2;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.treasure_box.activity.TreasureBoxActivity;
import com.melnerio.app.treasure_box.fragment.BoxRuleFragment;
import com.melnerio.core.DemoCache;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

/**
 * The treasure box's "more" panel: a user at the box's message-switch level (3 in the seed) turns
 * the box messages on from it, one below is told the level needed; its rule entry opens the rule
 * page in the box screen's panel.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxMoreDialogTest {

    private ActivityController<TreasureBoxActivity> box;

    @After
    public void tearDown() {
        // box is still null if a test failed before the screen was built. In that case only the
        // logout runs.
        if (box != null) {
            box.pause().stop().destroy();
        }
        await(AuthModel.get().logout());
    }

    private Fragment openMorePanel(int level) {
        JsonObject userLevel = new JsonObject();
        userLevel.addProperty("experLevelSeq", level);
        ApiStandIn.current().store().find("users", "uid", 100001).add("userLevelVo", userLevel);
        UserModel.get();
        login("13800000001", "abc123456");
        // Waits for the logged-in user's info, which holds the level set above, before the box
        // screen is opened.
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
        box = Robolectric.buildActivity(TreasureBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TreasureBoxActivity.class)).setup();
        TreasureBoxActivity screen = box.get();
        // A non-empty key count shows that the screen's data has loaded, and only then is the more
        // button tapped.
        idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_key_num)).length() > 0);
        screen.findViewById(R.id.iv_more).performClick();
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void switchLevelUserTurnsBoxMessagesOnAndOpensTheRules() {
        Fragment more = openMorePanel(3);
        assertTrue(more instanceof BoxMoreDialog);
        // Box messages start off, so the later true can only come from tapping the switch.
        assertFalse(DemoCache.readNeedBoxMsg());

        more.requireView().findViewById(R.id.iv_box_switch).performClick();
        assertTrue(DemoCache.readNeedBoxMsg());
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        // The switch icon has to change to the "on" drawable as well, not only the cached flag.
        assertEquals(R.drawable.icon_box_set_true,
                shadowOf(((ImageView) more.requireView().findViewById(R.id.iv_box_switch)).getDrawable()).getCreatedFromResId());

        more.requireView().findViewById(R.id.tv_box_rule).performClick();
        // The rule fragment can be committed only after queued work runs, so the container is
        // polled until it holds that fragment.
        idleUntil(() -> box.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BoxRuleFragment);
        assertTrue(box.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BoxRuleFragment);
        assertEquals(View.VISIBLE, box.get().findViewById(R.id.fragment_container).getVisibility());
    }

    @Test
    public void belowTheLevelTheSwitchStaysOff() {
        Fragment more = openMorePanel(2);
        more.requireView().findViewById(R.id.iv_box_switch).performClick();
        // Level 2 is one below the 3 the seed requires. The flag stays off, and the toast names
        // the level needed.
        assertFalse(DemoCache.readNeedBoxMsg());
        assertEquals("财富值达到3级可用,快去升级吧!", ShadowToast.getTextOfLatestToast());
    }
}
