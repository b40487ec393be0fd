package com.melnerio.app.ui.im.friend;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.nimlib.ImServer;
import com.melnerio.app.R;
import com.melnerio.app.ui.relation.FansListActivity;
import com.melnerio.core.RoomSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apiserver.ApiStandIn;

/** The friends list picked for a CP: inviting a friend, with a declaration, files the invite. */
@RunWith(RobolectricTestRunner.class)
public class FriendListFragmentTest {

    /** The last dialog showing that holds the view (screens left by other tests may show their own). */
    private static Dialog shownWith(int id) {
        // Walks the list from newest to oldest, so the most recent showing dialog that holds the
        // view wins. The null return is what lets idleUntil treat the dialog as not yet shown.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    @Test
    public void aFriendIsInvitedToBeTheUsersCp() {
        RoomSession.login("13800000001");
        ImServer.get().addFriend("100001", "100003");
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class,
                new Intent().putExtra("key_type", "relation_cp")).setup().get();
        RoomSession.idle();
        RecyclerView friends = activity.findViewById(R.id.recycler_view);
        // A detached RecyclerView creates no child views until it is measured and laid out, so
        // without these two calls getChildAt(0) would be null.
        friends.measure(0, 0);
        friends.layout(0, 0, 1080, 1920);

        // The first row is the friend 100003 added above.
        friends.getChildAt(0).findViewById(R.id.tv_invite_cp).performClick();
        idleUntil(() -> shownWith(R.id.declaration_input) != null);
        ((EditText) shownWith(R.id.declaration_input).findViewById(R.id.declaration_input)).setText("余生请多指教");
        // Send and confirm are each looked up again, because each click may replace the showing
        // dialog.
        shownWith(R.id.tv_send).findViewById(R.id.tv_send).performClick();
        shownWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> !ApiStandIn.current().store().all("cpInvites").isEmpty());

        // Filters by inviter so only the invite from the logged-in user 100001 is checked.
        List<JsonObject> invites = ApiStandIn.current().store().where("cpInvites", i -> i.get("inviteUid").getAsLong() == 100001);
        assertEquals(100003, invites.get(0).get("acceptUid").getAsLong());
        assertEquals("余生请多指教", invites.get(0).get("declaration").getAsString());
    }
}
