/*
 * Inserts a CP relation between uids 100001 and 100002 into ApiStandIn's store, logs in as the
 * first and drives CpHomeActivity. Its first action opens CpTaskActivity, unbinding sets the
 * relation's unboundUid to the caller's uid, and recovering sets it back to 0. The test polls the
 * very JsonObject the insert returned, so it sees the store's changes directly. bindAnnAndBen is
 * public static so CpTaskActivityTest can set up the same pair.
 */
package com.melnerio.app.relation.cp.activity;

import static com.melnerio.app.family.view.activity.FamilyHomeActivityTest.action;
import static com.melnerio.app.family.view.activity.FamilyHomeActivityTest.actions;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;

import java.time.Duration;

/** The CP home: a bound pair gets the task entry, and the one who unbinds may take it back. */
@RunWith(RobolectricTestRunner.class)
public class CpHomeActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /**
     * Taps a button on the home screen, then the OK button of the dialog that opens; the idle
     * comes first so the tap does not land before a listener is bound.
     */
    private static void confirm(CpHomeActivity home, int button) {
        // The card binds its click listener on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        home.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    /** Ann and Ben as a level-1 CP with the given intimacy. */
    public static JsonObject bindAnnAndBen(int secretVal) {
        JsonObject relation = new JsonObject();
        relation.addProperty("uidA", 100001);
        relation.addProperty("uidB", 100002);
        relation.addProperty("cpId", 1);
        relation.addProperty("level", 1);
        relation.addProperty("secretVal", secretVal);
        // Returns the inserted record, which callers keep to watch the fields the server changes.
        return ApiStandIn.current().store().insert("cpRelations", relation);
    }

    @Test
    public void aPartnerUnbindsAndTakesItBack() {
        JsonObject relation = bindAnnAndBen(0);
        login("13800000001", "abc123456");

        CpHomeActivity home = Robolectric.buildActivity(CpHomeActivity.class).setup().get();
        // Waits until the action row has an entry, since action(..., 0) fetches by index.
        idleUntil(() -> !actions(home.getWindow().getDecorView()).isEmpty());
        TextView tasks = (TextView) action(home.getWindow().getDecorView(), 0);
        assertEquals("关系任务", tasks.getText().toString());
        tasks.performClick();
        assertEquals(CpTaskActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        confirm(home, R.id.iv_unbind);
        // The null check comes first because the relation has no unboundUid field until the unbind
        // reaches the store.
        idleUntil(() -> relation.get("unboundUid") != null && relation.get("unboundUid").getAsLong() == 100001);
        assertEquals(100001, relation.get("unboundUid").getAsLong());

        confirm(home, R.id.tv_recovery_unbind);
        idleUntil(() -> relation.get("unboundUid").getAsLong() == 0);
        assertEquals(0, relation.get("unboundUid").getAsLong());
    }
}
