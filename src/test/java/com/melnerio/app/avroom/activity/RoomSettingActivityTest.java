/*
 * Covers the room settings screen as Ben (13800000002) opens it from his room, plus one check that
 * Ann's more panel has no settings entry. Each test drives the settings views and dialogs, then
 * reads Ben's room record from ApiStandIn's store to see what was saved. openSettings is
 * package-visible, and RoomQueueLimitAndCardTest reuses it.
 */
package com.melnerio.app.avroom.activity;

import static com.melnerio.app.avroom.activity.AVRoomActivityTest.BEN;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.latestDialog;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.next;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.openRoom;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.tap;
import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.RoomSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;
import crypto.PasswordCoder;

/**
 * The owner's room settings, opened from the room's "more" panel (which visitors' panels lack): renaming
 * and locking the room, choosing its background; a room already on high-quality sound opens them
 * with the switch on and no warning.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingActivityTest {

    @After
    public void leave() {
        new AVRoomActivityTest().leave();
    }

    /** The room's settings, opened from the bottom bar's "more" panel. */
    static RoomSettingActivity openSettings(AVRoomActivity room) {
        room.findViewById(R.id.icon_room_more).performClick();
        // Idles so that the panel is the latest dialog before the entry is tapped; the returned
        // screen is the one that the tap started.
        RoomSession.idle();
        tap(latestDialog(), "房间设置");
        return next(room, RoomSettingActivity.class);
    }

    private static JsonObject bensRoom() {
        return ApiStandIn.current().store().find("rooms", "uid", BEN);
    }

    @Test
    public void theOwnerRenamesTheRoomFromItsSettings() {
        RoomSettingActivity settings = openSettings(openRoom("13800000002", BEN));

        settings.findViewById(R.id.layout_room_name_edit).performClick();
        RoomSession.idle();
        ((EditText) latestDialog().findViewById(R.id.et_content)).setText("Ben的夜聊");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // The rename is saved asynchronously, so the store's title is polled until it matches.
        idleUntil(() -> "Ben的夜聊".equals(bensRoom().get("title").getAsString()));

        assertEquals("Ben的夜聊", bensRoom().get("title").getAsString());
    }

    @Test
    public void aPasswordLocksTheRoomAndTheLockThenOpensItWithoutAsking() {
        RoomSettingActivity settings = openSettings(openRoom("13800000002", BEN));

        settings.findViewById(R.id.tv_password).performClick();
        RoomSession.idle();
        ((EditText) latestDialog().findViewById(R.id.et_content)).setText("1234");
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> settings.findViewById(R.id.iv_room_lock).isSelected());
        // The store holds PasswordCoder.encrypt of the typed 1234, not the plain text; the lock
        // icon turning selected shows that the screen took the change.
        assertEquals(PasswordCoder.encrypt("1234"), bensRoom().get("roomPwd").getAsString());

        // Tapping the selected lock clears roomPwd to an empty string without opening a dialog.
        settings.findViewById(R.id.iv_room_lock).performClick();
        idleUntil(() -> bensRoom().get("roomPwd").getAsString().isEmpty());
        assertEquals("", bensRoom().get("roomPwd").getAsString());
    }

    @Test
    public void aHighQualityRoomOpensItsSettingsWithoutTheWarning() {
        // audioQuality 2 is written before the room opens, so sw_notify must open checked and the
        // warning must never show.
        bensRoom().addProperty("audioQuality", 2);
        RoomSettingActivity settings = openSettings(openRoom("13800000002", BEN));

        assertTrue(((CompoundButton) settings.findViewById(R.id.sw_notify)).isChecked());
        assertNull(withText(latestDialog(), "开启高品质音效效果将导致声音较大延迟，请慎重选择"));
    }

    @Test
    public void aVisitorsMorePanelHasNoSettings() {
        // Ann, logged in with 13800000001, is a visitor in Ben's room.
        AVRoomActivity room = openRoom("13800000001", BEN);

        room.findViewById(R.id.icon_room_more).performClick();
        RoomSession.idle();
        assertNull(withText(latestDialog(), "房间设置"));
    }

    @Test
    public void theOwnerPreviewsABackgroundAndUsesIt() {
        RoomSettingActivity settings = openSettings(openRoom("13800000002", BEN));

        settings.findViewById(R.id.room_bg_layout).performClick();
        RoomBgActivity backgrounds = next(settings, RoomBgActivity.class);
        // The background list loads asynchronously; tapping 海边 opens a preview dialog whose tv_use
        // applies it, after which backgroundId is expected to be 2.
        idleUntil(() -> withText(backgrounds.getWindow().getDecorView(), "海边") != null);
        tap(backgrounds.getWindow().getDecorView(), "海边");
        latestDialog().findViewById(R.id.tv_use).performClick();
        idleUntil(() -> bensRoom().has("backgroundId"));

        assertEquals(2, bensRoom().get("backgroundId").getAsInt());
    }
}
