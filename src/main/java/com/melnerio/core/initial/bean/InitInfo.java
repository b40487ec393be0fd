package com.melnerio.core.initial.bean;

import com.melnerio.core.initial.NobleResourceComponent;
import com.melnerio.core.initial.SplashComponent;
import com.melnerio.core.noble.NobleRight;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 客户端初始化配置 (/client/init): limits and switches the server sets, the splash, the noble
 * resources, tax, red envelope rules and the H5 pages it names (h5Uris, by key).
 */
@Data
public class InitInfo implements Serializable {
    /** 服务器时间 (毫秒) */
    private String currentTime;
    private double exchangeGoldRate;
    private int privateChatLevelNo;
    private int privateChatRegisterDay;
    private int worldGroupChatLevelNo;
    private int roomMessageCount;
    private int roomBlackListSize;
    /** 青少年模式: 1 提示开启 */
    private int teenagerMode;
    private int defaultHomeTab;
    private int findNewbieCharmLevel;
    private int linearlyPoolOpenLevel;
    private int openBoxSwitchLevelNo;
    private int certificationType;
    private long publicChatRoomId;
    private String publicChatRoomUid;
    private boolean twelveStarSwitch;
    private boolean checkInviteCode;
    private boolean playTogether;
    private SplashComponent splashVo;
    private FaceJson faceJson;
    private List<NobleRight> rights;
    private NobleResourceComponent nobleResource;
    private TaxInfo tax;
    public RedEnvelopeConfig redEnvelopeConfig;
    /** The red package dialog's first tab (2 the whole server, else the room) and kind (2 gifts, else diamonds). */
    private int redEnvelopedPosition;
    private int redEnvelopeType;
    private UpdateUrl updateUrl;
    private Map<String, String> h5Uris;
    /** 官方消息账号: the official accounts (system messages, secretary, ...) the message page lists */
    private List<String> officialMsgUids;

    /** The H5 page the server names under key, or null. */
    public String getH5Uri(String key) {
        return h5Uris == null ? null : h5Uris.get(key);
    }

    /** 在线表情配置 */
    @Data
    public static class FaceJson implements Serializable {
        private String json;
    }

    /** 新版本下载地址 */
    @Data
    public static class UpdateUrl implements Serializable {
        private String androidUrl;
    }
}
