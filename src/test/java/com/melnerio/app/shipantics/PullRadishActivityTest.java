/*
 * Gives Ann one room key in ApiStandIn's store, logs her in, enters Ben's room and opens
 * PullRadishActivity, waiting until the key count shows 1. Before the open, her key count and
 * diamond balance are set to 0 in the store so the server refuses, and an RxJava error handler
 * collects any error no subscriber handled. The test then requires the balance toast, no collected
 * errors and the open button still enabled.
 */
package com.melnerio.app.shipantics;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The room banner's radish pull (星际探索): an open the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class PullRadishActivityTest {
    @Rule
    public final Screens screens = new Screens();

    private static final long ANN = 100001;
    private static final long BEN = 100002;

    @After
    public void logOut() {
        // Clears the error handler this test installs, so later tests get RxJava's default error
        // handling back.
        RxJavaPlugins.setErrorHandler(null);
        RoomSession.await(AuthModel.get().logout());
    }

    @Test
    public void anOpenTheServerRefusesIsToastedWithoutAnUnhandledError() {
        JsonObject keys = new JsonObject();
        keys.addProperty("pool", "room");
        keys.addProperty("uid", ANN);
        keys.addProperty("boxType", 1);
        keys.addProperty("keyNum", 1);
        ApiStandIn.current().store().insert("boxKeys", keys);
        RoomSession.login("13800000001");
        RoomSession.enter(BEN);
        PullRadishActivity pull = screens.open(PullRadishActivity.class);
        idleUntil(() -> "持有燃料：1".contentEquals(((TextView) pull.findViewById(R.id.tv_key_num)).getText()));
        // Ann's key went on another phone meanwhile, and she has no diamonds to pay for one.
        ApiStandIn.current().store().find("boxKeys", "uid", ANN).addProperty("keyNum", 0);
        ApiStandIn.current().store().find("wallets", "uid", ANN).addProperty("diamondNum", 0);
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);

        // The open's short delay then runs on this thread, so the click returns with its outcome.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());

        pull.findViewById(R.id.fl_open).performClick();
        // The scheduler is restored straight after the click so that only the open runs on the
        // trampoline, and RoomSession.idle then runs the main-thread work that remains.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        RoomSession.idle();

        assertTrue(ShadowToast.showedToast("余额不足"));
        assertEquals(List.of(), unhandled);
        // The button is still enabled after the refusal, so the screen is left ready for another
        // open.
        assertTrue(pull.findViewById(R.id.fl_open).isEnabled());
    }
}
