/*
 * Checks the treasure box opened in Ben's room while Ann holds five keys of box type 1. The setup
 * waits until the page shows the five keys. The tests then open two boxes, ask for more boxes than
 * there are keys, and have the server refuse because no prizes are stored. A last test opens the
 * rule page from the more panel. Each case is checked against the stored draws and the key count
 * shown on the page. The Screens rule opens the page, and each test logs out afterwards.
 */
package com.melnerio.app.treasure_box.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The treasure box the room's banner opens: boxes opened with keys (a refusal is toasted), and its side pages. */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxActivityTest {
    /**
     * Opens screens for the tests; the box page is opened through it in the setup.
     */
    @Rule
    public final Screens screens = new Screens();

    private static final long ANN = 100001;
    private static final long BEN = 100002;

    private TreasureBoxActivity box;

    @Before
    public void openTheBoxInBensRoom() {
        // Ann got five keys from the key page.
        JsonObject keys = new JsonObject();
        keys.addProperty("pool", "box");
        keys.addProperty("uid", ANN);
        keys.addProperty("boxType", 1);
        keys.addProperty("keyNum", 5);
        // The key row belongs to Ann, the user who logs in below, not to Ben, who owns the room.
        ApiStandIn.current().store().insert("boxKeys", keys);
        RoomSession.login("13800000001");
        RoomSession.enter(BEN);
        box = screens.open(TreasureBoxActivity.class);
        // Later steps rely on the page having loaded the key count from the server, so the setup
        // waits until it shows 5.
        idleUntil(() -> "5".contentEquals(((TextView) box.findViewById(R.id.tv_key_num)).getText()));
    }

    @After
    public void logOut() {
        RoomSession.await(AuthModel.get().logout());
    }

    @Test
    public void openingTwoBoxesSpendsTwoKeysAndDrawsTwoPrizes() {
        ((TextView) box.findViewById(R.id.edit_num)).setText("2");
        box.findViewById(R.id.iv_open).performClick();
        // Two boxes spend two of the five keys, so the count drops to 3.
        idleUntil(() -> "3".contentEquals(((TextView) box.findViewById(R.id.tv_key_num)).getText()));

        // The prize counts are summed across Ann's draw rows, so the two prizes may sit in one row
        // or in two.
        assertEquals(2, ApiStandIn.current().store().where("boxDraws", d -> d.get("uid").getAsLong() == ANN)
                .stream().mapToInt(d -> d.get("prizeNum").getAsInt()).sum());
    }

    @Test
    public void moreBoxesThanKeysOpenNoneAndOfferTheWayToKeys() {
        ((TextView) box.findViewById(R.id.edit_num)).setText("6");
        // Six boxes is one more than the five keys held.
        box.findViewById(R.id.iv_open).performClick();
        RoomSession.idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No draw is stored and the count still shows 5, so nothing was spent.
        assertTrue(ApiStandIn.current().store().all("boxDraws").isEmpty());
        assertEquals("5", ((TextView) box.findViewById(R.id.tv_key_num)).getText().toString());
    }

    @Test
    public void anOpeningTheServerRefusesIsToastedAndKeepsTheKeys() {
        List<Throwable> unhandled = new ArrayList<>();
        // Collects RxJava errors that reach the global handler, so the last assertion can require
        // that none escaped.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // Removing every prize makes the server refuse the opening.
        ApiStandIn.current().store().all("boxPrizes").forEach(p -> ApiStandIn.current().store().remove("boxPrizes", p));
        ((TextView) box.findViewById(R.id.edit_num)).setText("1");
        box.findViewById(R.id.iv_open).performClick();
        RoomSession.idle();

        assertEquals("宝箱暂未开放", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((TextView) box.findViewById(R.id.tv_key_num)).getText().toString());
        // The refusal must be handled as a toast and never reach the global handler.
        assertEquals(List.of(), unhandled);
    }

    @Test
    public void theRulePageOfTheMorePanelShowsInPlaceOfTheBoxAndBackBringsTheBoxBack() {
        box.findViewById(R.id.iv_more).performClick();
        box.findViewById(R.id.tv_box_rule).performClick();
        RecyclerView prizes = box.findViewById(R.id.recycler_view);
        RoomSession.idle();

        assertTrue(prizes.isShown());
        // The rule page covers the open button while it is shown.
        assertFalse(box.findViewById(R.id.iv_open).isShown());
        box.onBackPressed();
        assertTrue(box.findViewById(R.id.iv_open).isShown());
        // Pressing back hides the fragment container again, which brings back the box.
        assertEquals(View.GONE, box.findViewById(R.id.fragment_container).getVisibility());
    }
}
