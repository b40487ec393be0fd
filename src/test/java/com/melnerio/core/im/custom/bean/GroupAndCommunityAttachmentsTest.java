package com.melnerio.core.im.custom.bean;

import com.melnerio.core.community.im.WorldDynamicAttachment;
import com.melnerio.core.module_hall.im.HallAttachment;
import com.melnerio.core.talsalin.bean.OpenAudioPartyAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The hall's notices (registered by the hall at the app's start), a dynamic shared in a chat and
 * a world's voice party arrive as their own classes, apart from the room kitchen's first 96.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAndCommunityAttachmentsTest {
    private final CustomAttachParser parser = new CustomAttachParser();

    @Test
    public void hallDynamicShareAndVoicePartyMessagesParseAsTheirClasses() {
        HallAttachment hall = (HallAttachment) parser.parse("{\"first\":32,\"second\":322,\"data\":{\"type\":2,\"url\":\"u\"}}");
        assertEquals(322, hall.getSecond());
        assertEquals(2, hall.getHallImMsgInfo().getType());

        WorldDynamicAttachment share = (WorldDynamicAttachment) parser.parse("{\"first\":97,\"second\":971,\"data\":{\"dynamicId\":5,\"nick\":\"Ann\"}}");
        assertEquals(5, share.getDynamicImMsg().getDynamicId());

        OpenAudioPartyAttachment party = new OpenAudioPartyAttachment();
        party.setRoomUid(100001);
        party.setOwnerFlag(true);
        OpenAudioPartyAttachment back = (OpenAudioPartyAttachment) parser.parse(party.toJson(true));
        assertEquals(100001, back.getRoomUid());
        assertTrue(back.isOwnerFlag());

        assertTrue(parser.parse("{\"first\":96,\"second\":961,\"data\":{}}") instanceof RoomKitchenAttachment);
    }
}
