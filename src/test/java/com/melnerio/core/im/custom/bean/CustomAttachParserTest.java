/*
 * Checks CustomAttachParser against attachments built in code and against raw JSON. Each built
 * attachment is serialized with toJson(true), parsed back and compared by exact class, by its
 * first and second ids, and by its payload fields. A first id with no class falls back to a plain
 * CustomAttachment that keeps its data, and an id registered through AttachManager maps to the
 * registered class. Escaped quotes inside nested text survive parsing.
 */
package com.melnerio.core.im.custom.bean;

import com.melnerio.core.bean.attachmsg.RoomQueueMsgAttachment;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.im.custom.AttachManager;
import com.melnerio.core.redpackage.RedEnvelopeRoomMsg;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.magic.bean.MagicReceivedInfo;
import com.melnerio.core.monsterhunting.bean.MonsterAttackInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Custom IM attachments travel as JSON and come back as the class they left as, with their data. */
public class CustomAttachParserTest {
    private final CustomAttachParser parser = new CustomAttachParser();

    @SuppressWarnings("unchecked")
    private <T extends CustomAttachment> T roundTrip(T attachment) {
        // Parses the very string toJson(true) produced, the form in which the attachment travels.
        CustomAttachment parsed = (CustomAttachment) parser.parse(attachment.toJson(true));
        // assertSame on the classes requires the exact class, so a fallback to CustomAttachment or
        // a parent class fails here.
        assertSame(attachment.getClass(), parsed.getClass());
        assertEquals(attachment.getFirst(), parsed.getFirst());
        assertEquals(attachment.getSecond(), parsed.getSecond());
        // The unchecked cast holds because the assertSame above has already confirmed the class.
        return (T) parsed;
    }

    @Test
    public void attachmentsComeBackAsTheirOwnClassWithTheirData() {
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setUid(100001);
        info.setTargetUid(100002);
        info.setGiftId(7);
        info.setGiftNum(3);
        GiftInfo gift = new GiftInfo();
        gift.setGiftId(7);
        gift.setGiftName("玫瑰");
        info.setGift(gift);
        // Ids 3 and 31 select the gift attachment, and the receive info with its nested GiftInfo
        // is the payload that must survive.
        GiftAttachment giftAttachment = new GiftAttachment(3, 31);
        giftAttachment.setGiftReceiveInfo(info);
        GiftReceiveInfo back = roundTrip(giftAttachment).getGiftReceiveInfo();
        assertEquals(100002, back.getTargetUid());
        assertEquals(3, back.getGiftNum());
        assertEquals("玫瑰", back.getGift().getGiftName());

        // This attachment carries its data in public fields rather than setters, and the round
        // trip must carry those too.
        RoomQueueMsgAttachment kick = new RoomQueueMsgAttachment(8, RoomQueueMsgAttachment.KICK_DOWN_MIC);
        kick.uid = "100001";
        kick.handleNick = "Ben";
        kick.micPosition = 2;
        RoomQueueMsgAttachment kickBack = roundTrip(kick);
        assertEquals("100001", kickBack.uid);
        assertEquals("Ben", kickBack.handleNick);
        assertEquals(2, kickBack.micPosition);

        MagicReceivedInfo magic = new MagicReceivedInfo();
        magic.setMagicId(5);
        magic.setTargetUid(100002);
        MagicAttachment magicAttachment = new MagicAttachment();
        magicAttachment.setUid("100001");
        magicAttachment.setMagicReceivedInfo(magic);
        MagicAttachment magicBack = roundTrip(magicAttachment);
        assertEquals(5, magicBack.getMagicReceivedInfo().getMagicId());
        assertEquals("100001", magicBack.getUid());

        MonsterAttackAttachment attack = new MonsterAttackAttachment();
        attack.setUid("100001");
        // An empty MonsterAttackInfo is enough, because only the uid is checked.
        attack.setMonsterAttackInfo(new MonsterAttackInfo());
        assertEquals("100001", roundTrip(attack).getUid());

        RoomBoxPrizeAttachment prize = new RoomBoxPrizeAttachment(81, 811);
        prize.setUid(100001);
        prize.setNick("Ann");
        prize.setPrizeName("城堡");
        prize.setPrizeNum(2);
        RoomBoxPrizeAttachment prizeBack = roundTrip(prize);
        assertEquals(100001, prizeBack.getUid());
        assertEquals("城堡", prizeBack.getPrizeName());
        assertEquals(2, prizeBack.getPrizeNum());

        RedPackageRoomMsgAttachment opened = new RedPackageRoomMsgAttachment();
        opened.setRedEnvelopeRoomMsg(new RedEnvelopeRoomMsg("r1", "Ann", 1, 12.5, 100002, "Ben"));
        // A fractional amount, 12.5, must come back exactly, with zero tolerance.
        assertEquals(12.5, roundTrip(opened).getRedEnvelopeRoomMsg().getAmount(), 0);
    }

    @Test
    public void aPairWithoutAClassKeepsItsDataUnlessAModuleRegisteredOne() {
        // Id 999 has no class, so a plain CustomAttachment comes back whose data still reads a =
        // 1.
        CustomAttachment parsed = (CustomAttachment) parser.parse("{\"first\":999,\"second\":9991,\"data\":{\"a\":1}}");

        assertSame(CustomAttachment.class, parsed.getClass());
        assertEquals(999, parsed.getFirst());
        assertEquals(1, parsed.getData().getIntValue("a"));

        // The parser was built before this registration, so it has to look classes up at parse
        // time for 998 to become a ChatHintAttachment.
        AttachManager.register(998, ChatHintAttachment.class);
        ChatHintAttachment hint = (ChatHintAttachment) parser.parse("{\"first\":998,\"second\":9981,\"data\":{\"content\":\"hi\"}}");
        assertEquals(9981, hint.getSecond());
        assertEquals("hi", hint.getContent());
    }

    @Test
    public void aSkillNoticeKeepsTheQuotesInItsText() {
        // The Java literal holds \\\", so the JSON text carries \" escapes, and parsing must turn
        // them back into plain quotes around Ann.
        SkillMsgAttachment notice = (SkillMsgAttachment) parser.parse("{\"first\":87,\"second\":871,\"data\":"
                + "{\"layout\":{\"title\":{\"content\":\"\\\"Ann\\\" 接单了\"},\"contents\":[]}}}");

        assertEquals("\"Ann\" 接单了", notice.getEntity().getLayout().getTitle().getContent());
    }
}
