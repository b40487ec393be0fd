/*
 * Checks the blacklist for user 100002 from the side of 100001. Adding them must list them with
 * the profile name set on the IM server and drop their messages to the user. Removing them must
 * let those messages through again. Each change is awaited before it is checked.
 */
package com.melnerio.app.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.melnerio.core.RoomSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Blocking a chat partner: their messages stop reaching the user until they are unblocked. */
@RunWith(RobolectricTestRunner.class)
public class BlackListManagerTest {

    @Test
    public void aBlockedUserIsListedAndRefusedUntilUnblocked() {
        RoomSession.login("13800000001");
        ImServer server = ImServer.get();
        // Gives Ben a name on the IM server, so the blacklist's user info has a name to compare.
        server.updateUser("100002", "Ben", "", null);
        BlackListManager manager = BlackListManager.getInstance();

        assertTrue(RoomSession.await(manager.addBlackList("100002")));
        assertTrue(manager.isInBlackList2("100002"));
        List<NimUserInfo> blocked = RoomSession.await(manager.getBlackUserInfos());
        assertEquals("Ben", blocked.get(0).getName());
        // The count is taken before the message is sent, so the test only needs the message to add
        // nothing while Ben is blocked.
        int before = server.receivedBy("100001").size();
        server.send("100002", MessageBuilder.createTextMessage("100001", SessionTypeEnum.P2P, "在吗"));
        assertEquals(before, server.receivedBy("100001").size());

        assertTrue(RoomSession.await(manager.removeBlackList("100002")));
        assertFalse(manager.getBlackList2().contains("100002"));
        server.send("100002", MessageBuilder.createTextMessage("100001", SessionTypeEnum.P2P, "在吗"));
        // After the unblock, the same message adds exactly one.
        assertEquals(before + 1, server.receivedBy("100001").size());
    }
}
