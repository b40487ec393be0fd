package com.melnerio.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.AuthModelTest;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.public_chat_hall.model.PublicChatHallModel;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * A new user's first start: privacy dialog, splash, main screen, phone and SMS-code login against
 * the API stand-in, the profile form, then the five tabs of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPathTest {

    private final AppStart start = new AppStart();

    @After
    public void tearDown() {
        start.close();
        AuthModelTest.await(AuthModel.get().logout());
    }

    @Test
    public void newUserAgreesLogsInBySmsCodeAndOpensTheFiveTabs() {
        List<String> reached = start.walk();
        // The first-run guide opens over the main screen once; whether before or after the login
        // screens depends on what an earlier test of the run left behind.
        assertTrue(reached.remove("UserGuideActivity"));

        assertEquals(Arrays.asList("Application XChatApplication", "SplashActivity", "PrivacyDialog", "MainActivity",
                "QuickPassLoginAct", "LoginPhoneActivity", "LoginCodeActivity", "AddUserInfoActivity",
                "MainActivity-main_home_tab", "MainActivity-main_party_tab", "MainActivity-main_square_tab",
                "MainActivity-main_msg_tab", "MainActivity-main_me_tab"), reached);
        assertNotEquals(0, AuthModel.get().getCurrentUid());
        // The login entered the public chat hall that the start-up configuration names: the user speaks there at once.
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        AuthModelTest.await(PublicChatHallModel.get().sendChatRoomMessage(
                ChatRoomMessageBuilder.createChatRoomTextMessage(hall, "大家晚上好"), false)).assertNoErrors().assertValueCount(1);
    }
}
