/*
 * Two users each log in and send uid 100002 a CP invitation through CpViewModel, then 100002 logs
 * in and opens CpInviteRecordActivity. Each answer goes through reply: find the inviter's enabled
 * row, open CpInviteReplyDialog, tap refuse or agree, then agree on the confirm dialog. Results
 * are read from ApiStandIn's store: the refused invite's state becomes 3, the accepted one's 2,
 * and a cpRelations record then pairs 100001 with 100002.
 */
package com.melnerio.app.relation.cp.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.relation.cp.dialog.CpInviteReplyDialog;
import com.melnerio.app.relation.cp.viewmodel.CpViewModel;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

import java.time.Duration;

/** Ben's CP invitations: he refuses Cai's and accepts Ann's, each through the reply and confirm dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CpInviteRecordActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /**
     * Resets the toast record first, so the wait matches this invitation's toast and not one left
     * by an earlier invitation.
     */
    private static void invitesBen(String phone) {
        login(phone, "abc123456");
        ShadowToast.reset();
        new CpViewModel().makeCpInvite(100002, "余生请多指教", 1, null);
        idleUntil(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the button of the latest dialog once its bindings set the click listeners (on the next frame). */
    private static void tap(int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Opens the named inviter's invitation and answers it with the button, then confirms. */
    private static void reply(RecyclerView list, String inviter, int button) {
        idleUntil(() -> row(list, inviter) != null);
        // Keeps the latest dialog so the wait below accepts only a newly opened
        // CpInviteReplyDialog, not whatever dialog the previous answer left.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, inviter).findViewById(R.id.tv_visit).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CpInviteReplyDialog);
        tap(button);
        // This second tap hits tv_agree on the confirm dialog, whichever answer the first tap
        // chose.
        tap(R.id.tv_agree);
    }

    private static View row(RecyclerView list, String nick) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_name);
            // Only a row whose tv_visit is enabled counts; null means no such row is shown yet,
            // which reply's first wait polls on.
            if (name != null && nick.contentEquals(name.getText()) && row.findViewById(R.id.tv_visit).isEnabled()) {
                return row;
            }
        }
        return null;
    }

    /**
     * Looks up the invitation sent by inviteUid and returns its state, so the test checks what the
     * server stored rather than what the list shows.
     */
    private static int state(long inviteUid) {
        return ApiStandIn.current().store().find("cpInvites", "inviteUid", inviteUid).get("state").getAsInt();
    }

    @Test
    public void benRefusesOneInvitationAndAcceptsAnother() {
        invitesBen("13800000003");
        invitesBen("13800000001");
        login("13800000002", "abc123456");
        CpInviteRecordActivity records = Robolectric.buildActivity(CpInviteRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);

        reply(list, "Cai", R.id.tv_refuse);
        idleUntil(() -> state(100003) == 3);
        assertEquals(3, state(100003));

        reply(list, "Ann", R.id.tv_agree);
        idleUntil(() -> state(100001) == 2);
        JsonObject relation = ApiStandIn.current().store().find("cpRelations", "uidB", 100002);
        assertEquals(100001, relation.get("uidA").getAsLong());
    }
}
