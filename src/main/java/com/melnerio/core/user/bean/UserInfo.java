/*
 * Holds a user's profile as the server sends it, with Lombok generating accessors, equals and
 * hashCode over all instance fields. toMap copies a few of these fields into a string-keyed map,
 * using both literal keys and the class's constants. The nested Location and NamePlate classes
 * hold the expand settings and the nameplate.
 */
package com.melnerio.core.user.bean;

import com.melnerio.core.decoration.car.bean.CarInfo;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.noble.NobleInfo;
import com.melnerio.core.vip.UserGamePartnerInfo;
import com.melnerio.core.vip.UserVipInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 用户信息 (/user/get). The constants are the keys of the profile fields a user carries into a
 * chat room (toMap) and of the @-mentions a room message carries.
 */
@Data
public class UserInfo implements Serializable {
    /**
     * Message keys for the @-mentioned users' uids and names; toMap does not use them.
     */
    public static final String AT_UIDS = "atUids";
    public static final String AT_NAMES = "atNames";
    public static final String IS_NEW_USER = "isNewUser";
    public static final String IS_FROM_SAY_HELLO_CHANNEL = "isFromSayHelloChannel";
    public static final String IS_OFFICIAL = "isOfficial";
    /**
     * Of the keys from here down, toMap writes only VIP_ICON and ENTER_ROOM_EFFECTS.
     */
    public static final String OAC_NAME = "oacName";
    public static final String OAC_ICON = "oacIcon";
    public static final String VIP_ICON = "vipIcon";
    public static final String ENTER_ROOM_EFFECTS = "enterRoomEffects";
    public static final String BUBBLE_URL_ANDROID = "bubbleUrlAndroid";
    public static final String NAMEPLATE_WORD = "nameplateWord";
    public static final String NAMEPLATE_PIC = "nameplatePic";

    private long uid;
    private long erbanNo;
    private boolean hasPrettyErbanNo;
    private String nick;
    private String avatar;
    /** 审核中的新头像 */
    private String newAvatar;
    private boolean review;
    /** 1 男 2 女 */
    private int gender;
    private long birth;
    private String birthStr;
    private String signture;
    private String userDesc;
    private String userVoice;
    private int voiceDura;
    private String region;
    private String phone;
    /**
     * For a boolean field starting with "is", Lombok does not add a second "is": the accessors are
     * isBindPhone() and setBindPhone(). The same holds for the next two fields and for
     * isShowLimitCharge.
     */
    private boolean isBindPhone;
    private boolean isBindPasswd;
    private boolean isBindPaymentPwd;
    /** 1 绑定支付宝 2 绑定银行卡 */
    private int bindType;
    private String bankCardName;
    private String bankCardNumPlain;
    /** 3 官方账号 4 手机号注册 */
    private int defUser;
    private boolean newUser;
    private boolean fromSayHelloChannel;
    private boolean official;
    private boolean certified;
    private boolean firstCharge;
    private boolean banAccount;
    /** 青少年(家长)模式 */
    private boolean parentMode;
    private boolean hasSetParentPwd;
    /** 新人限时充值 */
    private boolean isShowLimitCharge;
    private long limitChargeEndTime;
    private String prefillInviteCode;
    private long fansNum;
    private long followNum;
    private long visitNum;
    private long inRoomNum;
    /** the room the user is in now, 0 when in none */
    private long inRoomUid;
    /** the games the user plays with partners */
    private UserGamePartnerInfo userGamePartnerVo;
    private String familyId;
    private long hallId;
    /** PK 分组: 1 蓝队 2 红队 */
    private int groupType;
    private int cpState;
    private int gameStatus;
    private int platformRole;
    private String micCircle;
    private String micNickColor;
    private String userInfoCardPic;
    private List<String> absCardPics;
    private String nameplatePic;
    private String nameplateWord;
    private NamePlate nameplate;
    private List<UserPhoto> privatePhoto;
    private UserLevelVo userLevelVo;
    /**
     * nobleInfo and nobleUsers share a type but are separate fields, and each has its own
     * accessors.
     */
    private NobleInfo nobleInfo;
    private NobleInfo nobleUsers;
    private UserVipInfo userVipInfoVO;
    private CarInfo carInfo;
    private HeadWearInfo userHeadwear;
    private Location userExpand;
    private LiveTagInfo userInfoSkillVo;

    /** A platform super admin (platformRole 1). */
    public boolean isSuperAdmin() {
        return platformRole == 1;
    }

    /**
     * Puts the user's profile fields into the map (a new one when null) and returns it.
     */
    public static Map<String, Object> toMap(Map<String, Object> map, UserInfo userInfo) {
        // A null map is replaced, so the result is never null; a map that is passed in is filled
        // in place and returned.
        if (map == null) {
            map = new HashMap<>();
        }
        // userInfo must not be null, since its getters are called at once. The first three keys
        // are literal strings, and gender goes in as a boxed Integer.
        map.put("nick", userInfo.getNick());
        map.put("avatar", userInfo.getAvatar());
        map.put("gender", userInfo.getGender());
        map.put(IS_NEW_USER, userInfo.isNewUser());
        map.put(IS_FROM_SAY_HELLO_CHANNEL, userInfo.isFromSayHelloChannel());
        map.put(IS_OFFICIAL, userInfo.isOfficial());
        UserVipInfo vipInfo = userInfo.getUserVipInfoVO();
        // Without VIP info, the two VIP keys are neither written nor removed, so a reused map
        // keeps any earlier values under them.
        if (vipInfo != null) {
            map.put(VIP_ICON, vipInfo.getVipIcon());
            map.put(ENTER_ROOM_EFFECTS, vipInfo.getEnterRoomEffects());
        }
        return map;
    }

    /**
     * 用户扩展设置: privacy and notification switches.
     */
    @Data
    public static class Location implements Serializable {
        private boolean showLocation;
        private boolean showAge;
        private boolean matchChat;
        private boolean sysMsgNotify;
        private boolean singleBroadcastMsgNotify;
    }

    /**
     * 官方铭牌
     */
    @Data
    public static class NamePlate implements Serializable {
        private String fixedWord;
        private String iconPic;
    }
}
