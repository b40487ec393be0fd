/*
 * Rebuilds the app's attachment objects from the JSON text that the IM SDK passes to parse. create
 * picks a class by first, and for some firsts by second as well; parse then writes the received
 * pair onto the instance and passes it the data object through fromJson. Firsts with no case go to
 * AttachManager's registry and, when nothing is registered, to a plain CustomAttachment built with
 * the pair. Text that fastjson cannot parse gives an empty CustomAttachment.
 */
package com.melnerio.core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.melnerio.core.bean.attachmsg.RoomQueueMsgAttachment;
import com.melnerio.core.community.attachment.DynamicSysAttachment;
import com.melnerio.core.community.im.WorldDynamicAttachment;
import com.melnerio.core.im.custom.AttachManager;
import com.melnerio.core.public_chat_hall.attachment.AitFriendsAttachment;
import com.melnerio.core.public_chat_hall.attachment.AitMeAttachment;
import com.melnerio.core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringApprenticeMissionFourAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringApprenticeMissionOneAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringApprenticeMissionThreeAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringApprenticeMissionTwoAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringGrabApprenticesAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringMasterMissionTwoAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringMissionTipsAttachment;
import com.melnerio.core.mentoring_relationship.attachment.MentoringSharingRoomAttachment;
import com.melnerio.core.room.pk.attachment.RoomPkAttachment;
import com.melnerio.core.super_admin.attachment.SuperAdminOpAttachment;
import com.melnerio.core.talsalin.bean.OpenAudioPartyAttachment;

/**
 * Turns a custom attachment's JSON ({"first", "second", "data"}) back into the app's attachment:
 * the class is chosen by first (and second where one first has several classes), then reads its
 * data. A pair the app has no class for stays a plain CustomAttachment with its data.
 * Registered with the IM SDK at login.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String attach) {
        // fastjson reports malformed text as a RuntimeException; returning a bare CustomAttachment
        // keeps that exception out of the SDK's parse call.
        JSONObject json;
        try {
            json = JSON.parseObject(attach);
        } catch (RuntimeException e) {
            return new CustomAttachment();
        }
        // A missing first or second reads as 0.
        int first = json.getIntValue("first");
        int second = json.getIntValue("second");
        CustomAttachment attachment = create(first, second);
        // Set after create because many branches use no-arg constructors whose built-in pair can
        // differ from the one received (ChatterBoxAttachment is built as 44/441 but also serves
        // 44/444), and some pass only second. Every attachment built here therefore ends up with
        // the received pair.
        attachment.setFirst(first);
        attachment.setSecond(second);
        // getJSONObject gives null when the message has no data key, and fromJson then receives
        // that null.
        attachment.fromJson(json.getJSONObject("data"));
        return attachment;
    }

    /** The attachment class for the pair. */
    static CustomAttachment create(int first, int second) {
        // The outer switch looks only at first. Where one first maps to several classes, an inner
        // test on second picks the class, and the last branch takes every second not named.
        switch (first) {
            case 1:
                return new AuctionAttachment(first, second);
            case 5:
                return new NoticeAttachment(first, second);
            case 6:
                return new OpenRoomNotiAttachment(first, second);
            // Stacked labels send two firsts to one class; 8/18, 9/25, 23/51 and 26/81 below work
            // the same way.
            case 2:
            case 59:
                return new RoomTipAttachment(first, second);
            case 3:
                // Only 3/31 is a GiftAttachment; any other second under 3, for example 3/32,
                // becomes a MultiLuckyGiftAttachment.
                return second == 31 ? new GiftAttachment(first, second) : new MultiLuckyGiftAttachment(first, second);
            case 8:
            case 18:
                return new RoomQueueMsgAttachment(first, second);
            case 9:
            case 25:
                return new FaceAttachment(first, second);
            case 11:
                return new RedPacketAttachment(first, second);
            case 12:
                // 121 and 123 have their own classes, and any other second under 12 is read as a
                // MultiLuckyGiftAttachment.
                switch (second) {
                    case 121:
                        return new MultiGiftAttachment(first, second);
                    case 123:
                        return new GiftBatchAttachment(first, second);
                    default:
                        return new MultiLuckyGiftAttachment(first, second);
                }
            case 13:
                return new LotteryAttachment(first, second);
            case 14:
                return new NobleAttachment(first, second);
            case 15:
                return new CarAttachment(first, second);
            case 16:
                switch (second) {
                    case 161:
                        // The magic classes take no pair, so they rely on parse to set first and
                        // second afterwards.
                        return new MagicAttachment();
                    case 162:
                        return new MagicAllMicAttachment();
                    default:
                        return new MagicBatchAttachment();
                }
            case 17:
                switch (second) {
                    case 171:
                        return new MonsterStatusAttachment();
                    case 173:
                        return new MonsterHuntingResultAttachment();
                    case 174:
                        return new MonsterAttackAttachment();
                    // 172 and any other unlisted second under 17 fall to AssistantAttachment.
                    default:
                        return new AssistantAttachment(first, second);
                }
            case 20:
                // 206 is tested first and then 204; every other second under 20 becomes a
                // RoomInfoAttachment.
                if (second == 206) {
                    return new CleanScreenAttachment(first, second);
                }
                return second == 204 ? new RoomNoticeAttachment(first, second) : new RoomInfoAttachment(first, second);
            case 21:
                // Both lucky money classes are built without a pair; 21/212 gets the tips class.
                return second == 212 ? new LuckyMoneyTipsAttachment() : new LuckyMoneyAttachment();
            case 22:
                switch (second) {
                    case 222:
                        return new InAppSharingFamilyAttachment();
                    case 223:
                        return new InAppSharingTeamAttachment();
                    case 225:
                        return new InAppSharingTalsaLinAttachment();
                    default:
                        // Any second under 22 other than 222, 223 and 225, for example 221,
                        // becomes a room share.
                        return new InAppSharingRoomAttachment();
                }
            case 23:
            case 51:
                return new SysMsgAttachment(first, second);
            case 24:
                // 24/243 becomes the notice class; any other second under 24 becomes a
                // LevelUpAttachment.
                return second == 243 ? new LevelUpNoticeAttachment(first, second) : new LevelUpAttachment(first, second);
            case 26:
            case 81:
                return new RoomBoxPrizeAttachment(first, second);
            case 27:
                return new MusicInfoAttachment(first, second);
            case 28:
                switch (second) {
                    case 282:
                        return new AitFriendsAttachment(first, second);
                    case 283:
                        return new AitMeAttachment(first, second);
                    default:
                        // Only 282 and 283 have their own classes; the rest of 28 is read as a
                        // GiftAttachment.
                        return new GiftAttachment(first, second);
                }
            case 30:
                return new QueuingMicAttachment(first, second);
            case 31:
                // This class is built from second alone, as are those for 61, 70, 83, 87, 89, 90,
                // 91 and 93; each gets its first from parse.
                return new RoomPkAttachment(second);
            case 34:
                // The mentoring classes are chosen in the helper below.
                return mentoring(second);
            case 36:
                return new ImTipAttachment(first, second);
            case 37:
                return new ChatHintAttachment(first, second);
            case 41:
                // 41/413 becomes the subclass; its parent takes every other second under 41.
                return second == 413 ? new CarveUpGoldThirdLevelAttachment(first, second) : new CarveUpGoldAttachment(first, second);
            case 44:
                switch (second) {
                    case 442:
                        return new ChatterBoxInitAttachment();
                    case 443:
                        return new DiceThrowAttachment(first, second);
                    default:
                        // 44/442 is the local tip and 44/443 the dice; every other second under 44
                        // becomes a ChatterBoxAttachment, whose built-in 441 parse then replaces.
                        return new ChatterBoxAttachment();
                }
            case 46:
                switch (second) {
                    case 464:
                        return new JoinTalsaLinAttachment(first, second);
                    case 465:
                        return new JoinTalsaLinNoticeAttachment(first, second);
                    case 467:
                        return new RoomFollowOwnerAttachment2(first, second);
                    default:
                        // 464, 465 and 467 have their own classes; 466 and any other second under
                        // 46 become a RoomFollowOwnerAttachment.
                        return new RoomFollowOwnerAttachment(first, second);
                }
            case 50:
                return new SuperAdminOpAttachment(first, second);
            case 52:
                return new OpenSignInAttachment(first, second);
            case 56:
                return new WelcomeAttachment(first, second);
            case 57:
                return new SysMsgV2Attachment(first, second);
            case 58:
                return new SysMsgVoiceAttachment(first, second);
            case 60:
                // 60/605 becomes the room message variant; other seconds under 60 become a
                // RedPackageAttachment.
                return second == 605 ? new RedPackageRoomMsgAttachment(first, second) : new RedPackageAttachment(first, second);
            case 61:
                return new RoomReceivedLuckyGiftAttachment(second);
            case 63:
                return new VoiceBottleShakeHeartAttachment(first, second);
            case 62:
                return new NewbieHelloAttachment(first, second);
            case 70:
                return new RoomInviteFansAttachment(second);
            case 71:
                return new TarotAttachment(first, second);
            case 72:
                return new DatingAttachment(first, second);
            case 73:
                return new DatingAllNotifyAttachment(first, second);
            case 83:
                return new RoomPKAttachment(second);
            case 85:
                return new VipMessageAttachment(first, second);
            case 86:
                return new RequestUpmicAttachment(first, second);
            case 87:
                return new SkillMsgAttachment(second);
            case 88:
                return new CpInviteAttachment(first, second);
            case 89:
                return new SingleRoomRankAttachment(second);
            case 90:
                return new FansTeamMsgAttachment(second);
            case 91:
                return new RoomRankAttachment(second);
            case 93:
                return new GiftCompoundAttachment(second);
            case 94:
                return new DrawGiftAttachment(first, second);
            case 95:
                return new WishListAttachment(first, second);
            case 96:
                return new RoomKitchenAttachment(first, second);
            // Case labels taken from class constants must be compile-time constants that differ
            // from every other label in this switch, or it would not compile.
            case WorldDynamicAttachment.FIRST:
                return new WorldDynamicAttachment();
            case DynamicSysAttachment.FIRST:
                return new DynamicSysAttachment(second);
            case OpenAudioPartyAttachment.FIRST:
                return new OpenAudioPartyAttachment();
            case 102:
                return new RoomPrivilegeAttachment(first, second);
            case 103:
                return new GameInviteAttachment(first, second);
            default:
                // Firsts with no case here go to the classes other modules registered with
                // AttachManager; when none is registered, a plain CustomAttachment is built with
                // the pair.
                CustomAttachment registered = AttachManager.create(first, second);
                return registered != null ? registered : new CustomAttachment(first, second);
        }
    }

    /**
     * Picks a mentoring class by second only. 341 to 349 except 343, plus 3413 and 3414, have
     * their own classes; every other second, 343 included, becomes a
     * MentoringMissionTipsAttachment given that second.
     */
    private static CustomAttachment mentoring(int second) {
        switch (second) {
            case 341:
                return new MentoringMasterMissionOneAttachment();
            case 342:
                return new MentoringApprenticeMissionOneAttachment();
            case 344:
                return new MentoringMasterMissionTwoAttachment();
            case 345:
                return new MentoringApprenticeMissionTwoAttachment();
            case 346:
                return new MentoringMasterMissionThreeAttachment();
            case 347:
                return new MentoringApprenticeMissionThreeAttachment();
            case 348:
                return new MentoringMasterMissionFourAttachment();
            case 349:
                return new MentoringApprenticeMissionFourAttachment();
            case 3413:
                return new MentoringSharingRoomAttachment();
            case 3414:
                return new MentoringGrabApprenticesAttachment();
            default:
                return new MentoringMissionTipsAttachment(second);
        }
    }
}
