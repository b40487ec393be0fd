package com.melnerio.core.im.custom.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 塔罗牌抽奖: who drew in which room, what they paid and the text shown.
 */
@Data
public class TarotMsgBean implements Serializable {
    private long uid;
    private String nick;
    private long roomUid;
    private String chargeProdId;
    private String chargeProdName;
    private long drawGoldNum;
    private String drawMsgText;
}
